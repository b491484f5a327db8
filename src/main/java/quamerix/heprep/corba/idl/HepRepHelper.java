/*
 * Converts HepRep object references to and from streams and Any values, and narrows generic
 * references to HepRep. write sends only the reference. read returns the received object when it
 * already implements HepRep, or else wraps it in a StubForHepRep sharing its delegate. narrow
 * wraps only after _is_a confirms the repository id, and returns null for null input or for an
 * object that does not match.
 */
package quamerix.heprep.corba.idl;

public final class HepRepHelper {
    private static String _id = "IDL:HepRep:1.0";

    public static void insert(org.omg.CORBA.Any a, HepRep that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        // Loads the marshalled reference into the Any under the interface TypeCode so extract can
        // match it.
        a.read_value(out.create_input_stream(), type());
    }

    public static HepRep extract(org.omg.CORBA.Any a) {
        // Any other TypeCode raises BAD_OPERATION.
        if (a.type().equal(type())) {
            return read(a.create_input_stream());
        }
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;

    public static org.omg.CORBA.TypeCode type() {
        if (__typeCode == null) {
            // Built lazily from the id and name only; unsynchronised, so racing first calls may
            // each create one.
            __typeCode = org.omg.CORBA.ORB.init().create_interface_tc(id(), "HepRep");
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static HepRep read(org.omg.CORBA.portable.InputStream istream) {
        org.omg.CORBA.Object obj = istream.read_Object();
        // A nil reference on the stream becomes null.
        if (obj == null) {
            return null;
        }

        try {
            return (HepRep) obj;
        } catch (ClassCastException c) {
            // wrap the plain object reference in a stub sharing its delegate
            org.omg.CORBA.portable.ObjectImpl objimpl = (org.omg.CORBA.portable.ObjectImpl) obj;
            StubForHepRep stub = new StubForHepRep();
            // The stub takes over the reference's delegate, so its invocations reach the same
            // remote object.
            stub._set_delegate(objimpl._get_delegate());
            return stub;
        }
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, HepRep value) {
        ostream.write_Object(value);
    }

    public static HepRep narrow(org.omg.CORBA.Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            return (HepRep) obj;
        } catch (ClassCastException cc) {

            // _is_a may contact the remote object; a mismatch returns null rather than throwing.
            if (obj._is_a(id())) {
                org.omg.CORBA.portable.ObjectImpl objimpl = (org.omg.CORBA.portable.ObjectImpl) obj;

                StubForHepRep stub = new StubForHepRep();
                stub._set_delegate(objimpl._get_delegate());

                return stub;
            }
            return null;
        }
    }

}
