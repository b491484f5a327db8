/*
 * Adapts a single HepRepPoint to Streamable, so the ORB reads, writes and types it through
 * HepRepPointHelper. Each _read replaces value.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPointHolder implements org.omg.CORBA.portable.Streamable {

    public HepRepPoint value;

    public HepRepPointHolder() {
    }

    public HepRepPointHolder(HepRepPoint initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input) {
        value = HepRepPointHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        HepRepPointHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return HepRepPointHelper.type();
    }

}
