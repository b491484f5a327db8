package quamerix.heprep.corba.idl;

/**
 * Streamable holder for a HepRepAttDef array; the array's wire form and TypeCode come from
 * HepRepAttDefListHelper, not from this class.
 */
public final class HepRepAttDefListHolder implements org.omg.CORBA.portable.Streamable
{
  public HepRepAttDef value[] = null;

  public HepRepAttDefListHolder ()
  {
  }

  public HepRepAttDefListHolder (HepRepAttDef[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the whole array reference with a new one rather than filling the existing array.
    value = HepRepAttDefListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttDefListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttDefListHelper.type ();
  }

}
