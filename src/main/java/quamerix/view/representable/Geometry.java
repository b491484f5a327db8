package quamerix.view.representable;

import quamerix.util.PolyHedron;
import quamerix.util.Vertex;
import quamerix.view.projectable.Polyline3D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.util.Vector;

/**
 * Detector geometry drawn as a polyline through the vertices of a PolyHedron, in the geometry
 * colour.
 */
public class Geometry extends AbstractRepresentation {

  protected PolyHedron polyHedron;
  protected int layer;
  protected double width;

  public Geometry(PolyHedron polyHedron, int layer, double width) {
    this.polyHedron = polyHedron;
    this.layer = layer;
    this.width = width;
  }

  /** One Polyline3D; none for fewer than two vertices. */
  public Vector represent(TreeNode node) {
    Vector projectables = new Vector();
    int n = polyHedron.getNumberOfVertices();
    if (n < 2) return projectables;
    double[] x = new double[n];
    double[] y = new double[n];
    double[] z = new double[n];
    for (int i=0; i<n; i++) {
      Vertex v = polyHedron.getVertex(i);
      x[i] = v.x;
      y[i] = v.y;
      z[i] = v.z;
    }
    projectables.addElement(new Polyline3D(node, layer, width, 0., GEOMETRY_COLOR, null,
                                           PICK_COLOR, x, y, z));
    return projectables;
  }
}
