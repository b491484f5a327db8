package quamerix.heprep.corba.idl;

/**
 * Streamable holder carrying one HepRepAttDef, as used for out and inout parameters, passing
 * _read, _write and _type to HepRepAttDefHelper.
 */
public final class HepRepAttDefHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public HepRepAttDef value = null;

  public HepRepAttDefHolder ()
  {
  }

  public HepRepAttDefHolder (HepRepAttDef initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepAttDefHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttDefHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttDefHelper.type ();
  }

}
