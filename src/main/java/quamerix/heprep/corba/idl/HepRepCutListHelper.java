/*
 * Serializes HepRepCut arrays for CORBA. read and write move a count followed by the cuts through
 * HepRepCutHelper, and insert and extract wrap the same form in an Any tagged with this list's
 * TypeCode.
 */
package quamerix.heprep.corba.idl;

public final class HepRepCutListHelper
{
  private static String  _id = "IDL:HepRepCutList:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepCut[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  /**
   * Only an Any whose TypeCode equals type() is read; for any other content BAD_OPERATION is
   * thrown, so a cut list is never taken from a value of another type.
   */
  public static HepRepCut[] extract (org.omg.CORBA.Any a)
  {
    if (a.type ().equal (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      __typeCode = orb.create_alias_tc (HepRepCutListHelper.id (), "HepRepCutList", orb.create_sequence_tc (0, HepRepCutHelper.type ()));
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static HepRepCut[] read (org.omg.CORBA.portable.InputStream istream)
  {
    int _len0 = istream.read_ulong ();
    HepRepCut value[] = new HepRepCut[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = HepRepCutHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepCut[] value)
  {
    // The count written here is what read uses to size its array.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      HepRepCutHelper.write (ostream, value[_i0]);
  }

}
