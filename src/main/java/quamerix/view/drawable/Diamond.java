/*
 * Draws one diamond symbol of fixed width centred at a projected (u, v) point. update stores the
 * point, w and visibility, which draw, distance, getBoundingBox and isInPolygon all read, so
 * update should run first; until then the point is (0, 0). draw outlines the symbol in fast mode
 * and fills it otherwise, while drawShadow fills the given drawable's diamond in this one's shadow
 * colour.
 */
package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a diamond. The diamond is drawn as a symbol centered at
 * its projected position.
 */
public class Diamond extends AbstractDrawable {

    /**
     * The position of <code>this</code>.
     */
    private double u, v;

    /**
     * The width of the diamond.
     */
    private double width;
    
    public Diamond(Projectable map, int layer, double width) {
	super(map, layer);
	numberOfPoints = 1;
	this.width     = width;
    }

    public double distance(double tmp_u, double tmp_v) {
	return Geometry.distance(tmp_u, tmp_v, u, v);
    }

    public final void draw(VectorGraphics vg, boolean fast,
			   boolean selected) {
	// Set color.
	vg.setColor(getProjectable().getColor(selected));

	// Draw diamond.
	if (fast) vg.drawSymbol(u, v, width, VectorGraphics.SYMBOL_DIAMOND);
	else vg.fillSymbol(u, v, width, VectorGraphics.SYMBOL_DIAMOND);
    }

    public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
	vg.setColor(getProjectable().getShadowColor());
	Diamond s = (Diamond)shadowOf;
	vg.fillSymbol(s.u, s.v, s.width, VectorGraphics.SYMBOL_DIAMOND);
    }
    
    /**
     * For u=20, v=10 and width 6 the box is x=17, y=7, 6 by 6; the int casts drop fractional parts
     * toward zero.
     */
    public final Rectangle getBoundingBox() {
	return new Rectangle((int)(u-width/2), (int)(v-width/2),
			     (int)width, (int)width);
    }

    public final boolean isInPolygon(Polygon p) {
	return p.contains(u, v);
    }

    public void update(double tmp_u, double tmp_v, double tmp_w, boolean visi) {
	w = tmp_w;
	u = tmp_u;
	v = tmp_v;
	isVisible = visi;
    }
}
