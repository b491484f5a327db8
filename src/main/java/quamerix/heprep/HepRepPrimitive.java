package quamerix.heprep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A drawn part of an instance, given by its points.
 */
public class HepRepPrimitive extends HepRepNode {
  private Vector points = new Vector();

  public HepRepPrimitive(HepRepNode parent) {
    super(parent);
  }

  public Enumeration getPoints() {
    return points.elements();
  }

  public void addPoint(HepRepPoint point) {
    points.addElement(point);
  }
}
