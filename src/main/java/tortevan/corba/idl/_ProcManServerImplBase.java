/*
 * Server-side base for a ProcManServer implementation that is itself a CORBA object rather than a
 * POA servant: a subclass implements the operations, and incoming requests arrive at _invoke.
 * Dispatch follows the same path as in ProcManServerPOA: a name-to-index table, arguments decoded
 * in parameter order, a call on this object, and a reply built from the response handler. _ids
 * reports the single repository id this object answers to.
 */
package tortevan.corba.idl;

public abstract class _ProcManServerImplBase extends org.omg.CORBA.portable.ObjectImpl implements ProcManServer, org.omg.CORBA.portable.InvokeHandler {

    /**
     * Fixed name-to-index table, filled once when the class loads. Every index must have a
     * matching case in _invoke, and names outside the table are rejected.
     */
    private static java.util.Hashtable _methods = new java.util.Hashtable ();
    static {
        _methods.put ("getGoalSetWithProcs", new Integer (0));
        _methods.put ("getCurrentGoalSet", new Integer (1));
        _methods.put ("setCurrentGoalSet", new Integer (2));
        _methods.put ("getSavedGoalSet", new Integer (3));
        _methods.put ("setSavedGoalSet", new Integer (4));
        _methods.put ("setOutputLevel", new Integer (5));
        _methods.put ("setLogRetentionPeriod", new Integer (6));
        _methods.put ("stopProcess", new Integer (7));
        _methods.put ("stopProcMan", new Integer (8));
    }

    /**
     * Called by the ORB for each request aimed at this object. It returns the reply stream, or
     * throws before any reply exists.
     */
    public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        org.omg.CORBA.portable.OutputStream out = null;
        Integer methodIndex = (Integer) _methods.get (method);
        // An unknown operation name fails here with BAD_OPERATION, completion status maybe,
        // without reading the input stream.
        if (methodIndex == null) {
            throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }

        switch (methodIndex.intValue ()) {

            case 0: {
                GoalSet $result = null;
                $result = this.getGoalSetWithProcs ();
                // The reply is created only after the implementation returns, and the GoalSet is
                // encoded into it afterwards.
                out = rh.createReply ();
                GoalSetHelper.write (out, $result);
                break;
            }

            case 1: {
                GoalSet $result = null;
                $result = this.getCurrentGoalSet ();
                out = rh.createReply ();
                GoalSetHelper.write (out, $result);
                break;
            }

            case 2: {
                // Decoding order follows the parameter list: first the COD string, then the
                // GoalSet struct.
                String COD = in.read_string ();
                GoalSet goalSet = GoalSetHelper.read (in);
                this.setCurrentGoalSet (COD, goalSet);
                out = rh.createReply ();
                break;
            }

            case 3: {
                String COD = in.read_string ();
                String goalSetName = in.read_string ();
                GoalSet $result = null;
                $result = this.getSavedGoalSet (COD, goalSetName);
                out = rh.createReply ();
                GoalSetHelper.write (out, $result);
                break;
            }

            case 4: {
                String COD = in.read_string ();
                String goalSetName = in.read_string ();
                GoalSet goalSet = GoalSetHelper.read (in);
                this.setSavedGoalSet (COD, goalSetName, goalSet);
                out = rh.createReply ();
                break;
            }

            case 5: {
                String COD = in.read_string ();
                String goalName = in.read_string ();
                int procId = in.read_long ();
                String outPutLevel = in.read_string ();
                this.setOutputLevel (COD, goalName, procId, outPutLevel);
                out = rh.createReply ();
                break;
            }

            case 6: {
                String COD = in.read_string ();
                String goalName = in.read_string ();
                int procId = in.read_long ();
                // Both values arrive as IDL longs, so procId and then logRetentionPeriod are each
                // read as 32-bit ints.
                int logRetentionPeriod = in.read_long ();
                this.setLogRetentionPeriod (COD, goalName, procId, logRetentionPeriod);
                out = rh.createReply ();
                break;
            }

            case 7: {
                String COD = in.read_string ();
                String goalName = in.read_string ();
                int procId = in.read_long ();
                this.stopProcess (COD, goalName, procId);
                out = rh.createReply ();
                break;
            }

            case 8: {
                String COD = in.read_string ();
                this.stopProcMan (COD);
                // Even with no result, an empty reply is created and returned, which tells the
                // client the call finished.
                out = rh.createReply ();
                break;
            }

            // Reached only if the table holds an index with no case here.
            default:
                throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }

        return out;
    }

    private static String[] __ids = {
        "IDL:idl/ProcManServer:1.0"
    };

    /**
     * The same static array, holding only the ProcManServer repository id, is returned on every
     * call.
     */
    public String[] _ids () {
        return __ids;
    }

}
