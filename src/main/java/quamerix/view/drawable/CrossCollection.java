/*
 * Draws a set of cross symbols that share one width, colour and layer, each centred at a projected
 * (u, v) point. update supplies the centre arrays together with w and visibility, and it has to
 * come before draw, getBoundingBox or isInPolygon, which loop over u and index v in step. In fast
 * mode draw strokes the crosses, otherwise it fills them. drawShadow fills the crosses of the
 * given drawable in this one's shadow colour.
 */
package quamerix.view.drawable;

import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * <code>CrossCollection</code> A collection of cross symbols sharing
 * one width.
 */
public class CrossCollection extends AbstractDrawable {

  /**
   * The positions of the crosses.
   */
  private double[] u, v;

  /**
   * The width of each cross.
   */
  private double width;

  public CrossCollection(Projectable map, int layer, double width) {
    super(map, layer);
    this.width     = width;
  }

    public double distance(double u, double v) {
	return 0;
    }

    public final void draw(VectorGraphics vg, boolean fast,
			   boolean selected) {
	// Set color.
	vg.setColor(getProjectable().getColor(selected));

	for (int i=0; i<u.length; i++) {
	    // Draw cross.
	    if (fast) vg.drawSymbol(u[i], v[i], width, VectorGraphics.SYMBOL_CROSS);
	    else vg.fillSymbol(u[i], v[i], width, VectorGraphics.SYMBOL_CROSS);
	}
    }

    public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
	vg.setColor(getProjectable().getShadowColor());
	CrossCollection s = (CrossCollection)shadowOf;
	for (int i=0; i<s.u.length; i++)
	    vg.fillSymbol(s.u[i], s.v[i], s.width, VectorGraphics.SYMBOL_CROSS);
    }
    
    public final Rectangle getBoundingBox() {
	double min_u = java.lang.Double.MAX_VALUE, min_v = java.lang.Double.MAX_VALUE;
	double max_u = -java.lang.Double.MAX_VALUE, max_v = -java.lang.Double.MAX_VALUE;
	for (int i=0; i<u.length; i++) {
	    min_u = Math.min(min_u, u[i]); min_v = Math.min(min_v, v[i]);
	    max_u = Math.max(max_u, u[i]); max_v = Math.max(max_v, v[i]);
	}
	// For centres (0,0) and (10,6) with width 2 this yields x=-1, y=-1, width 12, height 8, since
	// half a width pads each extreme centre.
	return new Rectangle((int)(min_u-width/2), (int)(min_v-width/2),
			     (int)(max_u-min_u+width), (int)(max_v-min_v+width));
    }

    /**
     * Stops at the first centre inside p; only centre points are checked, not the cross arms.
     */
    public final boolean isInPolygon(Polygon p) {
	for (int i=0; i<u.length; i++)
	    if (p.contains(u[i], v[i])) return true;
	return false;
    }

  public void update(double[] v_u, double[] v_v, double tmp_w, boolean visi) {
    w=tmp_w;
    u=v_u;
    v=v_v;
    isVisible = visi;
  }

}
