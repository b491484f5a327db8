/*
 * Single-field struct wrapping one attribute name string, null until it is assigned.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttName
{
  public String name = null;

  public HepRepAttName ()
  {
  } // ctor

  public HepRepAttName (String _name)
  {
    name = _name;
  } // ctor

} // class HepRepAttName
