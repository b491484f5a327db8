/*
 * Adapts a single HepRepPrimitive to the Streamable interface, so the ORB reads, writes and types
 * it through HepRepPrimitiveHelper. value is public and is replaced on each _read.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPrimitiveHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepPrimitive value;

    public HepRepPrimitiveHolder() {
    }

    public HepRepPrimitiveHolder(HepRepPrimitive initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepPrimitiveHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepPrimitiveHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepPrimitiveHelper.type();
    }

}
