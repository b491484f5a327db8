/*
 * Draws a batch of vertical-line markers sharing one width, one per (u[i], v[i]) center, and a
 * filled shadow copied from a linked VLineCollection. The arrays exist only after update, so draw,
 * getBoundingBox and isInPolygon throw NullPointerException if called before it. Selection is by
 * centers, and distance always gives zero.
 */
package quamerix.view.drawable;

import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public class VLineCollection extends AbstractDrawable {

private double[] u;
private double[] v;
private double width;

public VLineCollection(Projectable projectable, int layer, double width) {
  super(projectable,layer);
  this.width = width;
}

public double distance(double u, double v) {
  return 0.0;
}

public final void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  // Fast mode draws outlines and normal drawing fills; drawShadow uses the same symbol code.
  for (int i=0; i<u.length; i++) {
    if ( fast ) vg.drawSymbol(u[i],v[i],width,VectorGraphics.SYMBOL_VLINE);
    else vg.fillSymbol(u[i],v[i],width,VectorGraphics.SYMBOL_VLINE);
  }
}

public final void drawShadow(VectorGraphics vg, Drawable link) {
  vg.setColor(getProjectable().getShadowColor());
  // A link of any other class makes this cast throw; only the color comes from this object.
  VLineCollection s = (VLineCollection) link;
  for (int i=0; i<s.u.length; i++) vg.fillSymbol(s.u[i],s.v[i],s.width,VectorGraphics.SYMBOL_VLINE);
}

public final Rectangle getBoundingBox() {
  double umin = Double.MAX_VALUE;
  double vmin = Double.MAX_VALUE;
  double umax = -Double.MAX_VALUE;
  double vmax = -Double.MAX_VALUE;
  for (int i=0; i<u.length; i++) {
    umin = Math.min(umin,u[i]);
    vmin = Math.min(vmin,v[i]);
    umax = Math.max(umax,u[i]);
    vmax = Math.max(vmax,v[i]);
  }
  // Box edges lie half a width beyond the outermost centers; with empty arrays x becomes
  // Integer.MAX_VALUE and the width negative.
  return new Rectangle(
      (int) (umin - width/2.0),
      (int) (vmin - width/2.0),
      (int) ((umax-umin)+width),
      (int) ((vmax-vmin)+width));
}

public final boolean isInPolygon(Polygon polygon) {
  // Test if any of the vline centers is inside the polygon
  for (int i=0; i<u.length; i++) if ( polygon.contains(u[i],v[i]) ) return true;
  return false;
}

public void update(double[] u, double[] v, double w, boolean isDrawable) {
  // Arrays are held by reference, and v needs at least u.length entries.
  this.u  = u;
  this.v  = v;
  this.w  = w;
  this.isVisible  = isDrawable;
}

}
