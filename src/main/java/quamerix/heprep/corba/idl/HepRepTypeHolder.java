/*
 * Adapts one HepRepType tree to Streamable and sends _read, _write and _type to HepRepTypeHelper,
 * which handles the nested children recursively.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeHolder implements org.omg.CORBA.portable.Streamable
{
  public HepRepType value;

  public HepRepTypeHolder()
  {
  }

  public HepRepTypeHolder
    (HepRepType initial)
  {
    value = initial;
  }

  public void _read
    (org.omg.CORBA.portable.InputStream input)
  {
    value = HepRepTypeHelper.read(input);
  }

  public void _write
    (org.omg.CORBA.portable.OutputStream out)
  {
    HepRepTypeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return HepRepTypeHelper.type();
  }
}
