/*
 * Converts Goal values to and from CORBA streams and Any containers, and supplies their type code
 * and repository id. write emits the fields in a fixed order and read consumes them in that same
 * order, so a field added or moved must change both methods and the member list in type()
 * together. insert and extract build on write and read, while the nested ProcDef and ProcProxy
 * parts are handed to their own helpers.
 */
package tortevan.corba.idl;

//*************************************************************************
public abstract class GoalHelper
{

  /**
   * Repository id returned by id() and used both as the struct type code's id and as the target of
   * the recursive placeholder in type().
   */
  private static String  _id = "IDL:idl/Goal:1.0";


  public static void insert (org.omg.CORBA.Any a, Goal that)
  {
    // Encodes the value into a stream made by the Any, then has the Any read it back with the Goal
    // type code, so the Any ends up holding the encoded value together with its type.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static Goal extract (org.omg.CORBA.Any a)
  {
    // Decodes through read, which checks no type, so the Any must already hold a value encoded as
    // a Goal.
    return read (a.create_input_stream ());
  }

  /**
   * Cached type code, built on the first call to type() and returned by every later call.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() is building the type code, so a nested call on the same thread can be
   * detected.
   */
  private static boolean __active = false;
  /**
   * Builds the struct type code lazily under both the method lock and a lock on TypeCode.class,
   * checking the cache again inside so only one thread builds it.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Both locks are reentrant, so a call back into type() from the same thread while
          // members are being built lands here and gets a recursive type code naming _id instead
          // of recursing without end.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Sixteen members, one per Goal field, in the same order as read and write.
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember [16];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = tortevan.corba.idl.ProcDefHelper.type ();
          _members[0] = new org.omg.CORBA.StructMember (
            "procDef",
            _tcOf_members0,
            null);
          _tcOf_members0 = tortevan.corba.idl.ProcProxyHelper.type ();
          // Wraps the ProcProxy type code in a sequence; bound 0 means unbounded, matching the
          // variable-length array.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _members[1] = new org.omg.CORBA.StructMember (
            "procProxies",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[2] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[3] = new org.omg.CORBA.StructMember (
            "desc",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[4] = new org.omg.CORBA.StructMember (
            "infoURL",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members[5] = new org.omg.CORBA.StructMember (
            "isDown",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[6] = new org.omg.CORBA.StructMember (
            "outageReason",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members[7] = new org.omg.CORBA.StructMember (
            "outageEstEndTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members[8] = new org.omg.CORBA.StructMember (
            "statusMonitored",
            _tcOf_members0,
            null);
          // The CORBA long kind is 32 bits, matching the Java int fields.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[9] = new org.omg.CORBA.StructMember (
            "minToKeepReady",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[10] = new org.omg.CORBA.StructMember (
            "trackingPeriod",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[11] = new org.omg.CORBA.StructMember (
            "maxBusyIdleTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[12] = new org.omg.CORBA.StructMember (
            "maxProcsAllowed",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[13] = new org.omg.CORBA.StructMember (
            "estStartTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[14] = new org.omg.CORBA.StructMember (
            "replacementDelayTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members[15] = new org.omg.CORBA.StructMember (
            "maxProcsRecentlyBusy",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (GoalHelper.id (), "Goal", _members);
          // Cleared only after the cache is set, so later calls return __typeCode directly.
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

  public static Goal read (org.omg.CORBA.portable.InputStream istream)
  {
    Goal value = new Goal ();
    value.procDef = tortevan.corba.idl.ProcDefHelper.read (istream);
    // A sequence arrives as its length followed by that many elements; a negative length makes the
    // array creation throw NegativeArraySizeException.
    int _procProxies_len0 = istream.read_long ();
    value.procProxies = new tortevan.corba.idl.ProcProxy[_procProxies_len0];
    for (int _o1 = 0;_o1 < value.procProxies.length; ++_o1)
      value.procProxies[_o1] = tortevan.corba.idl.ProcProxyHelper.read (istream);
    value.name = istream.read_string ();
    value.desc = istream.read_string ();
    value.infoURL = istream.read_string ();
    value.isDown = istream.read_boolean ();
    value.outageReason = istream.read_string ();
    value.outageEstEndTime = istream.read_string ();
    value.statusMonitored = istream.read_boolean ();
    value.minToKeepReady = istream.read_long ();
    value.trackingPeriod = istream.read_long ();
    value.maxBusyIdleTime = istream.read_long ();
    value.maxProcsAllowed = istream.read_long ();
    value.estStartTime = istream.read_long ();
    value.replacementDelayTime = istream.read_long ();
    value.maxProcsRecentlyBusy = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, Goal value)
  {
    tortevan.corba.idl.ProcDefHelper.write (ostream, value.procDef);
    // Writes the length first so read can size the array; a null procProxies array throws
    // NullPointerException here, and GoalSetAdapter.putToCorba supplies an empty array rather than
    // null when processes are excluded.
    ostream.write_long (value.procProxies.length);
    for (int _i0 = 0;_i0 < value.procProxies.length; ++_i0)
      tortevan.corba.idl.ProcProxyHelper.write (ostream, value.procProxies[_i0]);
    ostream.write_string (value.name);
    ostream.write_string (value.desc);
    ostream.write_string (value.infoURL);
    ostream.write_boolean (value.isDown);
    ostream.write_string (value.outageReason);
    ostream.write_string (value.outageEstEndTime);
    ostream.write_boolean (value.statusMonitored);
    ostream.write_long (value.minToKeepReady);
    ostream.write_long (value.trackingPeriod);
    ostream.write_long (value.maxBusyIdleTime);
    ostream.write_long (value.maxProcsAllowed);
    // estStartTime stays in slot 13, between maxProcsAllowed and replacementDelayTime, matching
    // read, the type code and Goal's constructor.
    ostream.write_long (value.estStartTime);
    ostream.write_long (value.replacementDelayTime);
    ostream.write_long (value.maxProcsRecentlyBusy);
  }

}              // class GoalHelper
