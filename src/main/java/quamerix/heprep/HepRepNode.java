package quamerix.heprep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A node of the HepRep tree with its own attribute definitions and values. Lookups by name ignore
 * case and go on to the parents, so a type's values hold for its instances.
 */
public class HepRepNode {
  private HepRepNode parent;
  protected Vector attDefs = new Vector();
  protected Vector attValues = new Vector();

  public HepRepNode(HepRepNode parent) {
    this.parent = parent;
  }

  public HepRepNode getParent() {
    return parent;
  }

  public Enumeration getAttDefs() {
    return attDefs.elements();
  }

  public Enumeration getAttValues() {
    return attValues.elements();
  }

  public void addAttDef(HepRepAttDef attDef) {
    attDefs.addElement(attDef);
  }

  public void addAttValue(HepRepAttValue attValue) {
    attValues.addElement(attValue);
  }

  /**
   * The value on this node, else on the nearest parent that has one; null if none has.
   */
  public HepRepAttValue getAttValue(String name) {
    for (HepRepNode node = this; node != null; node = node.getParent()) {
      for (int i=0; i<node.attValues.size(); i++) {
        HepRepAttValue value = (HepRepAttValue)node.attValues.elementAt(i);
        if (value.getName().equalsIgnoreCase(name)) {
          return value;
        }
      }
    }
    return null;
  }

  /**
   * The definition on this node, else on the nearest parent that has one; null if none has.
   */
  public HepRepAttDef getAttDef(String name) {
    for (HepRepNode node = this; node != null; node = node.getParent()) {
      for (int i=0; i<node.attDefs.size(); i++) {
        HepRepAttDef def = (HepRepAttDef)node.attDefs.elementAt(i);
        if (def.getName().equalsIgnoreCase(name)) {
          return def;
        }
      }
    }
    return null;
  }
}
