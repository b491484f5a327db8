/*
 * Wraps one ProcDef so it can be passed as a CORBA out or inout argument. Reading, writing and the
 * type code are all delegated to ProcDefHelper, and value starts as null.
 */
package tortevan.corba.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ProcDefHolder implements Streamable
{
    public ProcDef value = null;

    public ProcDefHolder () {}

    public ProcDefHolder (ProcDef initialValue)
    {
        value = initialValue;
    }

    public void _read (final InputStream istream)
    {
        value = ProcDefHelper.read (istream);
    }

    public void _write (final OutputStream ostream)
    {
        ProcDefHelper.write (ostream, value);
    }

    public TypeCode _type ()
    {
        return ProcDefHelper.type ();
    }

}
