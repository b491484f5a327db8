package quamerix.view.representable;

import quamerix.util.PolyHedron;
import quamerix.util.Vertex;
import quamerix.view.projectable.Polygon3D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Detector geometry drawn as a closed polygon through the vertices of a PolyHedron, outlined in
 * its colour and, if fill is set, filled with it.
 */
public class GeometryFill extends AbstractRepresentation {

  protected PolyHedron polyHedron;
  protected Color color;
  protected boolean fill;
  protected int layer;
  protected double width;

  public GeometryFill(PolyHedron polyHedron, Color color, boolean fill, int layer, double width) {
    this.polyHedron = polyHedron;
    this.color = color;
    this.fill = fill;
    this.layer = layer;
    this.width = width;
  }

  /** One Polygon3D; none for a polygon without vertices. */
  public Vector represent(TreeNode node) {
    Vector projectables = new Vector();
    int n = polyHedron.getNumberOfVertices();
    if (n < 1) return projectables;
    double[] x = new double[n];
    double[] y = new double[n];
    double[] z = new double[n];
    for (int i=0; i<n; i++) {
      Vertex v = polyHedron.getVertex(i);
      x[i] = v.x;
      y[i] = v.y;
      z[i] = v.z;
    }
    projectables.addElement(new Polygon3D(node, layer, width, 0., color, null, PICK_COLOR,
                                          x, y, z, fill, color));
    return projectables;
  }
}
