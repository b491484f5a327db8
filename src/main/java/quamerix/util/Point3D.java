package quamerix.util;

import hep.graphics.heprep.HepRepPoint;

import java.io.Serializable;

/**
 * A point in 3D space, as handed to the projections.
 */
public class Point3D implements Serializable {
  public double x, y, z;

  public Point3D(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * A Point3D is returned as it is; a HepRepPoint gives a new Point3D at its coordinates. Any
   * other object throws ClassCastException.
   */
  public static Point3D create(Object point) {
    if (point instanceof Point3D) return (Point3D)point;
    HepRepPoint p = (HepRepPoint)point;
    return new Point3D(p.getX(), p.getY(), p.getZ());
  }
}
