package quamerix.view.pipe;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.store.TreeNode;

import java.awt.Color;

/**
 *  The Projectable is the abstract contract for the result of the transformation
 *  of a Representable by the Pipe into a set of local representable objects.
 */
public interface Projectable {

  /**
   * Destroys its contents and releases its resources.
   */
  void destroy();

  /**
   *  Returns the color associated to this Projectable.
   */
  public Color getColor (boolean pickedFlag);

  /**
   * Returns the fill color associated to this Projectable.
   */
  public Color getFillColor(boolean pickedFlag);

  /**
   * Returns the shadow color associated to this Projectable.
   */
  public Color getShadowColor();

  /**
   *  Returns a set of points to project.
   *  After the projection, this set should be put back using
   *  updateDrawables().
   */
  public Point3D[] getPointsToProject();

  /**
   * Updates itself and a set of Drawables to represent the projected
   * points.
   * The boolean[] visible will contain element: true in case
   * the point is visible,
   * and false if it is invisible.
   */
  public void updateDrawables(int size, double[] xpoints, double[] ypoints, double[] zpoints, boolean[] visible, QuameRixCanvas canvas);
 
  // This method will update not a set but one drawable linked with that projectable
  public void updateDrawable(double xpoints, double ypoints, double zpoints, boolean visible, QuameRixCanvas canvas);

  /**
   *  Returns this Projectable TreeNode.
   */
  public TreeNode getTreeNode();

} // Projectable
