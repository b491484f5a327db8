package quamerix.util;

/**
 * A java.awt.Polygon that can also be built from double coordinates. The pick handlers change
 * xpoints and ypoints in place, so contains drops the cached bounds before each test.
 */
public class Polygon extends java.awt.Polygon {

  /**
   * A polygon of n points, all at (0, 0), to be filled in through xpoints and ypoints.
   */
  public Polygon(int n) {
    super(new int[n], new int[n], n);
  }

  /**
   * The first n points of the arrays, copied.
   */
  public Polygon(int[] xpoints, int[] ypoints, int n) {
    super(xpoints, ypoints, n);
  }

  /**
   * The first n points of the arrays, rounded to the nearest int.
   */
  public Polygon(double[] xpoints, double[] ypoints, int n) {
    super(new int[n], new int[n], n);
    for (int i = 0; i < n; i++) {
      this.xpoints[i] = (int)Math.round(xpoints[i]);
      this.ypoints[i] = (int)Math.round(ypoints[i]);
    }
  }

  /**
   * Tested against the current points, even when they were changed after an earlier test.
   */
  public boolean contains(double x, double y) {
    invalidate();
    return super.contains(x, y);
  }
}
