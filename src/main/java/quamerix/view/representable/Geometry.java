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
    if (polyHedron.getNumberOfVertices() < 2) return projectables;
    double[][] xyz = coordinates();
    projectables.addElement(new Polyline3D(node, layer, width, 0., GEOMETRY_COLOR, null,
                                           PICK_COLOR, xyz[0], xyz[1], xyz[2]));
    return projectables;
  }

  /** The x, y and z coordinates of the vertices, as three arrays. */
  protected double[][] coordinates() {
    int n = polyHedron.getNumberOfVertices();
    double[][] xyz = new double[3][n];
    for (int i=0; i<n; i++) {
      Vertex v = polyHedron.getVertex(i);
      xyz[0][i] = v.x;
      xyz[1][i] = v.y;
      xyz[2][i] = v.z;
    }
    return xyz;
  }
}
