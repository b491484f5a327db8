/*
 * Wraps one HepRepInstance as a Streamable so the ORB can read, write and type it through
 * HepRepInstanceHelper. _read replaces value with a newly decoded struct.
 */
package quamerix.heprep.corba.idl;

final public class HepRepInstanceHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepInstance value;

    public HepRepInstanceHolder() {
    }

    public HepRepInstanceHolder(HepRepInstance initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepInstanceHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepInstanceHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepInstanceHelper.type();
    }

}
