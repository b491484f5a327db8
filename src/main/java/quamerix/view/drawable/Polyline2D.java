package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;
import java.util.Arrays;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a polyline through projected points. Only the runs of
 * consecutive visible points are drawn.
 */
public class Polyline2D extends AbstractDrawable {

  /**
   * The points and their visibility, as the projectable passed them.
   */
  protected double[] uPoints;
  protected double[] vPoints;
  protected boolean[] visiblePoints;

  /**
   * The line width.
   */
  protected double width;

  public Polyline2D(Projectable map, int layer, int numberOfPoints,
		    double width) {
    super(map, layer);
    this.numberOfPoints = numberOfPoints;
    this.width          = width;
    uPoints = new double[numberOfPoints];
    vPoints = new double[numberOfPoints];
    visiblePoints = new boolean[numberOfPoints];
  }

  /**
   * Distance to the nearest segment.
   */
  public double distance(double u, double v) {
    double d = Double.MAX_VALUE;
    for (int i = 1; i < numberOfPoints; i++)
      d = Math.min(d, Geometry.distance(u, v, uPoints[i-1], vPoints[i-1],
					uPoints[i], vPoints[i]));
    return d;
  }

  public void draw(VectorGraphics vg, boolean fast, boolean selected) {
    vg.setColor(getProjectable().getColor(selected));
    draw(vg, this, fast?1:width);
  }

  public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
    Polyline2D p = (Polyline2D)shadowOf;
    vg.setColor(getProjectable().getShadowColor());
    draw(vg, p, 2*p.width+width);
  }

  /**
   * Draw the visible runs of p with the given width.
   */
  private void draw(VectorGraphics vg, Polyline2D p, double size) {
    vg.setLineWidth(size);
    int start = 0;
    for (int i = 0; i <= p.numberOfPoints; i++) {
      if (i == p.numberOfPoints || !p.visiblePoints[i]) {
	if (i - start > 1) {
	  if (start == 0) vg.drawPolyline(p.uPoints, p.vPoints, i);
	  else vg.drawPolyline(Arrays.copyOfRange(p.uPoints, start, i),
			       Arrays.copyOfRange(p.vPoints, start, i),
			       i - start);
	}
	start = i + 1;
      }
    }
  }

  /**
   * True when every point is visible.
   */
  protected final boolean isWhole() {
    for (int i = 0; i < numberOfPoints; i++)
      if (!visiblePoints[i]) return false;
    return true;
  }

  public final Rectangle getBoundingBox() {
    return new Polygon(uPoints, vPoints, numberOfPoints).getBounds();
  }

  /**
   * In when a visible point lies inside the polygon, or a segment between
   * two visible points crosses its edge.
   */
  public final boolean isInPolygon(Polygon p) {
    for (int i = 0; i < numberOfPoints; i++) {
      if (visiblePoints[i] && (p.contains(uPoints[i], vPoints[i]) ||
	  i > 0 && visiblePoints[i-1] &&
	  Geometry.crosses(p, uPoints[i-1], vPoints[i-1],
			   uPoints[i], vPoints[i]))) return true;
    }
    return false;
  }

  /**
   * The arrays are kept by reference, not copied.
   */
  public void update(double[] uP, double[] vP, boolean[] visiP,
		     double tmp_w, boolean visi) {
    uPoints = uP;
    vPoints = vP;
    visiblePoints = visiP;
    w = tmp_w;
    isVisible = visi;
  }
}
