/*
 * Adapts a HepRepTypeInfo array to Streamable and forwards decoding, encoding and type code lookup
 * to HepRepTypeInfoListHelper. _read assigns a new array to value instead of filling the existing
 * one.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeInfoListHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepTypeInfo[] value;

    public HepRepTypeInfoListHolder() {
    }

    public HepRepTypeInfoListHolder(HepRepTypeInfo[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepTypeInfoListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepTypeInfoListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepTypeInfoListHelper.type();
    }

}
