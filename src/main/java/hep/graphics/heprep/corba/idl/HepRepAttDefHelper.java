/*
 * Converts HepRepAttDef structs to and from CORBA streams and Any values, and describes them with
 * a lazily built struct TypeCode. insert and extract run through write and read, which handle the
 * four string members in one fixed order, so both must keep that order. The TypeCode is cached in
 * static fields shared by every caller.
 */
package hep.graphics.heprep.corba.idl;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class HepRepAttDefHelper {
    /**
     * Repository id that names the struct in its TypeCode and in any recursive reference to it.
     */
    private static String _id = "IDL:HepRepAttDef:1.0";

    public static void insert(final Any a, final HepRepAttDef that) {
        final OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Reading the written bytes back under the struct TypeCode leaves the Any holding the
        // value together with its type.
        a.read_value(out.create_input_stream(), type());
    }

    public static HepRepAttDef extract(final Any a) {
        // Decodes the Any's contents with read, so they must be laid out in the member order that
        // write uses.
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;
    /**
     * Set while the TypeCode is being built; a call that arrives during the build gets a recursive
     * TypeCode for _id instead of starting a second build.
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
                    final StructMember[] _members0 = new StructMember[4];
                    TypeCode _tcOf_members0 = null;
                    // A bound of zero makes each member an unbounded string.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("name", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("desc", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("category", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[3] = new StructMember("extra", _tcOf_members0, null);
                    __typeCode = ORB.init().create_struct_tc(id(), "HepRepAttDef", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static HepRepAttDef read(final InputStream istream) {
        final HepRepAttDef value = new HepRepAttDef();
        value.name = istream.read_string();
        value.desc = istream.read_string();
        value.category = istream.read_string();
        value.extra = istream.read_string();
        return value;
    }

    public static void write(final OutputStream ostream, final HepRepAttDef value) {
        // Members go out in the same order read takes them back; changing one order without the
        // other shifts every field.
        ostream.write_string(value.name);
        ostream.write_string(value.desc);
        ostream.write_string(value.category);
        ostream.write_string(value.extra);
    }

    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class loadClass(final String className) {
        try {
            try {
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
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) arg;
    }
}
