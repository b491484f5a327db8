/*
 * Mutable struct carried between CORBA peers, holding a ProcDef, an int procId and five strings.
 * Fields are public and default to null or 0. ProcProxyHelper reads and writes them in declaration
 * order, and the full constructor just assigns each one.
 */
package tortevan.corba.idl;

public final class ProcProxy implements org.omg.CORBA.portable.IDLEntity
{
    public ProcDef procDef = null;
    public int procId = (int)0;
    public String IOR = null;
    public String status = null;
    public String statusDetail = null;
    public String time = null;
    public String logURL = null;

    public ProcProxy () {
    } // ctor

    public ProcProxy (ProcDef _procDef, int _procId, String _IOR, String _status, String _statusDetail, String _time, String _logURL) {
        procDef = _procDef;
        procId = _procId;
        IOR = _IOR;
        status = _status;
        statusDetail = _statusDetail;
        time = _time;
        logURL = _logURL;
    } // ctor

}
