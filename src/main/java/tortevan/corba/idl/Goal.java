/*
 * Holds one goal as a plain public-field record that CORBA streams can carry: a process
 * definition, the array of process proxies, descriptive strings, outage flags and integer limits.
 * GoalHelper reads, writes and describes the fields in exactly this declared order, and
 * GoalSetAdapter copies them to and from the internal goal type.
 */
package tortevan.corba.idl;

//---------------------------------------------------------------------------
/**     The Goal is CORBA type emulating the Goal class internal to
        TorteVan.
*/
//*************************************************************************

public final class Goal implements org.omg.CORBA.portable.IDLEntity
{ 

  public ProcDef procDef = null;
  public ProcProxy[] procProxies = null;
  public java.lang.String name = null;
  public java.lang.String desc = null;
  public java.lang.String infoURL = null;
  public boolean isDown = false;
  public java.lang.String outageReason = null;
  public java.lang.String outageEstEndTime = null;
  public boolean statusMonitored = false;
  public int minToKeepReady = 0;
  public int trackingPeriod = 0;
  public int maxBusyIdleTime = 0;
  public int maxProcsAllowed = 0;
  public int estStartTime = 0;
  public int replacementDelayTime = 0;
  public int maxProcsRecentlyBusy = 0;

  /**
   * Leaves every field at its default (null, false or 0); GoalHelper.read builds the value this
   * way and then assigns each field from the stream.
   */
  public Goal() { }  // ctor

  /**
   * Stores each argument unchanged, with no checks, so null arrays or strings pass straight
   * through to the fields.
   */
  public Goal(ProcDef _procDef, ProcProxy[] _procProxies, java.lang.String _name, java.lang.String _desc, java.lang.String _infoURL, boolean _isDown, java.lang.String _outageReason, java.lang.String _outageEstEndTime, boolean _statusMonitored, int _minToKeepReady, int _trackingPeriod, int _maxBusyIdleTime, int _maxProcsAllowed, int _estStartTime, int _replacementDelayTime, int _maxProcsRecentlyBusy)
  {
    procDef = _procDef;
    procProxies = _procProxies;
    name = _name;
    desc = _desc;
    infoURL = _infoURL;
    isDown = _isDown;
    outageReason = _outageReason;
    outageEstEndTime = _outageEstEndTime;
    statusMonitored = _statusMonitored;
    minToKeepReady = _minToKeepReady;
    trackingPeriod = _trackingPeriod;
    maxBusyIdleTime = _maxBusyIdleTime;
    maxProcsAllowed = _maxProcsAllowed;
    estStartTime = _estStartTime;
    replacementDelayTime = _replacementDelayTime;
    maxProcsRecentlyBusy = _maxProcsRecentlyBusy;
  }  // ctor

} // class Goal
