/*
 * Converts HepRepInstance structs to and from CDR streams and CORBA Any values, and supplies their
 * type code. write and read walk the five fields in one fixed order: types, primitives, points,
 * attDefs, attValues. The member order in the type code is the same, so changing one of the three
 * without the others breaks decoding. insert and extract go through the same write and read, so
 * the stream layout and the type code form one contract shared by every entry point.
 */
package quamerix.heprep.corba.idl;

final public class HepRepInstanceHelper {

    /**
     * Built on the first type() call and reused by every later call.
     */
    private static org.omg.CORBA.TypeCode typeCode_;

    public HepRepInstanceHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, HepRepInstance val) {

        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        // The Any takes the encoded bytes back together with this type code, so it stores the
        // value and its type as one.
        any.read_value(out.create_input_stream(), type());

    }

    public static HepRepInstance extract(org.omg.CORBA.Any any) {

        // Type codes are compared structurally with equal. Any other struct in the Any raises
        // BAD_OPERATION instead of being misread.
        if (any.type().equal(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }

    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

            typeCode_ = orb.create_struct_tc(id(), "HepRepInstance", new org.omg.CORBA.StructMember[]
                    {
                            new org.omg.CORBA.StructMember("types", orb.create_sequence_tc(0, orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null),
                            new org.omg.CORBA.StructMember("primitives", HepRepPrimitiveListHelper.type(), null),
                            new org.omg.CORBA.StructMember("points", HepRepPointListHelper.type(), null),
                            new org.omg.CORBA.StructMember("attDefs", HepRepAttDefListHelper.type(), null),
                            new org.omg.CORBA.StructMember("attValues", HepRepAttValueListHelper.type(), null)
                    });
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:HepRepInstance:1.0";
    }

    public static HepRepInstance read(org.omg.CORBA.portable.InputStream input) {

        HepRepInstance result = new HepRepInstance();
        // The types sequence travels as a count followed by each element. For two entries the
        // stream holds 2, then two encoded Anys.
        int size = input.read_ulong();
        result.types = new org.omg.CORBA.Any[size];
        for (int i = 0; i < size; ++i) {
            result.types[i] = input.read_any();
        }

        result.primitives = HepRepPrimitiveListHelper.read(input);
        result.points = HepRepPointListHelper.read(input);
        result.attDefs = HepRepAttDefListHelper.read(input);
        result.attValues = HepRepAttValueListHelper.read(input);

        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, HepRepInstance val) {

        // val and val.types must be non-null, because the length is read before anything is
        // written.
        int size = val.types.length;
        out.write_ulong(size);
        for (int i = 0; i < size; ++i) {
            out.write_any(val.types[i]);
        }

        HepRepPrimitiveListHelper.write(out, val.primitives);
        HepRepPointListHelper.write(out, val.points);
        HepRepAttDefListHelper.write(out, val.attDefs);
        HepRepAttValueListHelper.write(out, val.attValues);

    }

}
