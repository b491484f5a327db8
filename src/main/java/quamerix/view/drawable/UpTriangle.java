/*
 * Draws one upward-triangle marker of the constructor's width at the center last given to update,
 * outlined when fast and filled otherwise, plus a filled shadow at a linked UpTriangle's center.
 * Hit tests use only the center point.
 */
package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public class UpTriangle extends AbstractDrawable {

private double u;
private double v;
private double width;

public UpTriangle(Projectable projectable, int layer, double width) {
  super(projectable,layer);
  numberOfPoints = 1;
  this.width = width;
}

public double distance(double u, double v) {
  return Geometry.distance(u, v, this.u, this.v);
}

public final void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  if (fast) vg.drawSymbol(u,v,width,VectorGraphics.SYMBOL_UP_TRIANGLE);
  else vg.fillSymbol(u,v,width,VectorGraphics.SYMBOL_UP_TRIANGLE);
}

public final void drawShadow(VectorGraphics vg, Drawable link) {
  vg.setColor(getProjectable().getShadowColor());
  // link must be an UpTriangle; its position and width, not this one's, place the shadow.
  UpTriangle s = (UpTriangle) link;
  vg.fillSymbol(s.u,s.v,s.width,VectorGraphics.SYMBOL_UP_TRIANGLE);
}

public final Rectangle getBoundingBox() {
  // The box is a width-sided square around the center, truncated to int, even though the marker is
  // a triangle.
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
  // w goes to a field separate from width, so the marker size stays fixed.
  this.w  = w;
  this.isVisible  = isDrawable;
}
    
}
