package tortevan;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.omg.CORBA.ORB;

/**
 * The main entry point for the tortevan process manager.  This method will initialize
 * the ORB, instantiate the <code>ProcManServant</code> CORBA servant, write the IOR to the procmanserver.ior
 * file (inside <code>logDir</code> when it is set), and then go to sleep in a wait statement.
 */



public class ProcManServer 
{ 
    static String logDir = "";

    public static void main(String args[]) 
	{
	ProcManServant tortevanRef = new ProcManServant(args);

	try
	    {
	    ORB orb = ORB.init(args,null);

	    orb.connect(tortevanRef);
	 
	    String ior = orb.object_to_string(tortevanRef);

	    String fileName = "procmanserver.ior";
            // An empty logDir writes the IOR file to the current working directory.
            if (!logDir.equals(""))
		{
		fileName = logDir + System.getProperty("file.separator") 
		    + fileName;
		}
	    FileOutputStream fos = new FileOutputStream(fileName);
	    PrintStream ps = new PrintStream(fos);
	    ps.print(ior);
	    // The IOR file is complete and closed before main blocks, so clients can read it while the
	    // servant is serving.
	    ps.close();

	    Object sync = new Object(); 

	    // sync is local and nothing notifies it, so main stays parked here and the process keeps
	    // serving.
	    synchronized(sync)
		{
		sync.wait();
		}
	    }
	catch(Exception e)
	    {
	    System.err.println("ERROR: " + e);
	    e.printStackTrace(System.out);
	    }
	}
}
