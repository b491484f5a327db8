/*
 * Holds one GoalSet for CORBA out and inout parameters, delegating stream reading, writing and
 * type lookup to GoalSetHelper.
 */
package tortevan.corba.idl;

//*************************************************************************
public final class GoalSetHolder implements org.omg.CORBA.portable.Streamable
{ public GoalSet value = null;
  /**
   * value stays null until the caller sets it or _read fills it.
   */
  public GoalSetHolder () {}
  public GoalSetHolder (GoalSet initialValue)
  { value = initialValue; }
  public void _read (org.omg.CORBA.portable.InputStream i)
  { value = GoalSetHelper.read (i); }
  public void _write (org.omg.CORBA.portable.OutputStream o)
  { GoalSetHelper.write (o,value); }
  public org.omg.CORBA.TypeCode _type ()
  { return GoalSetHelper.type (); }
}                             // class GoalSetHolder
