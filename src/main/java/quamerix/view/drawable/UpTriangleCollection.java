/*
 * Draws many upward-triangle markers of one shared width at the centers held in u and v, and a
 * filled shadow from a linked UpTriangleCollection. update supplies the arrays by reference, so
 * later changes by the caller show up in the next draw; it must run before draw, getBoundingBox or
 * isInPolygon.
 */
package quamerix.view.drawable;

import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public class UpTriangleCollection extends AbstractDrawable {

private double[] u;
private double[] v;
private double width;

public UpTriangleCollection(Projectable projectable, int layer, double width) {
  super(projectable,layer);
  this.width = width;
}

/**
 * Yields zero for every point, regardless of the centers.
 */
public double distance(double u, double v) {
  return 0.0;
}

public final void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  for (int i=0; i<u.length; i++) {
    if ( fast ) vg.drawSymbol(u[i],v[i],width,VectorGraphics.SYMBOL_UP_TRIANGLE);
    else vg.fillSymbol(u[i],v[i],width,VectorGraphics.SYMBOL_UP_TRIANGLE);
  }
}

public final void drawShadow(VectorGraphics vg, Drawable link) {
  vg.setColor(getProjectable().getShadowColor());
  UpTriangleCollection s = (UpTriangleCollection) link;
  for (int i=0; i<s.u.length; i++) vg.fillSymbol(s.u[i],s.v[i],s.width,VectorGraphics.SYMBOL_UP_TRIANGLE);
}

public final Rectangle getBoundingBox() {
  double umin = Double.MAX_VALUE;
  double vmin = Double.MAX_VALUE;
  double umax = -Double.MAX_VALUE;
  double vmax = -Double.MAX_VALUE;
  // Scans every center for the extremes, and each side then gains half the width: u from 2 to 12
  // with width 6 gives x -1 and width 16.
  for (int i=0; i<u.length; i++) {
    umin = Math.min(umin,u[i]);
    vmin = Math.min(vmin,v[i]);
    umax = Math.max(umax,u[i]);
    vmax = Math.max(vmax,v[i]);
  }
  return new Rectangle(
      (int) (umin - width/2.0),
      (int) (vmin - width/2.0),
      (int) ((umax-umin)+width),
      (int) ((vmax-vmin)+width));
}

public final boolean isInPolygon(Polygon polygon) {
  // Test if any of the up triangle centers is inside the polygon
  for (int i=0; i<u.length; i++) if ( polygon.contains(u[i],v[i]) ) return true;
  return false;
}

public void update(double[] u, double[] v, double w, boolean isDrawable) {
  // v is indexed with u's length, so it must be at least as long.
  this.u  = u;
  this.v  = v;
  this.w  = w;
  this.isVisible  = isDrawable;
}
    
}
