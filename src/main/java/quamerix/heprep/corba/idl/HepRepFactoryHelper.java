/*
 * Converts HepRepFactory object references to and from streams and Any values, and narrows generic
 * CORBA references. Unlike the struct helpers, write sends only the object reference. read hands
 * back the received object itself if it already implements the interface, or else a new
 * StubForHepRepFactory sharing that reference's delegate. narrow takes the same path but first
 * asks the object, through _is_a, whether it supports this repository id, and returns null when it
 * does not.
 */
package quamerix.heprep.corba.idl;

public final class HepRepFactoryHelper {
    /**
     * Short repository id without module path, like the sibling types; narrow checks remote
     * objects against it.
     */
    private static String _id = "IDL:HepRepFactory:1.0";

    public static void insert(org.omg.CORBA.Any a, HepRepFactory that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        // Stores the marshalled reference in the Any under the interface TypeCode, so extract can
        // match it.
        a.read_value(out.create_input_stream(), type());
    }

    public static HepRepFactory extract(org.omg.CORBA.Any a) {
        // A different TypeCode raises BAD_OPERATION instead of reading a reference.
        if (a.type().equal(type())) {
            return read(a.create_input_stream());
        }
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;

    public static org.omg.CORBA.TypeCode type() {
        if (__typeCode == null) {
            // Interface TypeCodes hold only the id and name, with no members; this build is lazy
            // and unsynchronised.
            __typeCode = org.omg.CORBA.ORB.init().create_interface_tc(id(), "HepRepFactory");
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static HepRepFactory read(org.omg.CORBA.portable.InputStream istream) {
        org.omg.CORBA.Object obj = istream.read_Object();
        // A nil reference read from the stream comes back as null.
        if (obj == null) {
            return null;
        }

        try {
            // Succeeds when the unmarshalled object already implements HepRepFactory, and then no
            // stub is created.
            return (HepRepFactory) obj;
        } catch (ClassCastException c) {
            // wrap the plain object reference in a stub sharing its delegate
            org.omg.CORBA.portable.ObjectImpl objimpl = (org.omg.CORBA.portable.ObjectImpl) obj;
            StubForHepRepFactory stub = new StubForHepRepFactory();
            // Sharing the delegate makes calls on the stub reach the same remote object as obj.
            stub._set_delegate(objimpl._get_delegate());
            return stub;
        }
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, HepRepFactory value) {
        // Only the reference goes on the wire, not any object state.
        ostream.write_Object(value);
    }

    public static HepRepFactory narrow(org.omg.CORBA.Object obj) {
        // A null reference narrows to null.
        if (obj == null) {
            return null;
        }

        try {
            return (HepRepFactory) obj;
        } catch (ClassCastException cc) {

            // Unlike read, narrow checks the type first; _is_a may make a remote call, and a false
            // answer yields null rather than an exception.
            if (obj._is_a(id())) {
                org.omg.CORBA.portable.ObjectImpl objimpl = (org.omg.CORBA.portable.ObjectImpl) obj;

                StubForHepRepFactory stub = new StubForHepRepFactory();
                stub._set_delegate(objimpl._get_delegate());

                return stub;
            }
            return null;
        }
    }

}
