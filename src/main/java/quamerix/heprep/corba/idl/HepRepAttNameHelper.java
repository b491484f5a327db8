/*
 * Reads and writes the one-field HepRepAttName struct, a single string, on CORBA streams, and
 * packs it into Any values under the TypeCode that type() builds once.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttNameHelper
{
  private static String  _id = "IDL:HepRepAttName:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepAttName that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static HepRepAttName extract (org.omg.CORBA.Any a)
  {
    // An Any holding another type is refused with BAD_OPERATION rather than misread.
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
      // A struct TypeCode with one member, name, of the primitive string kind; ORB.init() with no
      // arguments gives the singleton ORB, which serves only as a TypeCode factory here.
      __typeCode = orb.create_struct_tc (HepRepAttNameHelper.id (), "HepRepAttName", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "name",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static HepRepAttName read (org.omg.CORBA.portable.InputStream istream)
  {
    HepRepAttName value = new HepRepAttName ();
    value.name = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepAttName value)
  {
    ostream.write_string (value.name);
  }

}
