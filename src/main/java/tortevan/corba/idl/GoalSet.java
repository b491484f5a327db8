/*
 * Carries a whole goal set across CORBA: the array of Goal records plus name, description, URLs,
 * debug level and console flag, in the order GoalSetHelper reads and writes them.
 */
package tortevan.corba.idl;

//---------------------------------------------------------------------------
/**     The GoalSet is CORBA type emulating the GoalSet class internal to
        TorteVan.
*/
//*************************************************************************

public final class GoalSet implements org.omg.CORBA.portable.IDLEntity
{ 

  public Goal[] goals = null;
  public java.lang.String name = null;
  public java.lang.String desc = null;
  public java.lang.String infoURL = null;
  public java.lang.String logURL = null;
  public int debugLevel = 0;
  public boolean outputToConsole = false;

  /**
   * All fields stay at defaults; GoalSetHelper.read fills them from the stream afterwards.
   */
  public GoalSet() { }  // ctor

  public GoalSet(Goal[] _goals, java.lang.String _name, java.lang.String _desc, java.lang.String _infoURL, java.lang.String _logURL, int _debugLevel, boolean _outputToConsole)
  {
    goals = _goals;
    name = _name;
    desc = _desc;
    infoURL = _infoURL;
    logURL = _logURL;
    debugLevel = _debugLevel;
    outputToConsole = _outputToConsole;
  }  // ctor

} // class GoalSet
