package quamerix.heprep.corba.idl;

/**
 * Streamable holder for a HepRepAttName array, the same element type that getRepresentables takes
 * as its final argument; the wire form comes from HepRepAttNameListHelper.
 */
public final class HepRepAttNameListHolder implements org.omg.CORBA.portable.Streamable
{
  public HepRepAttName value[] = null;

  public HepRepAttNameListHolder ()
  {
  }

  public HepRepAttNameListHolder (HepRepAttName[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces the array reference rather than filling the existing array.
    value = HepRepAttNameListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    HepRepAttNameListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return HepRepAttNameListHelper.type ();
  }

}
