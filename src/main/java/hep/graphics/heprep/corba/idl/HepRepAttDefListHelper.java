/*
 * Marshals an array of HepRepAttDef as a CORBA sequence. It writes a long count, then each element
 * in order. HepRepAttDefHelper handles the encoding of each element.
 */
package hep.graphics.heprep.corba.idl;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class HepRepAttDefListHelper {
    private static String _id = "IDL:HepRepAttDefList:1.0";

    public static String id() {
        return _id;
    }

    public static HepRepAttDef[] read(final InputStream istream) {
        int _len0 = istream.read_long();
        // A negative count is reported as a MARSHAL error, not the NegativeArraySizeException the
        // allocation would throw.
        if (_len0 < 0) {
            throw new MARSHAL("Negative sequence length: " + _len0);
        }
        final HepRepAttDef[] result = new HepRepAttDef[_len0];
        for (int i0 = 0; i0 < _len0; i0++) {
            result[i0] = HepRepAttDefHelper.read(istream);
        }
        return result;
    }

    public static void write(final OutputStream ostream, final HepRepAttDef[] s) {
        // The count goes first so read knows how many elements to allocate and decode.
        ostream.write_long(s.length);
        for (int i0 = 0; i0 < s.length; i0++) {
            HepRepAttDefHelper.write(ostream, s[i0]);
        }
    }
}
