/*
 * Draws one star marker of the constructor's width at the point last set by update, filled
 * normally or outlined in fast mode, and draws a filled shadow at a linked Star's position.
 * Picking uses only the center point, through distance and isInPolygon.
 */
package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public class Star extends AbstractDrawable {

private double u;
private double v;
private double width;

public Star(Projectable projectable, int layer, double width) {
  super(projectable,layer);
  numberOfPoints = 1;
  this.width = width;
}

public double distance(double u, double v) {
  // The parameters shadow the fields, so this.u and this.v name the star's center.
  return Geometry.distance(u, v, this.u, this.v);
}

public final void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  if (fast) vg.drawSymbol(u,v,width,VectorGraphics.SYMBOL_STAR);
  else vg.fillSymbol(u,v,width,VectorGraphics.SYMBOL_STAR);
}

public final void drawShadow(VectorGraphics vg, Drawable link) {
  vg.setColor(getProjectable().getShadowColor());
  Star s = (Star) link;
  vg.fillSymbol(s.u,s.v,s.width,VectorGraphics.SYMBOL_STAR);
}

public final Rectangle getBoundingBox() {
  // Gives a box of side width centered on the star, truncated toward zero: center (10.7, 4) with
  // width 5 gives x 8, y 1.
  return new Rectangle(
      (int) (u - width/2.0),
      (int) (v - width/2.0),
      (int) width,
      (int) width);
}

public final boolean isInPolygon(Polygon polygon) {
  return polygon.contains(u,v);
}

public void update(double u, double v, double w, boolean isDrawable) {
  this.u  = u;
  this.v  = v;
  this.w  = w;
  this.isVisible  = isDrawable;
}

}
