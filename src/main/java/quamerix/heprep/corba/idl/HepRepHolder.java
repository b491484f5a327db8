package quamerix.heprep.corba.idl;

/**
 * Streamable holder for one HepRep reference, passing reading, writing and the TypeCode to
 * HepRepHelper.
 */
public final class HepRepHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set, or after _read of a nil reference.
   */
  public HepRep value = null;

  public HepRepHolder ()
  {
  }

  public HepRepHolder (HepRep initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepHelper.type ();
  }

}
