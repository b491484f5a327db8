/*
 * Marshals ProcDef as three strings followed by a 32-bit integer, in the same order in read, write
 * and the type code. GoalHelper calls these read and write methods for each goal's definition and
 * uses type() for its first member, so a change here also alters the Goal and GoalSet encodings.
 */
package tortevan.corba.idl;

//*************************************************************************
public abstract class ProcDefHelper
{

  private static String  _id = "IDL:idl/ProcDef:1.0";


  public static void insert (org.omg.CORBA.Any a, ProcDef that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // Loads the encoded bytes back into the Any with the ProcDef type code so it holds both value
    // and type.
    a.read_value (out.create_input_stream (), type ());
  }

  public static ProcDef extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Re-entry on the same thread during construction returns a recursive placeholder for
          // _id; ProcDef's members are only strings and a long, so this helper's own member
          // building makes no nested call.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember [4];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[0] = new org.omg.CORBA.StructMember (
            "command",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[1] = new org.omg.CORBA.StructMember (
            "stopCommand",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[2] = new org.omg.CORBA.StructMember (
            "outputLevel",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[3] = new org.omg.CORBA.StructMember (
            "logRetentionPeriod",
            _tcOf_members0,
            null);
          // The four members become the struct type code under _id, and the cache is set before
          // __active is cleared.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ProcDefHelper.id (), "ProcDef", _members);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static ProcDef read (org.omg.CORBA.portable.InputStream istream)
  {
    ProcDef value = new ProcDef ();
    value.command = istream.read_string ();
    value.stopCommand = istream.read_string ();
    value.outputLevel = istream.read_string ();
    value.logRetentionPeriod = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ProcDef value)
  {
    ostream.write_string (value.command);
    ostream.write_string (value.stopCommand);
    ostream.write_string (value.outputLevel);
    // The integer goes last, after the three strings, matching the order read consumes them.
    ostream.write_long (value.logRetentionPeriod);
  }

}              // class ProcDefHelper
