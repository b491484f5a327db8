package quamerix.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * An ordered list of vertices, drawn as connected line segments. Rotations and translations
 * change the vertices in place.
 */
public class PolyHedron implements Serializable {
  private Vector vertices;

  public PolyHedron() {
    vertices = new Vector();
  }

  public PolyHedron(int capacity) {
    vertices = new Vector(capacity);
  }

  public void addVertex(Vertex vertex) {
    vertices.addElement(vertex);
  }

  /**
   * Appends a copy of the first vertex, so the last segment leads back to the start. A copy, so
   * that a later rotation or translation does not move the first vertex twice.
   */
  public void close() {
    if (vertices.isEmpty()) return;
    Vertex first = getVertex(0);
    addVertex(new Vertex(first.x, first.y, first.z));
  }

  /**
   * Rotates every vertex about the origin, with the same angles and order as
   * MatrixZYZ.rotateZXY.
   */
  public void rotateZXY(double a, double b, double c) {
    MatrixZYZ m = new MatrixZYZ();
    m.rotateZXY(a, b, c);
    for (int i = 0; i < vertices.size(); i++) {
      Vertex p = getVertex(i);
      double u = m.getU(p.x, p.y, p.z);
      double v = m.getV(p.x, p.y, p.z);
      double w = m.getW(p.x, p.y, p.z);
      p.x = u;
      p.y = v;
      p.z = w;
    }
  }

  public void translate(double x, double y, double z) {
    for (int i = 0; i < vertices.size(); i++) {
      Vertex p = getVertex(i);
      p.x += x;
      p.y += y;
      p.z += z;
    }
  }

  public int getNumberOfVertices() {
    return vertices.size();
  }

  public Vertex getVertex(int i) {
    return (Vertex)vertices.elementAt(i);
  }
}
