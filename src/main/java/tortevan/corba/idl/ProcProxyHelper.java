/*
 * Converts ProcProxy structs to and from CORBA streams and Any values, and builds the struct's
 * type code. read and write walk the seven fields in the same fixed order and delegate the nested
 * ProcDef to ProcDefHelper, so both ends of a connection must agree on that order. type assembles
 * a struct type code from one member entry per field and caches it.
 */
package tortevan.corba.idl;

public abstract class ProcProxyHelper
{
    private static String  _id = "IDL:idl/ProcProxy:1.0";

    public static void insert (org.omg.CORBA.Any a, ProcProxy that)
    {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
        a.type (type ());
        write (out, that);
        // The struct is encoded into a scratch stream, and that encoding is copied into the Any
        // along with the struct type code.
        a.read_value (out.create_input_stream (), type ());
    }

    public static ProcProxy extract (org.omg.CORBA.Any a)
    {
        return read (a.create_input_stream ());
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * True only while the type code is being built. A call that re-enters type() during
     * construction then gets a recursive placeholder instead of starting the build again.
     */
    private static boolean __active = false;
    synchronized public static org.omg.CORBA.TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The method already locks the helper class; this second lock also serialises
            // construction with any other code that locks TypeCode.class.
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        // Reached only when building the members re-enters type() on the same
                        // thread, for example through ProcDefHelper.type(). The placeholder refers
                        // to this struct by its repository id.
                        return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
                    }
                    __active = true;
                    // Seven entries, one per ProcProxy field, listed in the same order that read
                    // and write use.
                    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [7];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ProcDefHelper.type ();
                    _members0[0] = new org.omg.CORBA.StructMember (
                            "procDef",
                            _tcOf_members0,
                            null);
                    // tk_long is the 32-bit IDL integer, matching the int procId.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
                    _members0[1] = new org.omg.CORBA.StructMember (
                            "procId",
                            _tcOf_members0,
                            null);
                    // Bound 0 means an unbounded string; the same kind of code is built for each
                    // of the five string fields.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[2] = new org.omg.CORBA.StructMember (
                            "IOR",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[3] = new org.omg.CORBA.StructMember (
                            "status",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[4] = new org.omg.CORBA.StructMember (
                            "statusDetail",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[5] = new org.omg.CORBA.StructMember (
                            "time",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
                    _members0[6] = new org.omg.CORBA.StructMember (
                            "logURL",
                            _tcOf_members0,
                            null);
                    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ProcProxyHelper.id (), "ProcProxy", _members0);
                    // Cleared only after the finished code is stored, so later calls take the
                    // cached path.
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

    /**
     * Allocates a new ProcProxy on each call and fills its fields in declaration order, which must
     * match write below.
     */
    public static ProcProxy read (org.omg.CORBA.portable.InputStream istream)
    {
        ProcProxy value = new ProcProxy ();
        value.procDef = ProcDefHelper.read (istream);
        value.procId = istream.read_long ();
        value.IOR = istream.read_string ();
        value.status = istream.read_string ();
        value.statusDetail = istream.read_string ();
        value.time = istream.read_string ();
        value.logURL = istream.read_string ();
        return value;
    }

    /**
     * The fields of value are read directly, so a null value throws NullPointerException. Each
     * string field is passed to write_string as it is.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, ProcProxy value)
    {
        ProcDefHelper.write (ostream, value.procDef);
        ostream.write_long (value.procId);
        ostream.write_string (value.IOR);
        ostream.write_string (value.status);
        ostream.write_string (value.statusDetail);
        ostream.write_string (value.time);
        ostream.write_string (value.logURL);
    }

}
