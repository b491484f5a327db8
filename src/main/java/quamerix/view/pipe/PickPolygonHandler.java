package quamerix.view.pipe;

import quamerix.util.Geometry;
import quamerix.util.Polygon;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

/**
 *  Pipe handler for picking polygons.
 */
public class PickPolygonHandler extends PickHandler {

  /**
   * Vertices with y negated, room for 100 points at first, doubled when full. npoints counts the
   * fixed ones; index npoints holds the moving mouse point.
   */
  int[] x = new int[100];
  int[] y = new int[100];
  int npoints = 0;

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickPolygonHandler(Pipe pipe) {
    super(pipe);
  } // PickPolygonHandler


  /**
   *  Detects a drag and displays the resulting polygon.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size) {
    // The first drag event of a polygon fixes its start point.
    if (!drag) {
      drag = true;
      x[0] = x1;
      y[0] = -y1;
      npoints = 1;
    }
    x[npoints] = x2;
    y[npoints] =-y2;
    // The extra point is the mouse position, so the flag is true once three points are shown.
    pipe.getCanvas().setDraggingPolygon(new Polygon(x, y, npoints + 1), npoints > 1);
    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDrag


  /**
   *  If mouseDrag was not detected, processes the event as a simple click.
   *  Otherwise, the point is added to the polygon.
   */
  public boolean mouseDragEnded(int x1, int y1, int modifiers, Rectangle size) {
    // Without a polygon in progress this acts as a point pick.
    if (!drag) return super.mouseClick(x1,y1,modifiers,size);

    addPoint(x1,-y1,modifiers);

    return true;
  } // mouseDragEnded


  /**
   *  If mouseDrag was never detected, processes the event as a simple click.
   *  Otherwise, the point is added to the polygon.
   */
  public boolean mouseClick(int x1, int y1, int modifiers, Rectangle size) {
    if (!drag) return super.mouseClick(x1,y1,modifiers,size);

    addPoint(x1,-y1,modifiers);

    return true;
  } // mouseClick


  /**
   *  A point is added to the polygon.
   *  If the polygon is closed, it is detached and the contained nodes are searched, picked, and set.
   */
  private void addPoint(int x1, int y1, int modifiers) {

    // The last point is added:
    if ( (Geometry.distance(x1, y1, x[0], y[0]) > 3.) &&
         (Geometry.distance(x1, y1, x[npoints - 1], y[npoints - 1]) > 3.) ) {
      // A point more than 3 pixels from both the first and the last vertex is added. A click
      // closer to either closes the polygon: last vertex (10,10) and click (12,12) are about 2.83
      // apart.
      x[npoints] = x1;
      y[npoints] = y1;
      npoints++;
      if (npoints == x.length) {
        x = Arrays.copyOf(x, 2 * npoints);
        y = Arrays.copyOf(y, 2 * npoints);
      }
      pipe.getCanvas().setDraggingPolygon(new Polygon(x, y, npoints), npoints > 2);
      pipe.getCanvas().repaintFast();
    }

    // The polygon is closed:
    else {

      // Detach the polygon:
      pipe.getCanvas().setDraggingPolygon(null, false);
      // Clearing drag makes the next drag start a new polygon.
      drag = false;

      // Search the contained nodes:
      Vector nodesToPick = getRepresentablesInPolygon(new Polygon(x, y, npoints),false);
      boolean reset = ((modifiers & MouseEvent.CTRL_MASK) == 0 && (modifiers & MouseEvent.SHIFT_MASK) == 0);
      pickNodes(nodesToPick, reset);
    }

  }


} // PickPolygonHandler
