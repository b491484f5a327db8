package quamerix.util;

import java.awt.geom.Line2D;

/**
 * Plane geometry helpers for the drawables and pick handlers.
 */
public class Geometry {

  /**
   * Distance between the points (x1, y1) and (x2, y2).
   */
  public static double distance(double x1, double y1, double x2, double y2) {
    return Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
  }

  /**
   * Distance from the point (u, v) to the segment from (x1, y1) to (x2, y2).
   */
  public static double distance(double u, double v, double x1, double y1,
                                double x2, double y2) {
    return Line2D.ptSegDist(x1, y1, x2, y2, u, v);
  }

  /**
   * True when the segment from (u1, v1) to (u2, v2) crosses an edge of the polygon.
   */
  public static boolean crosses(Polygon p, double u1, double v1, double u2, double v2) {
    for (int i = 0, j = p.npoints-1; i < p.npoints; j = i++) {
      if (Line2D.linesIntersect(u1, v1, u2, v2, p.xpoints[j], p.ypoints[j],
                                p.xpoints[i], p.ypoints[i])) return true;
    }
    return false;
  }
}
