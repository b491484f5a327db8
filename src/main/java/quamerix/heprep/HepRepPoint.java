package quamerix.heprep;

/**
 * A point of an instance or primitive, which may carry attributes of its own.
 */
public class HepRepPoint extends HepRepNode implements hep.graphics.heprep.HepRepPoint {
  private double x;
  private double y;
  private double z;

  public HepRepPoint(HepRepNode parent, double x, double y, double z) {
    super(parent);
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }
}
