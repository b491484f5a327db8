package quamerix.view.pipe;

import quamerix.util.Polygon;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Pipe handler for picking wedge-shaped areas.
 */
public class PickWedgeHandler extends PickHandler {

  /**
   * 48 arc steps give a 50-point polygon: inner arc at indices 0 to 24, outer arc at 49 down to
   * 25.
   */
  protected int numberOfPoints = 48;

  protected Polygon polygon = new Polygon(numberOfPoints + 2);

  protected double r1 = 0;
  protected double alpha = 0;

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickWedgeHandler(Pipe pipe) {
    super(pipe);
  } // PickWedgeHandler


  /**
   *  Detects a drag and displays the resulting polygon.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size) {

    // The wedge is centered on the origin of the canvas coordinates.
    int xt = 0, yt = 0; // Center of the wedge.

    if (!drag) {
      drag = true;
      // Radius and angle of the press point fix the inner arc and the wedge axis.
      r1    = Math.sqrt       ((x1 - xt) * (x1 - xt)  + (y1 - yt) * (y1 - yt));
      alpha = Math.atan2(     ( y1 - yt),      (x1 - xt)                    );
    }

    double r2 = Math.sqrt       ((x2 - xt) * (x2 - xt)  + (y2 - yt) * (y2 - yt));
    double beta = Math.atan2(     ( y2 - yt),      (x2 - xt)                    );
    // The wedge spans from beta to 2*alpha - beta, symmetric about the start angle.
    double delta = alpha - beta;

    // Keep delta within [-PI, PI].
    if (delta > Math.PI) delta = delta - 2*Math.PI;
    // atan2 values lie in [-PI, PI], so one wrap of 2*PI is enough.
    if (delta < -Math.PI) delta = delta + 2*Math.PI;

    // Angle step for 48/4 = 12 steps on each side. For example, alpha 90 and beta 60 degrees give
    // 2.5 degree steps and an arc from 60 to 120.
    delta = delta / (numberOfPoints/4);

    for (int i=0; i<(numberOfPoints/2)+1; i++) {
      int k = i - (numberOfPoints/4);
      polygon.xpoints[i] = (int) (r1*Math.cos(alpha+k*delta) + xt);
      // Sine negated so the polygon uses the y-negated coordinates of the other pick polygons.
      polygon.ypoints[i] = (int) (-r1*Math.sin(alpha+k*delta) + yt);
      polygon.xpoints[numberOfPoints+1-i] = (int) (r2*Math.cos(alpha+k*delta) + xt);
      polygon.ypoints[numberOfPoints+1-i] = (int) (-r2*Math.sin(alpha+k*delta) + yt);
    }

    pipe.getCanvas().setDraggingPolygon(polygon, true);

    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDrag


  /**
   *  Pick the nodes inside the wedge.
   *  Return true
   */
  public boolean mouseDragEnded(int x, int y, int modifiers, Rectangle size)
    {
      pipe.getCanvas().setDraggingPolygon(null, true);
      drag = false;
      // Uses the wedge built by the last drag event.
      Vector nodesToPick = getRepresentablesInPolygon(polygon,false);
      boolean reset = ((modifiers & MouseEvent.CTRL_MASK) == 0 && (modifiers & MouseEvent.SHIFT_MASK) == 0);
      pickNodes(nodesToPick, reset);
    return true;
  } // mouseDragEnded


} // PickWedgeHandler
