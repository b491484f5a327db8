/*
 * Holds one instance's sub-types, primitives and points, each kept in the order added. Attribute
 * lookups come from HepRepNode, so a value not set here is found on the parent given at
 * construction, such as the owning type.
 */
package quamerix.heprep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One representable of a type: its points, its primitives, and the sub-types it holds.
 */
public class HepRepInstance extends HepRepNode {
  private Vector types = new Vector();
  private Vector primitives = new Vector();
  private Vector points = new Vector();

  /**
   * The parent is where getAttValue and getAttDef look next when a name is not found on this
   * instance.
   */
  public HepRepInstance(HepRepNode parent) {
    super(parent);
  }

  public Enumeration getTypes() {
    return types.elements();
  }

  public Enumeration getPrimitives() {
    return primitives.elements();
  }

  public Enumeration getPoints() {
    return points.elements();
  }

  public void addType(HepRepType type) {
    types.addElement(type);
  }

  public void addPrimitive(HepRepPrimitive primitive) {
    primitives.addElement(primitive);
  }

  public void addPoint(HepRepPoint point) {
    points.addElement(point);
  }
}
