package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a circle. The circle is drawn as a symbol centered at
 * its projected position.
 */
public class Circle extends AbstractDrawable {

  /**
   * The position of <code>this</code>.
   */
  private double u;
  private double v;

  /**
   * The width of the circle.
   */
  private double width;

  public Circle(Projectable map, int layer, double width) {
      super(map, layer);
      numberOfPoints = 1;
      this.width     = width;
  }

    public double distance(double u, double v) {
	return Geometry.distance(u, v, this.u, this.v);
    }

    public final void draw(VectorGraphics vg, boolean fast,
			   boolean selected) {
	// Set color.
	vg.setColor(getProjectable().getColor(selected));

	// Draw circle.
	if (fast) vg.drawSymbol(u, v, width, VectorGraphics.SYMBOL_CIRCLE);
	else vg.fillSymbol(u, v, width, VectorGraphics.SYMBOL_CIRCLE);
    }

    /**
     * Position and size come from the shadowed circle. Only the color comes from this drawable's
     * projectable.
     */
    public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
	Circle s = (Circle)shadowOf;
	// Set color.
	vg.setColor(getProjectable().getShadowColor());
	
	// Draw shadow.
	vg.fillSymbol(s.u, s.v, s.width, VectorGraphics.SYMBOL_CIRCLE);
    }
    
    public final Rectangle getBoundingBox() {
	// The box is centered on (u, v). The int casts truncate toward zero, so the box can be one
	// pixel off.
	return new Rectangle((int)(u-width/2), (int)(v-width/2),
			     (int)width, (int)width);
    }

    public final boolean isInPolygon(Polygon p) {
	return p.contains(u, v);
    }

    /**
     * Nothing is drawn from new values until update has set them.
     */
    public void update(double tmp_u, double tmp_v, double tmp_w, boolean visi) {
	w = tmp_w;
	u = tmp_u;
	v = tmp_v;
	isVisible = visi;
    }

}
