/*
 * Converts HepRepPrimitive structs to and from CDR streams and CORBA Any values, and builds their
 * type code. Unlike the other struct helpers here, it writes no scalar fields or counts itself.
 * write hands points, attDefs and attValues to their list helpers in that order, and read takes
 * them back in the same order, matching the type code members.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPrimitiveHelper {

    private static org.omg.CORBA.TypeCode typeCode_;

    public HepRepPrimitiveHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, HepRepPrimitive val) {

        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        // Re-reading the encoded bytes with this type code leaves the Any holding both the value
        // and its type.
        any.read_value(out.create_input_stream(), type());

    }

    public static HepRepPrimitive extract(org.omg.CORBA.Any any) {

        // A mismatched type code throws BAD_OPERATION before any bytes are decoded.
        if (any.type().equal(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }

    }

    public static org.omg.CORBA.TypeCode type() {
        // Built once and cached. It depends on the point and attribute list type codes, so those
        // helpers' type() must be callable at this point.
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

            typeCode_ = orb.create_struct_tc(id(), "HepRepPrimitive", new org.omg.CORBA.StructMember[]
                    {
                            new org.omg.CORBA.StructMember("points", HepRepPointListHelper.type(), null),
                            new org.omg.CORBA.StructMember("attDefs", HepRepAttDefListHelper.type(), null),
                            new org.omg.CORBA.StructMember("attValues", HepRepAttValueListHelper.type(), null)
                    });
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:HepRepPrimitive:1.0";
    }

    public static HepRepPrimitive read(org.omg.CORBA.portable.InputStream input) {

        HepRepPrimitive result = new HepRepPrimitive();

        result.points = HepRepPointListHelper.read(input);
        result.attDefs = HepRepAttDefListHelper.read(input);
        result.attValues = HepRepAttValueListHelper.read(input);

        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, HepRepPrimitive val) {

        HepRepPointListHelper.write(out, val.points);
        HepRepAttDefListHelper.write(out, val.attDefs);
        HepRepAttValueListHelper.write(out, val.attValues);

    }

}
