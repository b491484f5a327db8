/*
 * Encodes and decodes HepRepPoint structs on CDR streams and in CORBA Any values, and builds their
 * type code. write emits x, y and z as doubles, then the two attribute lists through their
 * helpers. read consumes them in the identical order, which also matches the type code's member
 * order. insert and extract reuse write and read, so all three must change together.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPointHelper {

    /**
     * Cached type code, null until the first type() call builds it.
     */
    private static org.omg.CORBA.TypeCode typeCode_;

    public HepRepPointHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, HepRepPoint val) {

        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static HepRepPoint extract(org.omg.CORBA.Any any) {

        if (any.type().equal(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }

    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            // The no-argument ORB.init() returns the singleton ORB, which is enough to act as a
            // type code factory.
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

            typeCode_ = orb.create_struct_tc(id(), "HepRepPoint", new org.omg.CORBA.StructMember[]
                    {
                            new org.omg.CORBA.StructMember("x", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null),
                            new org.omg.CORBA.StructMember("y", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null),
                            new org.omg.CORBA.StructMember("z", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null),
                            new org.omg.CORBA.StructMember("attDefs", HepRepAttDefListHelper.type(), null),
                            new org.omg.CORBA.StructMember("attValues", HepRepAttValueListHelper.type(), null)
                    });
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:HepRepPoint:1.0";
    }

    public static HepRepPoint read(org.omg.CORBA.portable.InputStream input) {

        HepRepPoint result = new HepRepPoint();

        // Coordinates come first, so a point at (1.0, 2.0, 3.0) starts with those three doubles
        // before any attribute data.
        result.x = input.read_double();
        result.y = input.read_double();
        result.z = input.read_double();
        result.attDefs = HepRepAttDefListHelper.read(input);
        result.attValues = HepRepAttValueListHelper.read(input);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, HepRepPoint val) {

        out.write_double(val.x);
        out.write_double(val.y);
        out.write_double(val.z);
        HepRepAttDefListHelper.write(out, val.attDefs);
        HepRepAttValueListHelper.write(out, val.attValues);
    }

}
