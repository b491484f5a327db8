/*
 * Adapts one HepRepTypeInfo tree to Streamable and sends _read, _write and _type to
 * HepRepTypeInfoHelper. _read replaces value with a newly decoded tree.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeInfoHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepTypeInfo value;

    public HepRepTypeInfoHolder() {
    }

    public HepRepTypeInfoHolder(HepRepTypeInfo initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepTypeInfoHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepTypeInfoHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepTypeInfoHelper.type();
    }

}
