package tortevan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;

import tortevan.corba.GoalSetAdapter;
import tortevan.corba.idl.ProcManServerHelper;

import org.omg.CORBA.ORB;

public class ProcManClient implements ProcManInterface
{

    // --------------------------------
    // ProcManClient connects to and directs a CORBA ProcManServer that already exists.
    // The server reference is given directly as an IOR string, or read from a URL or a file.
    // --------------------------------

    String tortevanIOR;
    File tortevanFile;
    URL tortevanURL;
    String passPhrase = "";

    ORB orb;
    tortevan.corba.idl.ProcManServer procManServerRef;

    GoalSetAdapter goalSetAdapter = new GoalSetAdapter();

    // Constructors
    public ProcManClient(String newTortevanIOR)
    {
        tortevanIOR = newTortevanIOR;
    }

    public ProcManClient(String newTortevanIOR, String newPassPhrase)
    {
        tortevanIOR = newTortevanIOR;
        passPhrase = newPassPhrase;
    }

    public ProcManClient(URL newTortevanURL)
    {
        tortevanURL = newTortevanURL;
    }

    public ProcManClient(URL newTortevanURL, String newPassPhrase)
    {
        tortevanURL = newTortevanURL;
        passPhrase = newPassPhrase;
    }

    public ProcManClient(File newTortevanFile)
    {
        tortevanFile = newTortevanFile;
    }

    public ProcManClient(File newTortevanFile, String newPassPhrase)
    {
        tortevanFile = newTortevanFile;
        passPhrase = newPassPhrase;
    }

    public void attachServer()
    {
        // --------------
        // Method connects to the running server using information fed to us in the constructor;
        // if the reference cannot be read or resolved it throws, with the cause, so no call is silently skipped
        // --------------
        try
        {
            // First get the reference  --  actually this could be renamed to 'resolve the ProcManServer reference'
            if (tortevanURL != null)
            {
                // Look for it at the URL
                BufferedReader in = new BufferedReader(new InputStreamReader(tortevanURL.openStream()));
                tortevanIOR = in.readLine();
                in.close();
            }
            else if (tortevanFile != null)
            {
                // Look for it in the file
                BufferedReader in = new BufferedReader(new FileReader(tortevanFile));
                tortevanIOR = in.readLine();
                in.close();
            }

            // Then attach
            String[] args = null;
            orb = ORB.init(args, null);

            org.omg.CORBA.Object obj = orb.string_to_object(tortevanIOR);
            procManServerRef = ProcManServerHelper.narrow(obj);
        }
        catch (Exception e)
        {
            cleanUp();
            throw new RuntimeException("Cannot attach to the ProcManServer: " + e, e);
        }
    }

    public void cleanUp()
    {
        // ----------------
        // Method to disconnect nicely from the ProcManServer reference so we don't burden the server
        // ----------------
        if (orb != null)
            orb.destroy();
        orb = null;
        procManServerRef = null;
    }

    public GoalSet getGoalSetWithProcs()
    {
        // ------------------------------------
        // Method that returns to the user the currently active GoalSet
        //  with all Procs in all Goals listed
        // ------------------------------------
        GoalSet goalSet = null;

        attachServer();
        if (procManServerRef != null)
        {
            goalSet = goalSetAdapter.getFromCorba(procManServerRef.getGoalSetWithProcs());
        }
        cleanUp();
        return goalSet;

    }

    public GoalSet getCurrentGoalSet()
    {
        // ------------------------------------
        // Method that returns to the user the currently active GoalSet
        //  with all Goals listed but only the currently running Procs listed
        // ------------------------------------
        GoalSet goalSet = null;

        attachServer();
        if (procManServerRef != null)
        {
            goalSet = goalSetAdapter.getFromCorba(procManServerRef.getCurrentGoalSet());
        }
        cleanUp();
        return goalSet;

    }

    public void setCurrentGoalSet(GoalSet goalSet)
    {
        // ------------------------------------
        // Method that goes to the server with a customized GoalSet that the user wishes to become their new "current".
        //
        // The assumption is that this newGoalSet will usually be the result of manipulating the goalSet that came out
        //  of "getCurrentGoalSet" in some fashion.  The expectation is that for goalSets built from scratch
        //  you must know alot about the internals to avoid creating a mess, whereas modifying the result of getCurrentGoalSet
        //   will hopefully work "like it looks like it should".
        //
        // We will ignore the list ofPids for each goal on the assumption that it found its way to us via a previous
        //  "getCurrentGoalSet" with modification.
        //
        // ------------------------------------

        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.setCurrentGoalSet(passPhrase, goalSetAdapter.putToCorba(goalSet, false));
        }
        cleanUp();


    }

    public GoalSet getSavedGoalSet(String goalSetName)
    {
        GoalSet goalSet = null;

        attachServer();
        if (procManServerRef != null)
        {
            goalSet = goalSetAdapter.getFromCorba(procManServerRef.getSavedGoalSet(passPhrase, goalSetName));
        }
        cleanUp();
        return goalSet;

    }


    public void setSavedGoalSet(String goalSetName, GoalSet goalSet)
    {
        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.setSavedGoalSet(passPhrase, goalSetName, goalSetAdapter.putToCorba(goalSet, false));
        }
        cleanUp();
    }

    public void setOutputLevel(String goalName, int procId, String outputLevel)
    {
        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.setOutputLevel(passPhrase, goalName, procId, outputLevel);
        }
        cleanUp();
    }

    public void setLogRetentionPeriod(String goalName, int procId, int logRetentionPeriod)
    {
        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.setLogRetentionPeriod(passPhrase, goalName, procId, logRetentionPeriod);
        }
        cleanUp();
    }

    public void stopProcess(String goalName, int procId)
    {
        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.stopProcess(passPhrase, goalName, procId);
        }
        cleanUp();
    }

    public void stopProcMan()
    {
        attachServer();
        if (procManServerRef != null)
        {
            procManServerRef.stopProcMan(passPhrase);
        }
        cleanUp();
    }

}
