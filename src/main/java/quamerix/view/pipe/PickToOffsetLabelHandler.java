package quamerix.view.pipe;

import quamerix.application.Main;
import quamerix.util.Polygon;
import quamerix.view.projectable.HyperText;
import quamerix.view.store.TreeNode;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *  Pipe handler for selecting a first rectangle
 *  in order to select a drawable, and an offset
 *  to be applied to its associated label.
 */
public class PickToOffsetLabelHandler extends PickHandler
{

  /**
   * Shadows the inherited drag flag.
   */
  protected boolean drag = false;	// Drag flag.
  /**
   * True while a label must be chosen. It becomes false once one is found, so the next drag moves
   * that label.
   */
  protected boolean selectPhase = true;

  /**
   * Corners laid out as in the rectangle handler: 0=(x1,-y1), 1=(x1,-y2), 2=(x2,-y2), 3=(x2,-y1).
   */
  private Polygon polygon = new Polygon(4);

    /** Keeps the last selected list of nodes. */
    private Vector nodesToPick;

    private Main main = null;

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickToOffsetLabelHandler(Pipe pipe)
  {
    super(pipe);
        this.main=Main.getInstance();
  } // PickToOffsetLabelHandler


  /**
   *  Capture the mouse dragging and, in the select phase,
   *  display the resulting rectangle.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size)
  {
    if (!drag)
    {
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

    // While moving a label the rectangle is not shown, but its corners still record the drag.
    if (this.selectPhase)
    {
      pipe.getCanvas().setDraggingPolygon(this.polygon, true);
    }

    pipe.getCanvas().repaintFast();

    return true;
  } // mouseDrag


  /**
   *  Select a label, or offset the previously selected label.
   *  Return true
   */
  public boolean mouseDragEnded(int x, int y, int modifiers, Rectangle size)
  {
    drag = false;
    pipe.getCanvas().setDraggingPolygon(null, true);

    if (this.selectPhase)
    { // Need to pick a label.
      // Labels only, so at most one node comes back.
      this.nodesToPick = getRepresentablesInPolygon(this.polygon,true);
      if (!this.nodesToPick.isEmpty())
      {
        // The handler stays in the select phase when no label was hit.
        this.selectPhase = false;
      }
        else
        {
            // Display an information dialog box.
            String infoMssg="Pick and drag to select a label, then pick and drag again to move it.";
            String infoTtl="PickToOffsetLabel";
            JOptionPane.showMessageDialog(this.main, infoMssg, infoTtl, JOptionPane.INFORMATION_MESSAGE);
        }
      boolean reset =
        ((modifiers & MouseEvent.CTRL_MASK) == 0
         &&
         (modifiers & MouseEvent.SHIFT_MASK) == 0);
      // Also called with an empty vector, which clears the selection unless Ctrl or Shift is held.
      pickNodes(this.nodesToPick, reset);

      pipe.getCanvas().repaintFast();
    }
    else
    { // Actually do the job of offsetting the label.

      // Offset in y-up pixels (the corners hold y negated): a drag from (10,20) to (40,5) gives
      // dragX 30 and dragY -15.
      double dragX = this.polygon.xpoints[2]-this.polygon.xpoints[1];
      double dragY = this.polygon.ypoints[0]-this.polygon.ypoints[1];

      // Iterate over the projectables and offset the hypertext only.
      TreeNode node = (TreeNode)this.nodesToPick.elementAt(0);
      // The node is element 0, which exists because the move phase follows only a non-empty
      // select.
      Vector projectables = node.getProjectables();
      for (int p = 0; p < projectables.size(); p++)
      {
        Projectable projectable = (Projectable)projectables.elementAt(p);
        if (projectable instanceof HyperText)
        {
          HyperText hyperText= (HyperText)projectable;
          // Only hypertexts that are labels get the offset.
          if (hyperText.isHepRepLabel())
          {
              hyperText.setLabelOffset(dragX,dragY);
          }
        }
      }

      // Reset the phase to select.
      this.selectPhase=true;
      // Redraw the whole scene.
      pipe.reproject();
      // Redraws after the reprojection so the moved label shows. The phase was reset above, so
      // every move needs a new selection first.
      pipe.redraw();

    }

    return true;

  } // mouseDragEnded


} // PickToOffsetLabelHandler
