/*
 * Wraps one ProcManServer reference for use as a CORBA out or inout argument. Stream reading,
 * writing and the type code all come from ProcManServerHelper, and value starts as null.
 */
package tortevan.corba.idl;

public final class ProcManServerHolder implements org.omg.CORBA.portable.Streamable
{
    public ProcManServer value = null;

    public ProcManServerHolder () {}

    public ProcManServerHolder (ProcManServer initialValue)
    {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream istream)
    {
        value = ProcManServerHelper.read (istream);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream ostream)
    {
        ProcManServerHelper.write (ostream, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ProcManServerHelper.type ();
    }

}
