/*
 * Struct pairing an attribute name with an Any value and an int label; a fresh instance has a null
 * name and value and a label of 0.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttValue
{
  public String name = null;
  public org.omg.CORBA.Any value = null;
  public int label = (int)0;

  public HepRepAttValue ()
  {
  } // ctor

  public HepRepAttValue (String _name, org.omg.CORBA.Any _value, int _label)
  {
    name = _name;
    value = _value;
    label = _label;
  } // ctor

} // class HepRepAttValue
