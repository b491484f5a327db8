package quamerix.heprep;

import java.util.Enumeration;

/**
 * One event of HepRep data, read from an XML file or served over CORBA. Its types are HepRepType,
 * its type info HepRepTypeInfo; the attributes are those of the event itself.
 */
public interface HepRep {
  public Enumeration getTypeInfo();
  public Enumeration getTypes();
  public Enumeration getAttDefs();
  public Enumeration getAttValues();
}
