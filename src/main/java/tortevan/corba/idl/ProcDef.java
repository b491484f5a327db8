package tortevan.corba.idl;

//---------------------------------------------------------------------------
/**     The ProcDef is CORBA type emulating the ProcDef class internal to
        TorteVan.
*/
//*************************************************************************

public final class ProcDef implements org.omg.CORBA.portable.IDLEntity
{ 

  /**
   * Field order matches ProcDefHelper's struct members and its read and write order.
   * logRetentionPeriod travels as a 32-bit IDL long.
   */
  public java.lang.String command = null;
  public java.lang.String stopCommand = null;
  public java.lang.String outputLevel = null;
  public int logRetentionPeriod = 0;

  public ProcDef() { }  // ctor

  public ProcDef(java.lang.String _command, java.lang.String _stopCommand, java.lang.String _outputLevel, int _logRetentionPeriod)
  {
    command = _command;
    stopCommand = _stopCommand;
    outputLevel = _outputLevel;
    logRetentionPeriod = _logRetentionPeriod;
  }  // ctor

} // class ProcDef
