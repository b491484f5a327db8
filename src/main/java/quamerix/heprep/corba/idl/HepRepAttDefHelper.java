/*
 * Converts HepRepAttDef structs to and from CORBA streams and Any values. write and read handle
 * the four strings in the fixed order name, desc, type, extra, and both must keep that order
 * because the stream carries no field names. insert and extract wrap those two calls around an Any
 * tagged with the struct TypeCode that type() builds once and caches in a static field.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttDefHelper
{
  private static String  _id = "IDL:HepRepAttDef:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepAttDef that)
  {
    // Marshals into a scratch stream, then loads those bytes into the Any together with this
    // struct's TypeCode so extract can recognise it later.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static HepRepAttDef extract (org.omg.CORBA.Any a)
  {
    // Only an Any tagged with an equal TypeCode is decoded; anything else raises BAD_OPERATION
    // instead of reading bytes as this struct.
    if (a.type ().equal (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Lazy, unsynchronised initialisation: concurrent first calls may each build a TypeCode, and
    // the last assignment is kept.
    if (__typeCode == null)
    {
      // The no-argument ORB.init() returns the singleton ORB, used here only as a TypeCode
      // factory.
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      __typeCode = orb.create_struct_tc (HepRepAttDefHelper.id (), "HepRepAttDef", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "name",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "desc",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "type",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "extra",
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

  public static HepRepAttDef read (org.omg.CORBA.portable.InputStream istream)
  {
    // Reads the strings in the same order that write emits them.
    HepRepAttDef value = new HepRepAttDef ();
    value.name = istream.read_string ();
    value.desc = istream.read_string ();
    value.type = istream.read_string ();
    value.extra = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepAttDef value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.desc);
    ostream.write_string (value.type);
    ostream.write_string (value.extra);
  }

}
