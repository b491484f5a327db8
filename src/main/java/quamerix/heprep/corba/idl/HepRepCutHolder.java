package quamerix.heprep.corba.idl;

/**
 * Streamable holder for one HepRepCut, passing reading, writing and the TypeCode to
 * HepRepCutHelper.
 */
public final class HepRepCutHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until set by the constructor or by _read.
   */
  public HepRepCut value = null;

  public HepRepCutHolder ()
  {
  }

  public HepRepCutHolder (HepRepCut initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = HepRepCutHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepCutHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepCutHelper.type ();
  }

}
