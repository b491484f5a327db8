package tortevan;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Queries a set of process managers in parallel and keeps the first one
 * that answers with a <code>GoalSet</code>.
 *
 * The method <code>getFastestProcManClient</code> waits for the fastest
 * answer; <code>getFastestGoalSet</code> returns the <code>GoalSet</code>
 * received from it.
 */

public class ProcManUtil
{
    private String IORfiles;
    private volatile boolean aThreadHasAlreadyAnswered = false;
    private ProcManClient fastestProcManClient;
    private GoalSet fastestGoalSet;

    public ProcManUtil(String IORfiles)
	{
	this.IORfiles = IORfiles;
	}

    /**
     * Returns the <code>ProcManClient</code> corresponding to the fastest 
     * responding <code>ProcManServer</code> at the time getFastestProcManClient 
     * is called.
     *
     * If no processManager returns a GoalSet within the timeout
     * period, a message is printed and null is returned.
     *
     * @param timeout The timeout value in number of milliseconds.
     */

    public ProcManClient getFastestProcManClient(int timeout)
	{
	// iterate over procmanserver.ior file names:
	// for each one, instantiate a ProcManClient and call
	// getCurrentGoalSet(), but don't block it, instead
	// process it in a thread.
	// wait for the return GoalSet from the fastest server
	// and return the ProcManClient that delivered it.
	StringTokenizer st = new StringTokenizer(IORfiles,"|");
	
	// IORfiles is a "|"-separated list of URLs, one thread per entry; an empty string starts no
	// thread.
	while (st.hasMoreTokens())
	    {
	    new GetProcManStatusThread(this,st.nextToken()).start();
	    }

	// now wait for one of the threads to return a non-null GoalSet,
	// meaning it finished a getCurrentGoalSet successfully.

	int iTry = 0;
	// The wait polls every 10 ms, so a timeout of 2000 gives 200 checks; a timeout below 10 gives
	// none.
	int maxTries = timeout/10;

	try 
	    {
	    while ((!aThreadHasAlreadyAnswered) && 
		   (iTry < maxTries))
		{
		iTry = iTry + 1;
		Thread.currentThread().sleep(10);
		}
	    }
	catch (InterruptedException e) 
	    {
	    System.out.println("GetFastestServerServlet sleep interrupted.  This should not happen.");
	    }
	if (!aThreadHasAlreadyAnswered)
	    {
	    System.out.println("GetFastestServer timed out after "+timeout+" milliseconds");
	    }
	// Stays null unless some thread got a non-null GoalSet; threads still running keep going after
	// this returns.
	return fastestProcManClient;
	}

    /**
     * Returns the GoalSet from the same answer as getFastestProcManClient, or null if none was
     * recorded.
     */
    public GoalSet getFastestGoalSet() 
	{
	return fastestGoalSet;
	}

    public static class GetProcManStatusThread extends Thread
	{
	private final ProcManUtil procManUtil;
	String IORfile;
	ProcManClient procManClient;

	GetProcManStatusThread(ProcManUtil procManUtil,
			       String IORfile)
	    {
	    this.procManUtil = procManUtil;
	    this.IORfile = IORfile;
	    }

	public void run()
	    {
	    try 
		{
		// An entry that fails to parse as a URL is reported and that manager is skipped.
		URL procManURL = new URL(IORfile);
		procManClient = new ProcManClient(procManURL);
		GoalSet goalSet = procManClient.getCurrentGoalSet();
		// A null GoalSet leaves the flag unset so another manager can still be recorded; once set,
		// later answers are ignored. The flag is checked and set under one lock, and set last, so a
		// caller that sees it also sees the client and goal set of that one answer.
		synchronized (procManUtil)
		{
		if ((goalSet != null) &
		    (!procManUtil.aThreadHasAlreadyAnswered))
		    {
		    procManUtil.fastestProcManClient = procManClient;
		    procManUtil.fastestGoalSet = goalSet;
		    procManUtil.aThreadHasAlreadyAnswered = true;
		    }
		}
		}
	    catch (MalformedURLException e1)
		{
		System.out.println("GetFastestServer got iorfile argument that cannot be parsed as a URL.");
		System.out.println("The iorfile argument was:"+IORfile);
		}
	    catch (IOException e2)
		{
		System.out.println("GetFastestServer got IOException trying to do response.getWriter().");
		}
	    catch (Exception e3)
		{
		System.out.println
		    ("GetFastestServer got an exception for the process manager: "
		     +IORfile);
		System.out.println("The exception was: "+e3);
		System.out.println("This situation may be OK if this process manager was part of a redundant set.");
		}
	    }
	}
    }
