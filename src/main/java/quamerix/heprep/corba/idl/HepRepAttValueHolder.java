package quamerix.heprep.corba.idl;

/**
 * Streamable holder for one HepRepAttValue, passing _read, _write and _type to
 * HepRepAttValueHelper.
 */
public final class HepRepAttValueHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public HepRepAttValue value = null;

  public HepRepAttValueHolder ()
  {
  }

  public HepRepAttValueHolder (HepRepAttValue initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepAttValueHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttValueHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttValueHelper.type ();
  }

}
