package quamerix.heprep;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A type of representables: its instances, and sub-types held directly by the type.
 */
public class HepRepType extends HepRepNode {
  private String name;
  private String version;
  protected Vector types = new Vector();
  protected Vector instances = new Vector();

  public HepRepType(HepRepNode parent, String name, String version) {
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

  /** Sub-types held by the type itself (those of an instance are in HepRepInstance.getTypes). */
  public Enumeration getTypes() {
    return types.elements();
  }

  public Enumeration getInstances() {
    return instances.elements();
  }

  public void addType(HepRepType type) {
    types.addElement(type);
  }

  public void addInstance(HepRepInstance instance) {
    instances.addElement(instance);
  }
}
