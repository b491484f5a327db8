/*
 * Wraps one ProcProxy for use as a CORBA out or inout argument. Reading, writing and the type code
 * are delegated to ProcProxyHelper, and value starts as null.
 */
package tortevan.corba.idl;

public final class ProcProxyHolder implements org.omg.CORBA.portable.Streamable
{
    public ProcProxy value = null;

    public ProcProxyHolder () {}

    public ProcProxyHolder (ProcProxy initialValue)
    {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream istream)
    {
        value = ProcProxyHelper.read (istream);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream ostream)
    {
        ProcProxyHelper.write (ostream, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ProcProxyHelper.type ();
    }

}
