package quamerix.view.representable;

import quamerix.util.PolyHedron;
import quamerix.view.projectable.Polygon3D;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Detector geometry drawn as a closed polygon through the vertices of a PolyHedron, outlined in
 * its colour and, if fill is set, filled with it.
 */
public class GeometryFill extends Geometry {

  protected Color color;
  protected boolean fill;

  public GeometryFill(PolyHedron polyHedron, Color color, boolean fill, int layer, double width) {
    super(polyHedron, layer, width);
    this.color = color;
    this.fill = fill;
  }

  /** One Polygon3D; none for a polygon without vertices. */
  public Vector represent(TreeNode node) {
    Vector projectables = new Vector();
    if (polyHedron.getNumberOfVertices() < 1) return projectables;
    double[][] xyz = coordinates();
    projectables.addElement(new Polygon3D(node, layer, width, 0., color, null, PICK_COLOR,
                                          xyz[0], xyz[1], xyz[2], fill, color));
    return projectables;
  }
}
