/*
 * Every remote operation follows one pattern: open a named request that expects a reply, write the
 * arguments, call _invoke, read a GoalSet result through GoalSetHelper where there is one, and
 * release the reply stream in finally. Because no user exceptions are declared, any
 * ApplicationException in a reply becomes a MARSHAL that carries the exception's repository id. A
 * RemarshalException makes the method call itself again with the same arguments, which builds and
 * sends a fresh request. Java serialization stores the stub as a stringified object reference, and
 * each direction uses a temporary ORB.
 */
package tortevan.corba.idl;

/**
 * Client stub: each operation marshals its arguments in the order that the skeletons
 * (_ProcManServerImplBase, ProcManServerPOA) read them, invokes the request and reads the reply.
 * The interface raises no user exceptions.
 */
public class _ProcManServerStub extends org.omg.CORBA.portable.ObjectImpl implements ProcManServer {

    /**
     * Takes no arguments, so the request body is empty and the whole reply is one GoalSet.
     */
    public GoalSet getGoalSetWithProcs () {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("getGoalSetWithProcs", true);
            // _invoke sends the request and returns the reply stream. That stream stays in use
            // until _releaseReply gives it back in finally.
            $in = _invoke ($out);
            GoalSet $result = GoalSetHelper.read ($in);
            return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            // Reassigning $in means that finally releases the exception's reply stream rather than
            // a null.
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            // The ORB asks for the request to be marshalled again, for example after being
            // redirected. The recursive call starts over from _request, and each new signal adds
            // one more nested call.
            return getGoalSetWithProcs ();
        } finally {
            // Runs on every path, including when $in is still null because _invoke threw before
            // returning a stream.
            _releaseReply ($in);
        }
    }

    public GoalSet getCurrentGoalSet () {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("getCurrentGoalSet", true);
            $in = _invoke ($out);
            GoalSet $result = GoalSetHelper.read ($in);
            return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            return getCurrentGoalSet ();
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * A void operation still passes true to _request, so the call blocks until the server replies.
     * COD is written before goalSet, the order the skeleton reads them.
     */
    public void setCurrentGoalSet (String COD, GoalSet goalSet) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("setCurrentGoalSet", true);
            $out.write_string (COD);
            GoalSetHelper.write ($out, goalSet);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            // The void form repeats the call, then returns with nothing to read.
            setCurrentGoalSet (COD, goalSet);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * Both strings go out in order, COD first and then goalSetName.
     */
    public GoalSet getSavedGoalSet (String COD, String goalSetName) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("getSavedGoalSet", true);
            $out.write_string (COD);
            $out.write_string (goalSetName);
            $in = _invoke ($out);
            GoalSet $result = GoalSetHelper.read ($in);
            return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            return getSavedGoalSet (COD, goalSetName);
        } finally {
            _releaseReply ($in);
        }
    }

    public void setSavedGoalSet (String COD, String goalSetName, GoalSet goalSet) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("setSavedGoalSet", true);
            $out.write_string (COD);
            $out.write_string (goalSetName);
            GoalSetHelper.write ($out, goalSet);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            setSavedGoalSet (COD, goalSetName, goalSet);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    public void setOutputLevel (String COD, String goalName, int procId, String outPutLevel) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("setOutputLevel", true);
            $out.write_string (COD);
            $out.write_string (goalName);
            // write_long writes a 32-bit IDL long, matching the Java int procId.
            $out.write_long (procId);
            $out.write_string (outPutLevel);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            setOutputLevel (COD, goalName, procId, outPutLevel);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * Same layout as setOutputLevel, except the fourth argument is a second 32-bit long instead of
     * a string.
     */
    public void setLogRetentionPeriod (String COD, String goalName, int procId, int logRetentionPeriod) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("setLogRetentionPeriod", true);
            $out.write_string (COD);
            $out.write_string (goalName);
            $out.write_long (procId);
            $out.write_long (logRetentionPeriod);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            setLogRetentionPeriod (COD, goalName, procId, logRetentionPeriod);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    public void stopProcess (String COD, String goalName, int procId) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("stopProcess", true);
            $out.write_string (COD);
            $out.write_string (goalName);
            $out.write_long (procId);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            stopProcess (COD, goalName, procId);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * The request carries only COD and gets back an empty reply.
     */
    public void stopProcMan (String COD) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
            org.omg.CORBA.portable.OutputStream $out = _request ("stopProcMan", true);
            $out.write_string (COD);
            $in = _invoke ($out);
            return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
            $in = $ex.getInputStream ();
            String _id = $ex.getId ();
            throw new org.omg.CORBA.MARSHAL (_id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
            stopProcMan (COD);
            return;
        } finally {
            _releaseReply ($in);
        }
    }

    /**
     * The single repository id this stub reports as the remote interface it implements.
     */
    private static String[] __ids = {
        "IDL:idl/ProcManServer:1.0"
    };

    public String[] _ids () {
        // Returns a copy, so a caller changing the array cannot alter the shared static list.
        return (String[])__ids.clone ();
    }

    /**
     * Reads the string written by writeObject and turns it back into an object reference through a
     * new ORB. It then adopts that reference's delegate, so this stub talks to the same remote
     * object. The ORB is destroyed in finally once the delegate is set.
     */
    private void readObject (java.io.ObjectInputStream s) throws java.io.IOException {
        String str = s.readUTF ();
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ((String[])null, null);
        try {
            org.omg.CORBA.Object obj = orb.string_to_object (str);
            org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
            _set_delegate (delegate);
        } finally {
            orb.destroy ();
        }
    }

    /**
     * Writes this stub's reference as one UTF string using a temporary ORB, which is destroyed
     * even if writing fails.
     */
    private void writeObject (java.io.ObjectOutputStream s) throws java.io.IOException {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ((String[])null, null);
        try {
            String str = orb.object_to_string (this);
            s.writeUTF (str);
        } finally {
            orb.destroy ();
        }
    }

}
