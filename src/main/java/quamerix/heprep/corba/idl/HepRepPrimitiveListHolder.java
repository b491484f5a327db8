/*
 * Adapts a HepRepPrimitive array to Streamable and forwards decoding, encoding and type code
 * lookup to HepRepPrimitiveListHelper. _read assigns a new array to value rather than filling the
 * existing one.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPrimitiveListHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepPrimitive[] value;

    public HepRepPrimitiveListHolder() {
    }

    public HepRepPrimitiveListHolder(HepRepPrimitive[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepPrimitiveListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepPrimitiveListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepPrimitiveListHelper.type();
    }

}
