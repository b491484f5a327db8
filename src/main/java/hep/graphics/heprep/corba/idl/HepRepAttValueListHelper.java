/*
 * Marshals an array of HepRepAttValue as a CORBA sequence: a long count followed by each element,
 * encoded by HepRepAttValueHelper.
 */
package hep.graphics.heprep.corba.idl;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class HepRepAttValueListHelper {
    private static String _id = "IDL:HepRepAttValueList:1.0";

    public static String id() {
        return _id;
    }

    public static HepRepAttValue[] read(final InputStream istream) {
        int _len0 = istream.read_long();
        // A negative count is reported as a MARSHAL error, not the NegativeArraySizeException the
        // allocation would throw.
        if (_len0 < 0) {
            throw new MARSHAL("Negative sequence length: " + _len0);
        }
        final HepRepAttValue[] result = new HepRepAttValue[_len0];
        for (int i0 = 0; i0 < _len0; i0++) {
            result[i0] = HepRepAttValueHelper.read(istream);
        }
        return result;
    }

    public static void write(final OutputStream ostream, final HepRepAttValue[] s) {
        // The count goes first so read knows how many elements to allocate and decode.
        ostream.write_long(s.length);
        for (int i0 = 0; i0 < s.length; i0++) {
            HepRepAttValueHelper.write(ostream, s[i0]);
        }
    }
}
