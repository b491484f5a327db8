package quamerix.view.pipe;

import quamerix.util.Polygon;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Pipe handler for picking circle-shaped areas: the press point is the
 *  centre, the current drag point lies on the circle.
 */
public class PickCircleHandler extends PickHandler {

  /** The circle is drawn and tested as a polygon of this many points. */
  protected int numberOfPoints = 48;

  protected Polygon polygon = new Polygon(numberOfPoints);

  /** Centre of the circle, in canvas coordinates (y up). */
  protected int xc = 0;
  protected int yc = 0;

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickCircleHandler(Pipe pipe) {
    super(pipe);
  } // PickCircleHandler


  /**
   *  Detects a drag and displays the resulting circle.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size) {

    if (!drag) {
      drag = true;
      xc = x1;
      yc = y1;
    }

    double r = Math.sqrt((x2 - xc) * (x2 - xc) + (y2 - yc) * (y2 - yc));

    for (int i = 0; i < numberOfPoints; i++) {
      double phi = 2 * Math.PI * i / numberOfPoints;
      polygon.xpoints[i] = (int) (xc + r*Math.cos(phi));
      // y negated, as in the other pick polygons.
      polygon.ypoints[i] = (int) (-yc - r*Math.sin(phi));
    }

    pipe.getCanvas().setDraggingPolygon(polygon, true);

    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDrag


  /**
   *  Pick the nodes inside the circle.
   *  Return true
   */
  public boolean mouseDragEnded(int x, int y, int modifiers, Rectangle size) {
    pipe.getCanvas().setDraggingPolygon(null, true);
    drag = false;
    // Uses the circle built by the last drag event.
    Vector nodesToPick = getRepresentablesInPolygon(polygon,false);
    boolean reset = ((modifiers & MouseEvent.CTRL_MASK) == 0 && (modifiers & MouseEvent.SHIFT_MASK) == 0);
    pickNodes(nodesToPick, reset);
    return true;
  } // mouseDragEnded


} // PickCircleHandler
