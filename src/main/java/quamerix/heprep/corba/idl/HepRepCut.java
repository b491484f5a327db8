/*
 * Struct of a name, a comparison string and an Any value; arrays of it are the cuts argument of
 * getRepresentables.
 */
package quamerix.heprep.corba.idl;

public final class HepRepCut
{
  public String name = null;
  public String comparison = null;
  public org.omg.CORBA.Any value = null;

  public HepRepCut ()
  {
  } // ctor

  public HepRepCut (String _name, String _comparison, org.omg.CORBA.Any _value)
  {
    name = _name;
    comparison = _comparison;
    value = _value;
  } // ctor

} // class HepRepCut
