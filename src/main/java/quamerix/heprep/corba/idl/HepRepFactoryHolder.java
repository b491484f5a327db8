package quamerix.heprep.corba.idl;

/**
 * Streamable holder for one HepRepFactory reference, passing _read, _write and _type to
 * HepRepFactoryHelper.
 */
public final class HepRepFactoryHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set, and also null after _read of a nil reference.
   */
  public HepRepFactory value = null;

  public HepRepFactoryHolder ()
  {
  }

  public HepRepFactoryHolder (HepRepFactory initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepFactoryHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepFactoryHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepFactoryHelper.type ();
  }

}
