/*
 * Wraps a HepRepInstance array as a Streamable and hands decoding, encoding and the type code to
 * HepRepInstanceListHelper. _read assigns a new array to value rather than filling the old one.
 */
package quamerix.heprep.corba.idl;

final public class HepRepInstanceListHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepInstance[] value;

    public HepRepInstanceListHolder() {
    }

    public HepRepInstanceListHolder(HepRepInstance[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepInstanceListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepInstanceListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepInstanceListHelper.type();
    }

}
