package quamerix.heprep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Describes a type without its data: name, version, attributes and sub-types. A sub-type's parent
 * is the info of its enclosing type.
 */
public class HepRepTypeInfo extends HepRepNode {
  private String name;
  private String version;
  private Vector subTypes = new Vector();

  public HepRepTypeInfo(HepRepTypeInfo parent, String name, String version) {
    super(parent);
    this.name = name;
    this.version = version;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  /** Enumeration of HepRepTypeInfo. */
  public Enumeration getSubTypes() {
    return subTypes.elements();
  }

  public void addSubType(HepRepTypeInfo subType) {
    subTypes.addElement(subType);
  }
}
