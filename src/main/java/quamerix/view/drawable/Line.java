package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a line: a straight segment between two projected points
 * (an Arrow without its head).
 */
public class Line extends AbstractDrawable {

  /**
   * Where does the line go.
   */
  private double u1, v1, u2, v2;

  /**
   * The line width.
   */
  private double width;

  public Line(Projectable map, int layer, double width) {
    super(map, layer);
    numberOfPoints = 2;
    this.width     = width;
  }

  public double distance(double u, double v) {
    return Geometry.distance(u, v, u1, v1, u2, v2);
  }

  public final void draw(VectorGraphics vg, boolean fast,
			 boolean selected) {
    vg.setColor(getProjectable().getColor(selected));
    draw(vg, this, fast?1:width);
  }

  public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
    Line p = (Line)shadowOf;
    vg.setColor(getProjectable().getShadowColor());
    draw(vg, p, 2*p.width+width);
  }

  /**
   * Draw the segment of p with the given width.
   */
  private void draw(VectorGraphics vg, Line p, double size) {
    vg.setLineWidth(size);
    vg.drawLine(p.u1, p.v1, p.u2, p.v2);
  }

  public final Rectangle getBoundingBox() {
    return new Polygon(new double[] {u1, u2}, new double[] {v1, v2},
		       numberOfPoints).getBounds();
  }

  /**
   * In when an end lies inside the polygon or the line crosses its edge.
   */
  public final boolean isInPolygon(Polygon p) {
    return p.contains(u1, v1) || p.contains(u2, v2)
      || Geometry.crosses(p, u1, v1, u2, v2);
  }

  public void update(double u1, double v1, double u2, double v2,
		     double tmp_w, boolean visi) {
    this.u1 = u1;
    this.v1 = v1;
    this.u2 = u2;
    this.v2 = v2;
    w = tmp_w;
    isVisible = visi;
  }
}
