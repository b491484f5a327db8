package quamerix.view.pipe;

import quamerix.util.QuameRixColor;
import quamerix.util.Polygon;
import quamerix.view.drawable.Label2D;
import quamerix.view.store.DetectorTree;
import quamerix.view.store.DetectorTreeModel;
import quamerix.view.store.TreeNode;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 *  Base class for specific picking handlers.
 */
public abstract class PickHandler implements MouseHandler
{

  /** Mouse first click point. */
  private int x0 = 0;
  private int y0 = 0;
  /** Index in selectedNodes pointing to the next node to be picked. */
  private int pickedIndex;
  /** The drawingPipe. */
  protected Pipe pipe;
  /** Drag flag. */
  protected boolean drag = false;
  /**
   * Nodes found at the last new pick point; later clicks near that point cycle through them.
   */
  private Vector selectedNodes;

  /**
   *  Construct a specific handler connected to the
   *  specified drawingPipe.
   */
  public PickHandler(Pipe pipe)
  {
    this.pipe = pipe;
    selectedNodes = new Vector();
  }


  /**
   *  Returns false (base implementation).
   */
  public boolean mousePress(
    int x, int y, int modifiers, Rectangle size)
  {
    return false;
  }


  /**
   *  Returns false (base implementation).
   */
  public boolean mouseRelease(
    int x, int y, int modifiers, Rectangle size)
  {
    return false;
  }


  /**
   *  Processes the picking using an algorithm depending on the represented object
   *  found near the point [x,y].
   *  Returns true (unless the handler is a measure or label offset handler).
   */
  public boolean mouseClick(int x, int y, int modifiers, Rectangle size)
  {
    // Measure and label offset handlers do not pick on a click.
    if (this instanceof PickToMeasureHandler ||
        this instanceof PickToOffsetLabelHandler) return false;

    // If button 1 or no modifiers are on, pick something near the point [x,y].
    if ((modifiers & MouseEvent.BUTTON1_MASK) != 0 || modifiers == 0)
    {
      // If it is a new pick:
      int r2 = (this.x0 - x) * (this.x0 - x) + (this.y0 - y) * (this.y0 - y);
      // A click is a new pick when nothing is held or it lands more than 5 pixels away (squared
      // distance above 25). Offsets 3,4 give 25 and keep cycling; offsets 4,4 give 32 and start
      // over.
      if (selectedNodes.isEmpty() || r2 > 25)
      {
        // Look for nodes at the point [x,y].
        int[] xpt = { 4,  4,  2, -2, -4, -4, -2,  2};
        // Octagon reaching 4 pixels from the click. y is negated so the area uses the same y-up
        // coordinates as the other handlers' polygons.
        int[] ypt = { 2, -2, -4, -4, -2,  2,  4,  4};
        for (int i = 0; i < xpt.length; i++) { xpt[i] += x; ypt[i] -= y;}
        Polygon p = new Polygon( xpt, ypt, xpt.length );
        // Draws the pick area as feedback, with the origin moved to the canvas center.
        Graphics g = this.pipe.getCanvas().getGraphics();
        g.translate(size.width / 2,  size.height / 2);
        g.setColor(QuameRixColor.white());
        g.drawPolygon(p);
        g.dispose();
        this.selectedNodes = getRepresentablesInPolygon(p,false);
        this.x0 = x;
        this.y0 = y;
        // -1 marks a fresh selection, so the next step picks all of it.
        this.pickedIndex = -1;
      }


      // Loop over selected nodes.
      Vector nodesToPick = new Vector();
      // With nothing found, nodesToPick stays empty and pickNodes below only clears the selection,
      // and only when reset holds.
      if (!this.selectedNodes.isEmpty())
      {
        // Initialize the context for the nodes to be picked :
        if (this.pickedIndex == -1) //new pick, pick all selected nodes :
        {
          // Cycle order is all nodes, then each one in turn, then none, then all again. A single
          // node skips the one-by-one step, so it toggles between picked and not picked.
          nodesToPick = this.selectedNodes;
          if (this.selectedNodes.size()==1) this.pickedIndex = 0;
        }

        else if (this.pickedIndex == this.selectedNodes.size())
        {
          // -2 becomes -1 after the increment, so this click picks nothing and the next one
          // restarts with all nodes.
          this.pickedIndex=-2;
        }

        else
        {
          nodesToPick.addElement(this.selectedNodes.elementAt(this.pickedIndex));
        }

        this.pickedIndex++;
      }
      //Determine if we want to replace the current selection or not

      boolean reset = ((modifiers & MouseEvent.CTRL_MASK) == 0 && (modifiers & MouseEvent.SHIFT_MASK) == 0);

      // Set attributes (if necessary) for each node and pick each node.
      pickNodes(nodesToPick, reset);

    } // if (button 1 or no modifiers are on)

    return true;

  } //mouseClick


  /**
   *  Returns a vector of representables containing the representable of
   *  each drawable inside the polygon.
   */
  protected Vector getRepresentablesInPolygon(Polygon polygon, boolean labelsOnly)
  {
    Vector drawables = pipe.getCanvas().getDrawables();
    Vector nodes = new Vector();
    int n=drawables.size();
    Drawable drawable;
    TreeNode node;
    // Walks the drawables from last to first. A node owning several drawables is added only once.
    for (int i = n-1; i >=0 ; i--)
    {
      drawable = ((Drawable)drawables.elementAt(i));
      if (!labelsOnly || drawable instanceof Label2D)
      {
        if (!drawable.isShadow())
        {
          if (drawable.isVisible())
          {
            node = drawable.getProjectable().getTreeNode();
            if (node.isPickable() && nodes.contains(node)==false)
            {
              if (drawable.isInPolygon(polygon))
              {
                nodes.addElement(node);
		if (labelsOnly)
		{
		  // With labelsOnly, the loop stops after the first match, so at most one node is
		  // returned.
		  i=-1;
		}
              }
            }
          }
        }
      }
    }
    return nodes;
  }


  /**
   *  If reset=true, deselect all nodes first.
   *  Depending on the canvas settings, transform the view, show the daughters
   *  and show the attributes of the nodes.
   *  In any case, pick each of them.
   */
  protected void pickNodes( Vector nodesToPick, boolean reset )
  {
    TreeNode node;
    final DetectorTree tree = pipe.getStore().getTree();
    // Without a tree nothing is picked or deselected.
    final DetectorTreeModel treeModel = tree!=null ? (DetectorTreeModel) tree.getModel() : null;
    if (treeModel !=null)
    {
      // Deselection comes before the view changes and the pick, so reset never drops the new
      // nodes.
      if (reset) treeModel.dropAllNodes();
      if (pipe.getCanvas().isTransformingView()) treeModel.transformView(nodesToPick);
      if (pipe.getCanvas().isShowingDaughters()) treeModel.showDaughters(nodesToPick);
      if (pipe.getCanvas().isShowingAttributes()) treeModel.showNodeAttributes(nodesToPick);
      treeModel.pickNodes(nodesToPick);
      if (pipe.getCanvas().isViewableInTree())
      {
        // Integer.MAX_VALUE stands for no picked node having a visible row.
        int firstRow = Integer.MAX_VALUE;
        for (int n=0; n<nodesToPick.size(); n++)
        {
          node = (TreeNode)nodesToPick.elementAt(n);
          // Show the picked node in the tree.

          TreePath path = new TreePath(node.getPath());
          // expand parent,
          tree.expandPath(path.getParentPath());
          // and scroll to the picked node if it is visible.
          int row = tree.getRowForPath(path);
          // A negative row means the node has no visible row and takes no part in scrolling.
          if (row >= 0)
          {
            firstRow = Math.min(firstRow, row);
          }
        }

        // If one of the picked nodes is visible, scroll to the one with the lowest row.
        if (firstRow != Integer.MAX_VALUE)
        {
          tree.scrollRowToVisible(firstRow);
        }
      }

    }
  }


} // PickHandler
