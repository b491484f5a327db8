package quamerix.heprep.corba.idl;

/**
 * Streamable holder for a HepRepAttValue array, the type that getAttValues returns; the encoding
 * comes from HepRepAttValueListHelper.
 */
public final class HepRepAttValueListHolder implements org.omg.CORBA.portable.Streamable
{
  public HepRepAttValue value[] = null;

  public HepRepAttValueListHolder ()
  {
  }

  public HepRepAttValueListHolder (HepRepAttValue[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference rather than filling the existing array.
    value = HepRepAttValueListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttValueListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttValueListHelper.type ();
  }

}
