/*
 * Converts HepRepType structs, which nest lists of further HepRepTypes, to and from CORBA streams
 * and Any values, and gives their struct TypeCode. write and read walk the tree depth first: three
 * strings, a count and each child type in full, then the attribute definition and value lists
 * through their own helpers. The TypeCode is built once and cached in static fields, with the
 * child list pointing back to the struct's own id.
 */
package hep.graphics.heprep.corba.idl;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class HepRepTypeHelper {
    private static String _id = "IDL:HepRepType:1.0";

    public static void insert(final Any a, final HepRepType that) {
        final OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Writing and then reading back through a stream stores the value in the Any under the
        // struct TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    public static HepRepType extract(final Any a) {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while this class builds its TypeCode, so a request made in the middle of that
     * build receives a recursive TypeCode for _id rather than starting again.
     */
    private static boolean __active = false;
    static Class typeCodeClass;

    public synchronized static TypeCode type() {
        if (__typeCode == null) {
            Class cls;
            if (typeCodeClass == null) {
                cls = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = cls;
            } else {
                cls = typeCodeClass;
            }
            synchronized (cls) {
                if (__typeCode == null) {
                    if (__active) {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    final StructMember[] _members0 = new StructMember[6];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("name", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("desc", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("infoURL", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, ORB.init().create_recursive_tc(_id));
                    // The types member is a sequence of this struct itself, so its elements take
                    // the recursive type code of the struct's own id.
                    _members0[3] = new StructMember("types", _tcOf_members0, null);
                    // The attDefs member is a sequence of HepRepAttDef structs wrapped in an alias
                    // named by HepRepAttDefListHelper's id; the attValues member below is built
                    // the same way.
                    _tcOf_members0 = HepRepAttDefHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(HepRepAttDefListHelper.id(), "HepRepAttDefList",
                            _tcOf_members0);
                    _members0[4] = new StructMember("attDefs", _tcOf_members0, null);
                    _tcOf_members0 = HepRepAttValueHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(HepRepAttValueListHelper.id(), "HepRepAttValueList",
                            _tcOf_members0);
                    _members0[5] = new StructMember("attValues", _tcOf_members0, null);
                    __typeCode = ORB.init().create_struct_tc(id(), "HepRepType", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static HepRepType read(final InputStream istream) {
        final HepRepType value = new HepRepType();
        value.name = istream.read_string();
        value.desc = istream.read_string();
        value.infoURL = istream.read_string();
        // A count of zero yields an empty types array; a negative count cannot be a sequence
        // length, so reading stops with MARSHAL.
        int _len0 = istream.read_long();
        if (_len0 < 0) {
            throw new MARSHAL("Negative sequence length: " + _len0);
        }
        final List<HepRepType> _types0 = new ArrayList<HepRepType>();
        for (int l0 = 0; l0 < _len0; l0++) {
            // Each child is read in full, including its own children and lists, before the next
            // one starts, mirroring write.
            _types0.add(HepRepTypeHelper.read(istream));
        }
        value.types = _types0.toArray(new HepRepType[_types0.size()]);
        value.attDefs = HepRepAttDefListHelper.read(istream);
        value.attValues = HepRepAttValueListHelper.read(istream);
        return value;
    }

    public static void write(final OutputStream ostream, final HepRepType value) {
        ostream.write_string(value.name);
        ostream.write_string(value.desc);
        ostream.write_string(value.infoURL);
        // Example: a type with two children writes its three strings, the long 2, the first child
        // complete with its subtree, the second child, then this type's attDefs and attValues.
        ostream.write_long(value.types.length);
        for (int i0 = 0; i0 < value.types.length; i0++) {
            HepRepTypeHelper.write(ostream, value.types[i0]);
        }
        HepRepAttDefListHelper.write(ostream, value.attDefs);
        HepRepAttValueListHelper.write(ostream, value.attValues);
    }

    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(final String className) {
        try {
            try {
                // Only ClassNotFoundException is turned into NoClassDefFoundError, with the
                // original exception kept as its cause.
                return Class.forName(className);
            } catch (final ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (final Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable arg) throws T {
        // Because T is erased, the cast performs no check and the argument is thrown as it is,
        // checked or not.
        throw (T) arg;
    }
}
