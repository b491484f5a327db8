/*
 * Wraps one Goal in a mutable holder so CORBA out and inout parameters can return it; _read,
 * _write and _type all delegate to GoalHelper.
 */
package tortevan.corba.idl;

//*************************************************************************
public final class GoalHolder implements org.omg.CORBA.portable.Streamable
{ public Goal value = null;
  public GoalHolder () {}
  public GoalHolder (Goal initialValue)
  { value = initialValue; }
  public void _read (org.omg.CORBA.portable.InputStream i)
  { value = GoalHelper.read (i); }
  public void _write (org.omg.CORBA.portable.OutputStream o)
  { GoalHelper.write (o,value); }
  public org.omg.CORBA.TypeCode _type ()
  { return GoalHelper.type (); }
}                             // class GoalHolder
