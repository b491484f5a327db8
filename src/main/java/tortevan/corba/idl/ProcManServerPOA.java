/*
 * Server-side base for a ProcManServer servant hosted by a POA: a subclass supplies the nine
 * operations, and the ORB calls _invoke for each incoming request. _invoke maps the operation name
 * to a fixed index and decodes the arguments from the request stream in parameter order. It then
 * calls the matching method on this servant and writes any result into a reply obtained from the
 * response handler. _this turns the servant's object reference into a typed ProcManServer through
 * ProcManServerHelper.narrow.
 */
package tortevan.corba.idl;

public abstract class ProcManServerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ProcManServerOperations {

    /**
     * The reference comes from the Servant base class and is typed by narrow, which wraps it in a
     * stub when it is not already a ProcManServer.
     */
    public ProcManServer _this() {
        return ProcManServerHelper.narrow (super._this_object());
    }

    /**
     * Same as the no-argument form, but the reference is obtained with respect to the given ORB.
     */
    public ProcManServer _this(org.omg.CORBA.ORB orb) {
        return ProcManServerHelper.narrow (super._this_object(orb));
    }

    /**
     * Maps operation names to switch indices. It is filled once at class load and only read
     * afterwards, and each index must match a case label in _invoke.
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
     * Returns the reply stream for a handled request, or throws before any reply is created.
     */
    public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        org.omg.CORBA.portable.OutputStream out = null;
        Integer methodIndex = (Integer) _methods.get (method);
        // A name missing from the table fails here with BAD_OPERATION, completion status maybe,
        // before any argument is read.
        if (methodIndex == null) {
            throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }

        switch (methodIndex.intValue ()) {

            case 0: {
                GoalSet $result = null;
                $result = this.getGoalSetWithProcs ();
                // The reply is created only after the implementation returns, and the returned
                // GoalSet, null included, is handed to GoalSetHelper.write after that.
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
                // Arguments must be read in the order the client wrote them: first the COD string,
                // then the GoalSet.
                String COD = in.read_string ();
                GoalSet goalSet = GoalSetHelper.read (in);
                this.setCurrentGoalSet (COD, goalSet);
                // A void operation still creates an empty reply, which tells the client the call
                // finished.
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
                // The IDL long type maps to a Java int, so procId is read as a 32-bit value.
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
                out = rh.createReply ();
                break;
            }

            // Reached only if the table holds an index with no case here.
            default:
                throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }

        return out;
    }

    /**
     * Holds the single repository id this servant supports. _all_interfaces returns a clone of it,
     * so callers cannot alter the shared array.
     */
    private static String[] __ids = {
        "IDL:idl/ProcManServer:1.0"
    };

    public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId) {
        return (String[])__ids.clone ();
    }

}
