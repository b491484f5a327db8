/*
 * Marshals GoalSet values the same way GoalHelper marshals Goal: a length-prefixed sequence of
 * goals, each written or read by GoalHelper, followed by the scalar fields in fixed order. type()
 * nests Goal's struct type code inside a sequence, so building it also builds or fetches Goal's
 * type code, and insert and extract wrap write and read for Any containers.
 */
package tortevan.corba.idl;

//*************************************************************************
public abstract class GoalSetHelper
{

  private static String  _id = "IDL:idl/GoalSet:1.0";


  public static void insert (org.omg.CORBA.Any a, GoalSet that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // Reloads the Any from the just-written bytes so it holds the value along with the GoalSet
    // type code.
    a.read_value (out.create_input_stream (), type ());
  }

  public static GoalSet extract (org.omg.CORBA.Any a)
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
          // Reached only if type() is re-entered on the same thread during construction; returns a
          // recursive type code naming _id.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember [7];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Calls GoalHelper.type(), which takes its own locks; this works while the
          // TypeCode.class lock is held because that lock is reentrant for the same thread.
          _tcOf_members0 = tortevan.corba.idl.GoalHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _members[0] = new org.omg.CORBA.StructMember (
            "goals",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[1] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[2] = new org.omg.CORBA.StructMember (
            "desc",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[3] = new org.omg.CORBA.StructMember (
            "infoURL",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[4] = new org.omg.CORBA.StructMember (
            "logURL",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[5] = new org.omg.CORBA.StructMember (
            "debugLevel",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members[6] = new org.omg.CORBA.StructMember (
            "outputToConsole",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (GoalSetHelper.id (), "GoalSet", _members);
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

  public static GoalSet read (org.omg.CORBA.portable.InputStream istream)
  {
    GoalSet value = new GoalSet ();
    // For example, a stream beginning with length 2 yields a two-element array filled by two
    // GoalHelper.read calls before the name string is read.
    int _goals_len0 = istream.read_long ();
    value.goals = new tortevan.corba.idl.Goal[_goals_len0];
    for (int _o1 = 0;_o1 < value.goals.length; ++_o1)
      value.goals[_o1] = tortevan.corba.idl.GoalHelper.read (istream);
    value.name = istream.read_string ();
    value.desc = istream.read_string ();
    value.infoURL = istream.read_string ();
    value.logURL = istream.read_string ();
    value.debugLevel = istream.read_long ();
    value.outputToConsole = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, GoalSet value)
  {
    // A null goals array throws NullPointerException here; GoalSetAdapter.putToCorba always
    // allocates an array, empty when the set has no goals.
    ostream.write_long (value.goals.length);
    for (int _i0 = 0;_i0 < value.goals.length; ++_i0)
      tortevan.corba.idl.GoalHelper.write (ostream, value.goals[_i0]);
    ostream.write_string (value.name);
    ostream.write_string (value.desc);
    ostream.write_string (value.infoURL);
    ostream.write_string (value.logURL);
    ostream.write_long (value.debugLevel);
    ostream.write_boolean (value.outputToConsole);
  }

}              // class GoalSetHelper
