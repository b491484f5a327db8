package quamerix.view.pipe;

import quamerix.util.Polygon;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Pipe handler for selecting drawables within separate rectangle-shaped sensitive areas.
 */
public class PickRectangleHandler extends PickHandler {

  /**
   * Shadows the inherited drag flag; this class reads and writes only this one.
   */
  protected boolean drag = false;	// Drag flag.
  
  /**
   * Corners with y negated: 0=(x1,-y1), 1=(x1,-y2), 2=(x2,-y2), 3=(x2,-y1), where (x1,y1) is the
   * drag start and (x2,y2) the current point.
   */
  private Polygon polygon = new Polygon(4);

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickRectangleHandler(Pipe pipe) {
    super(pipe);
  } // PickRectangleHandler


  /**
   *  Capture the mouse dragging and display the resulting rectangle.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size) {
    // Start corners are set once per drag.
    if (!drag) {
      drag = true;
      this.polygon.xpoints[0] = x1;
      this.polygon.ypoints[0] = -y1;
      this.polygon.xpoints[1] = x1;

      this.polygon.ypoints[3] =-y1;

    }
    this.polygon.ypoints[1] = -y2;
    this.polygon.xpoints[2] = x2;

    this.polygon.ypoints[2] =-y2;
       this.polygon.xpoints[3] =x2;

    pipe.getCanvas().setDraggingPolygon(this.polygon, true);
    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDrag


  /**
   *  Pick the nodes inside the rectangle.
   *  Return true
   */
  public boolean mouseDragEnded(int x, int y, int modifiers, Rectangle size) {
      drag = false;
    pipe.getCanvas().setDraggingPolygon(null, true);
      // The end point is not used; the rectangle is the one left by the last drag event.
      Vector nodesToPick = getRepresentablesInPolygon(this.polygon,false);
      boolean reset = ((modifiers & MouseEvent.CTRL_MASK) == 0 && (modifiers & MouseEvent.SHIFT_MASK) == 0);
      pickNodes(nodesToPick, reset);
    return true;
  } // mouseDragEnded


} // PickRectangleHandler
