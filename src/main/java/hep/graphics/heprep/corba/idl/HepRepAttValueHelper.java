/*
 * Encodes and decodes HepRepAttValue on CORBA streams and describes its layout as a cached struct
 * TypeCode. read, write and type() all use one field order: name, value, label. loadClass supplies
 * the class object that type() locks on.
 */
package hep.graphics.heprep.corba.idl;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class HepRepAttValueHelper {
    private static String _id = "IDL:HepRepAttValue:1.0";

    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    static Class typeCodeClass;

    /**
     * Builds the TypeCode once and caches it. The second null check inside the lock stops
     * concurrent first calls from building it twice.
     */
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
                    // A nested call made while the struct is being built gets a recursive TypeCode
                    // for the same id instead of building again.
                    if (__active) {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    final StructMember[] _members0 = new StructMember[3];
                    TypeCode _tcOf_members0 = null;
                    // A bound of 0 makes the name an unbounded string.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("name", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any);
                    _members0[1] = new StructMember("value", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
                    _members0[2] = new StructMember("label", _tcOf_members0, null);
                    __typeCode = ORB.init().create_struct_tc(id(), "HepRepAttValue", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static HepRepAttValue read(final InputStream istream) {
        final HepRepAttValue value = new HepRepAttValue();
        // Fields are read in the order write emits them; changing either order would misalign
        // every later read on the stream.
        value.name = istream.read_string();
        value.value = istream.read_any();
        value.label = istream.read_long();
        return value;
    }

    public static void write(final OutputStream ostream, final HepRepAttValue value) {
        ostream.write_string(value.name);
        ostream.write_any(value.value);
        ostream.write_long(value.label);
    }

    static Class loadClass(final String className) {
        try {
            try {
                // A missing class becomes a NoClassDefFoundError that carries the original
                // exception as its cause.
                return Class.forName(className);
            } catch (final ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (final Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws the argument unchanged, and the compiler treats it as unchecked. It never returns;
     * the RuntimeException return type only lets callers write throw rethrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable arg) throws T {
        throw (T) arg;
    }
}
