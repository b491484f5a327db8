/*
 * Draws one box symbol of fixed width centred on a projected point. update stores the position,
 * depth and visibility, and draw, the bounding box and the polygon test read them.
 */
package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a square. The square is drawn as a symbol centered at
 * its projected position.
 */
public class Square extends AbstractDrawable {

    /**
     * The position of <code>this</code>.
     */
    private double u, v;

    /**
     * The width of the square.
     */
    private double width;
    
    public Square(Projectable map, int layer, double width) {
	super(map, layer);
	numberOfPoints = 1;
	this.width     = width;
    }

    /**
     * Measured to the centre point only, whatever the square's width.
     */
    public double distance(double tmp_u, double tmp_v) {
	return Geometry.distance(tmp_u, tmp_v, u, v);
    }

    public final void draw(VectorGraphics vg, boolean fast,
			   boolean selected) {
	// Set color.
	vg.setColor(getProjectable().getColor(selected));

	// Draw square.
	if (fast) vg.drawSymbol(u, v, width, VectorGraphics.SYMBOL_BOX);
	else vg.fillSymbol(u, v, width, VectorGraphics.SYMBOL_BOX);
    }

    public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
	vg.setColor(getProjectable().getShadowColor());
	// The shadow is filled even in fast mode, at the linked square's position and width.
	Square s = (Square)shadowOf;
	vg.fillSymbol(s.u, s.v, s.width, VectorGraphics.SYMBOL_BOX);
    }
    
    public final Rectangle getBoundingBox() {
	// For example, width 5 at u 10 gives x (int)7.5 = 7 and side 5.
	return new Rectangle((int)(u-width/2), (int)(v-width/2),
			     (int)width, (int)width);
    }

    public final boolean isInPolygon(Polygon p) {
	// Only the centre is tested, so a square whose centre lies outside the polygon gives false
	// even when it overlaps the edge.
	return p.contains(u, v);
    }

    public void update(double tmp_u, double tmp_v, double tmp_w, boolean visi) {
	w = tmp_w;
	u = tmp_u;
	v = tmp_v;
	isVisible = visi;
    }
}
