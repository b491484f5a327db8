/*
 * Adapts a HepRepPoint array to Streamable and forwards decoding, encoding and type code lookup to
 * HepRepPointListHelper. _read assigns a new array to value.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPointListHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepPoint[] value;

    public HepRepPointListHolder() {
    }

    public HepRepPointListHolder(HepRepPoint[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepPointListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepPointListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepPointListHelper.type();
    }

}
