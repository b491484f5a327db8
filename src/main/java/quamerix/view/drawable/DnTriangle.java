/*
 * Draws one down-triangle symbol of fixed width centred on a projected point. update stores the
 * point, depth and visibility, and draw, the bounding box and the polygon test then read them, so
 * update must run first.
 */
package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public class DnTriangle extends AbstractDrawable {

private double u;
private double v;
private double width;

public DnTriangle(Projectable projectable, int layer, double width) {
  super(projectable,layer);
  numberOfPoints = 1;
  this.width = width;
}

public double distance(double u, double v) {
  return Geometry.distance(u, v, this.u, this.v);
}

public final void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  // Fast mode draws only the outline; otherwise the triangle is filled.
  if (fast) vg.drawSymbol(u,v,width,VectorGraphics.SYMBOL_DN_TRIANGLE);
  else vg.fillSymbol(u,v,width,VectorGraphics.SYMBOL_DN_TRIANGLE);
}

public final void drawShadow(VectorGraphics vg, Drawable link) {
  vg.setColor(getProjectable().getShadowColor());
  // The shadow uses the linked triangle's position and width, but this projectable's shadow color.
  DnTriangle s = (DnTriangle) link;
  vg.fillSymbol(s.u,s.v,s.width,VectorGraphics.SYMBOL_DN_TRIANGLE);
}

public final Rectangle getBoundingBox() {
  // The casts truncate toward zero: u 10.7 with width 5 gives x (int)8.2 = 8 and side 5.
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
