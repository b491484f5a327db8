package quamerix.view.pipe;

import java.awt.Rectangle;

/**
 *  Receives the mouse events of a canvas. Points are in pixels from the
 *  centre of the canvas with y up; the Rectangle is the canvas bounds.
 *  Each method returns true when it handled the event.
 */
public interface MouseHandler {

  public boolean mouseClick(int x, int y, int modifiers, Rectangle drawable);

  public boolean mousePress(int x, int y, int modifiers, Rectangle drawable);

  public boolean mouseRelease(int x, int y, int modifiers, Rectangle drawable);

  /**
   * Called for each move of a drag, from the previous point to the current one.
   */
  public boolean mouseDrag(int startX, int startY, int endX, int endY,
                           int modifiers, Rectangle drawable);

  public boolean mouseDragEnded(int x, int y, int modifiers, Rectangle drawable);

}
