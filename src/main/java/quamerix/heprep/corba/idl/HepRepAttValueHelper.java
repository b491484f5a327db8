/*
 * Marshals HepRepAttValue structs as the name string, then an Any, then a 32-bit label, in that
 * order for both read and write. Because an Any carries its own TypeCode on the wire, the value
 * member may hold data of any IDL type. insert and extract wrap this encoding around an Any tagged
 * with the struct TypeCode that type() builds lazily and caches.
 */
package quamerix.heprep.corba.idl;

public final class HepRepAttValueHelper
{
  private static String  _id = "IDL:HepRepAttValue:1.0";

  public static void insert (org.omg.CORBA.Any a, HepRepAttValue that)
  {
    // Writes into a scratch stream, then loads it into the Any with this struct's TypeCode so
    // extract can later match it.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static HepRepAttValue extract (org.omg.CORBA.Any a)
  {
    // A mismatched TypeCode raises BAD_OPERATION rather than decoding the bytes as this struct.
    if (a.type ().equal (type ()))
    {
      return read (a.create_input_stream ());
    }
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Unsynchronised lazy build; racing first calls may each create a TypeCode, and the last one
    // is kept.
    if (__typeCode == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      // label is declared tk_long, the 32-bit IDL integer that maps to Java int, which is why read
      // and write use read_long and write_long for it.
      __typeCode = orb.create_struct_tc (HepRepAttValueHelper.id (), "HepRepAttValue", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "name",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "value",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_any),
              null),
            new org.omg.CORBA.StructMember (
              "label",
              orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_long),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static HepRepAttValue read (org.omg.CORBA.portable.InputStream istream)
  {
    HepRepAttValue value = new HepRepAttValue ();
    // Reads the fields in exactly the order write emits them.
    value.name = istream.read_string ();
    value.value = istream.read_any ();
    value.label = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, HepRepAttValue value)
  {
    ostream.write_string (value.name);
    ostream.write_any (value.value);
    ostream.write_long (value.label);
  }

}
