package quamerix.heprep.corba.idl;

/**
 * Streamable holder for one HepRepAttName, passing reading, writing and the TypeCode to
 * HepRepAttNameHelper.
 */
public final class HepRepAttNameHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public HepRepAttName value = null;

  public HepRepAttNameHolder ()
  {
  }

  public HepRepAttNameHolder (HepRepAttName initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepAttNameHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttNameHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttNameHelper.type ();
  }

}
