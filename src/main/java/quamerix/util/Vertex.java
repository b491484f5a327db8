package quamerix.util;

import java.io.Serializable;

/**
 * A corner of a PolyHedron.
 */
public class Vertex implements Serializable {
  public double x, y, z;

  public Vertex(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
