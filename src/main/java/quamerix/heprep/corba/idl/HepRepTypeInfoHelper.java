/*
 * Converts HepRepTypeInfo trees to and from CDR streams and CORBA Any values, and builds their
 * type code. It follows the same recursive pattern as HepRepTypeHelper but carries only names,
 * versions, subtypes and attributes. write and read recurse into each subtype, so the tree is laid
 * out depth first, with each node's attribute lists after all its subtypes. The field order in
 * write, read and the type code must agree.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeInfoHelper {

    private static org.omg.CORBA.TypeCode typeCode_;

    public HepRepTypeInfoHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, HepRepTypeInfo val) {

        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());

    }

    public static HepRepTypeInfo extract(org.omg.CORBA.Any any) {

        // Only an Any whose type code equals this one is decoded. Anything else raises
        // BAD_OPERATION.
        if (any.type().equal(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }

    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

            // "subTypes" is a sequence of the enclosing struct (recursion offset 1)
            typeCode_ =
                    orb.create_struct_tc(id(), "HepRepTypeInfo", new org.omg.CORBA.StructMember[]
                            {
                                    new org.omg.CORBA.StructMember("name", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                                    new org.omg.CORBA.StructMember("version", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                                    new org.omg.CORBA.StructMember("subTypes", orb.create_recursive_sequence_tc(0, 1), null),
                                    new org.omg.CORBA.StructMember("attDefs", HepRepAttDefListHelper.type(), null),
                                    new org.omg.CORBA.StructMember("attValues", HepRepAttValueListHelper.type(), null)
                            });
        }

        return typeCode_;
    }

    public static String id() {
        return "IDL:HepRepTypeInfo:1.0";
    }

    public static HepRepTypeInfo read(org.omg.CORBA.portable.InputStream input) {
        HepRepTypeInfo result = new HepRepTypeInfo();

        result.name = input.read_string();
        result.version = input.read_string();

        // Each subtype is read in full, including its own subtypes, before the next element or
        // this node's attribute lists. A leaf contributes a count of 0.
        int size = input.read_ulong();
        result.subTypes = new HepRepTypeInfo[size];
        for (int i = 0; i < size; ++i) {
            result.subTypes[i] = read(input);
        }

        result.attDefs = HepRepAttDefListHelper.read(input);
        result.attValues = HepRepAttValueListHelper.read(input);

        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, HepRepTypeInfo val) {
        out.write_string(val.name);
        out.write_string(val.version);

        // val.subTypes and each entry must be non-null, because the length is read and every entry
        // is written recursively.
        int size = val.subTypes.length;
        out.write_ulong(size);
        for (int i = 0; i < size; ++i) {
            write(out, val.subTypes[i]);
        }

        HepRepAttDefListHelper.write(out, val.attDefs);
        HepRepAttValueListHelper.write(out, val.attValues);
    }

}
