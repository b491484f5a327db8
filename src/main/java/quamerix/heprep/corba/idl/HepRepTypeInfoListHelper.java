/*
 * Converts arrays of HepRepTypeInfo to and from CORBA streams and Any values, typed as the
 * HepRepTypeInfoList alias of a sequence. write puts the length as a ulong and then each element
 * through HepRepTypeInfoHelper; read takes them back in the same order. insert and extract go
 * through these two methods and use type(), which is built on first use and then cached.
 */
package quamerix.heprep.corba.idl;

public final class HepRepTypeInfoListHelper
{
  private static String  _id = "IDL:HepRepTypeInfoList:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepTypeInfo[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static HepRepTypeInfo[] extract (org.omg.CORBA.Any a)
  {
    // An Any holding any other TypeCode is refused with BAD_OPERATION rather than misread.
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
      // A bound of 0 makes the sequence unbounded, so arrays of any length match.
      __typeCode = orb.create_alias_tc (HepRepTypeInfoListHelper.id (), "HepRepTypeInfoList", orb.create_sequence_tc (0, HepRepTypeInfoHelper.type ()));
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static HepRepTypeInfo[] read (org.omg.CORBA.portable.InputStream istream)
  {
    int _len0 = istream.read_ulong ();
    HepRepTypeInfo value[] = new HepRepTypeInfo[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = HepRepTypeInfoHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepTypeInfo[] value)
  {
    // The count must come first, since read sizes its array from it before reading elements.
    ostream.write_ulong (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      HepRepTypeInfoHelper.write (ostream, value[_i0]);
  }

}
