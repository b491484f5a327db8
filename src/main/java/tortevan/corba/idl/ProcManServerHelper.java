/*
 * Converts ProcManServer references to and from CORBA streams, Any values and plain object
 * references. Writing sends the reference itself through write_Object. Reading asks the stream for
 * an object of the stub class and passes it through narrow, so callers get a ProcManServer, null,
 * or a BAD_PARAM exception. The interface type code is built once and then cached.
 */
package tortevan.corba.idl;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ProcManServerHelper {

    private static String  _id = "IDL:idl/ProcManServer:1.0";

    public static void insert (Any a, ProcManServer that) {
        OutputStream out = a.create_output_stream ();
        a.type (type ());
        write (out, that);
        // The reference is first encoded into a scratch stream, and read_value then copies that
        // encoding into the Any together with the interface type code.
        a.read_value (out.create_input_stream (), type ());
    }

    public static ProcManServer extract (Any a) {
        return read (a.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * Synchronized so that concurrent first calls build only one type code; every later call
     * returns the cached instance.
     */
    synchronized public static TypeCode type () {
        if (__typeCode == null)
            __typeCode = ORB.init ().create_interface_tc (ProcManServerHelper.id (), "ProcManServer");
        return __typeCode;
    }

    public static String id () {
        return _id;
    }

    public static ProcManServer read (InputStream istream) {
        return narrow (istream.read_Object (_ProcManServerStub.class));
    }

    public static void write (OutputStream ostream, ProcManServer value) {
        ostream.write_Object (value);
    }

    /**
     * A null reference stays null, and an object that already implements the interface is returned
     * unchanged. Any other object is asked through _is_a whether it supports this repository id,
     * and it is rejected with BAD_PARAM if it does not.
     */
    public static ProcManServer narrow (org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        else if (obj instanceof ProcManServer)
            return (ProcManServer)obj;
        else if (!obj._is_a (id()))
            throw new org.omg.CORBA.BAD_PARAM();
        else {
            // The cast requires obj to be an ObjectImpl. The new stub takes over its delegate, so
            // calls on the stub go through the same ORB delegate as the original reference.
            org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
            _ProcManServerStub stub = new _ProcManServerStub ();
            stub._set_delegate(delegate);
            return stub;
        }
    }

}
