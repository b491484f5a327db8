/*
 * Plain struct of four strings that HepRepAttDefHelper marshals in declaration order; the
 * no-argument constructor leaves every field null.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttDef
{
  public String name = null;
  public String desc = null;
  public String type = null;
  public String extra = null;

  public HepRepAttDef ()
  {
  } // ctor

  public HepRepAttDef (String _name, String _desc, String _type, String _extra)
  {
    name = _name;
    desc = _desc;
    type = _type;
    extra = _extra;
  } // ctor

} // class HepRepAttDef
