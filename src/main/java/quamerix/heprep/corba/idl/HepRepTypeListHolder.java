/*
 * Wraps a HepRepType array so it can travel by reference through CORBA streams; _read and _write
 * hand the encoding to HepRepTypeListHelper, which also supplies the TypeCode.
 */
package quamerix.heprep.corba.idl;

public final class HepRepTypeListHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until set by the constructor or by _read.
   */
  public quamerix.heprep.corba.idl.HepRepType value[] = null;

  public HepRepTypeListHolder ()
  {
  }

  public HepRepTypeListHolder (quamerix.heprep.corba.idl.HepRepType[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = quamerix.heprep.corba.idl.HepRepTypeListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    quamerix.heprep.corba.idl.HepRepTypeListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return quamerix.heprep.corba.idl.HepRepTypeListHelper.type ();
  }

}
