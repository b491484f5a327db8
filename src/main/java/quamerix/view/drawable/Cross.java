package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a cross. The cross is drawn as a symbol centered at
 * its projected position.
 */
public class Cross extends AbstractDrawable {

  /**
   * The position of <code>this</code>.
   */
  private double u, v;

  /**
   * The width of the cross.
   */
  private double width;

  public Cross(Projectable map, int layer, double width) {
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

	// Draw cross.
	if (fast) vg.drawSymbol(u, v, width, VectorGraphics.SYMBOL_CROSS);
	else vg.fillSymbol(u, v, width, VectorGraphics.SYMBOL_CROSS);
    }

    /**
     * Position and size come from the shadowed cross. Only the color comes from this drawable's
     * projectable.
     */
    public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
	Cross p = (Cross)shadowOf;
	// Set color.
	vg.setColor(getProjectable().getShadowColor());
	
	// Draw shadow.
	vg.fillSymbol(p.u, p.v, p.width, VectorGraphics.SYMBOL_CROSS);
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
