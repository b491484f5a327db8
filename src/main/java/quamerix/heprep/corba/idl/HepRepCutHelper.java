/*
 * Converts HepRepCut structs to and from streams and Any values. write and read handle name, then
 * comparison, then the Any value, always in that order. insert and extract put an Any around that
 * encoding, tagged with the struct TypeCode that type() creates on first use and keeps in a static
 * field.
 */
package quamerix.heprep.corba.idl;

public final class HepRepCutHelper
{
  private static String  _id = "IDL:HepRepCut:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepCut that)
  {
    // Marshals into a scratch stream, then loads it into the Any with this struct's TypeCode.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static HepRepCut extract (org.omg.CORBA.Any a)
  {
    // Anything not tagged with an equal TypeCode raises BAD_OPERATION.
    if (a.type ().equal (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Lazy and unsynchronised: racing first calls may each build a TypeCode, and the last one is
    // kept.
    if (__typeCode == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      // The value member is tk_any, so each cut's operand carries its own type on the wire.
      __typeCode = orb.create_struct_tc (HepRepCutHelper.id (), "HepRepCut", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "name",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "comparison",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "value",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_any),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static HepRepCut read (org.omg.CORBA.portable.InputStream istream)
  {
    HepRepCut value = new HepRepCut ();
    // Reads the fields in the order write emits them.
    value.name = istream.read_string ();
    value.comparison = istream.read_string ();
    value.value = istream.read_any ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepCut value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.comparison);
    ostream.write_any (value.value);
  }

}
