package quamerix.view.store;

import quamerix.util.QuameRixColor;

import java.awt.Color;
import java.util.Vector;

/**
 * Turns a TreeNode into the projectables that draw it.
 */
public interface Representation {

  /** The colour of detector geometry lines. */
  public static final Color GEOMETRY_COLOR = QuameRixColor.gray();

  /**
   * Returns a Vector of quamerix.view.pipe.Projectable for node (may be empty), each with node as
   * its tree node.
   */
  public Vector represent(TreeNode node);

}
