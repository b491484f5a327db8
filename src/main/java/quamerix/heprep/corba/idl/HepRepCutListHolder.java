package quamerix.heprep.corba.idl;

/**
 * Streamable holder for a HepRepCut array, the cuts argument type of getRepresentables, encoded
 * through HepRepCutListHelper.
 */
public final class HepRepCutListHolder implements org.omg.CORBA.portable.Streamable
{
  public HepRepCut value[] = null;

  public HepRepCutListHolder ()
  {
  }

  public HepRepCutListHolder (HepRepCut[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference rather than filling the existing array.
    value = HepRepCutListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepCutListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepCutListHelper.type ();
  }

}
