package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of an arrow. It features the drawing of a stick, hollow
 * or filled arrow head, as well as the usual simple segment.
 */
public class Arrow extends AbstractDrawable {

  /**
   * Where does the line go.
   */
  private double[] uPoints = new double[2];
  private double[] vPoints = new double[2];

  /**
   * All the arrow parameters.
   */
  private double width;
  private double baseAngle;
  private double tipAngle;
  private double length;
  private String style;
  private Polygon pa;

  public Arrow(Projectable map, int layer) {
    // The defaults are width 1, base angle 70°, tip angle 16°, head length 20 and a filled head.
    this(map, layer, 1, 70, 16, 20, "filled");
  }

  public Arrow(Projectable map, int layer, double width, double baseAngle,
	       double tipAngle, double length, String style)
  {
      super(map,layer);

      this.pa = new Polygon (new int[4], new int[4], 4);

    numberOfPoints = 2;
    this.width     = width;
    // Angles are stored in radians, so 70° becomes about 1.2217.
    this.baseAngle = baseAngle*Math.PI/180;
    this.tipAngle  = tipAngle*Math.PI/180;
    this.length    = length;
    this.style     = style;
  }

    public double distance(double u, double v) {
	return Geometry.distance(u, v, uPoints[0], vPoints[0],
			       uPoints[1], vPoints[1]);
    }

  public final void draw(VectorGraphics vg, boolean fast,
			 boolean selected) {
    // Set color.
    vg.setColor(getProjectable().getColor(selected));

    // Conserve the uPoints and vPoints as they get modified in drawArrow
    double lastPointU = uPoints[1];
    double lastPointV = vPoints[1];

    // Draw the arrow head
    if (!fast) drawArrow(vg);

    // Draw the shaft
    draw(vg, this, fast?1:width);

    // Restore the line ends.
    uPoints[1] = lastPointU;
    vPoints[1] = lastPointV;
  }

  public final void drawArrow(VectorGraphics vg) {
    vg.setLineWidth(1.0);
    // A zero-length arrow has no direction for atan2, so no head is drawn.
    if (uPoints[0] != uPoints[1] || vPoints[0] != vPoints[1]) {
      // Compute the angle.
      double angle = Math.atan2(vPoints[1]-vPoints[0], uPoints[1]-uPoints[0]);

      // Assign points to arrow.
      pa.xpoints[2] = (int) uPoints[1];
      pa.ypoints[2] = (int) vPoints[1];

      // Project the base points of the arrow.
      pa.xpoints[1] = (int) (uPoints[1] - length*Math.cos(angle+tipAngle));
      pa.ypoints[1] = (int) (vPoints[1] - length*Math.sin(angle+tipAngle));
      pa.xpoints[3] = (int) (uPoints[1] - length*Math.cos(angle-tipAngle));
      pa.ypoints[3] = (int) (vPoints[1] - length*Math.sin(angle-tipAngle));

      // A stick head is only two lines, so the shaft end is left at the tip.
      if (style.equalsIgnoreCase("stick")) {
	vg.drawLine(pa.xpoints[1], pa.ypoints[1], pa.xpoints[2], pa.ypoints[2]);
	vg.drawLine(pa.xpoints[3], pa.ypoints[3], pa.xpoints[2], pa.ypoints[2]);
	return;
      }
      
      // Legs of the tip triangle.
      double leg1 = length*Math.cos(tipAngle);
      double leg2 = length*Math.sin(tipAngle);

      // Project the back point of the head along the shaft.
      double connect = leg2/Math.tan(Math.PI-baseAngle);
      pa.xpoints[0] = (int) (pa.xpoints[2] - (leg1+connect)*Math.cos(angle));
      pa.ypoints[0] = (int) (pa.ypoints[2] - (leg1+connect)*Math.sin(angle));

      // Draw the head polygon.
      if (style.equalsIgnoreCase("hollow")) vg.drawPolygon(pa.xpoints,
							   pa.ypoints,
							   pa.npoints);
      else vg.fillPolygon(pa.xpoints, pa.ypoints, pa.npoints);

      // Set the uPoints and vPoints so that the next draw gives the
      // correct join.
      uPoints[1] = (double) pa.xpoints[0];
      vPoints[1] = (double) pa.ypoints[0];
    }
  }

  public final void drawShadow(VectorGraphics vg, Drawable shadowOf) {
      Arrow p = (Arrow)shadowOf;
      // Set color.
      vg.setColor(getProjectable().getShadowColor());
      
      // Draw the shaft
      draw(vg, p, 2*p.width+width);
    }
    
    public final void draw(VectorGraphics vg, Arrow p, double size) {
	vg.setLineWidth(size);
	vg.drawLine(p.uPoints[0], p.vPoints[0], p.uPoints[1], p.vPoints[1]);
    }
    
  public final Rectangle getBoundingBox() {
      return new Polygon(uPoints, vPoints, numberOfPoints).getBounds();
  }

  public final boolean isInPolygon(Polygon p) {
    // A degenerate arrow is never inside a polygon. Otherwise only the start point is tested.
    if (uPoints[0] == uPoints[1] && vPoints[0] == vPoints[1]) return false;
    else return p.contains(uPoints[0], vPoints[0]);
  }

  public void update(double[] uP, double[] vP, double tmp_w, boolean visi) {
      // The arrays are kept by reference, not copied.
      uPoints = uP;
      vPoints = vP;
      w = tmp_w;
      isVisible = visi;
  }
}
