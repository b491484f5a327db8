/*
 * Serves the CORBA ProcManServer operations on top of one local ProcMan. The constructor loads the
 * pass phrase and reads the -g and -l arguments. It then moves any old log directory aside, makes
 * a new one, and applies an initial goal set, so managed processes start before any request
 * arrives. Each write or saved-set request is checked against the pass phrase, converted between
 * CORBA and local GoalSet form by GoalSetAdapter, and passed to ProcMan. A wrong phrase is only
 * logged and the call returns normally. ProcMan's exceptions reach the caller as CORBA system
 * exceptions, except in stopProcMan.
 */
package tortevan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;

import tortevan.corba.GoalSetAdapter;
import tortevan.corba.idl._ProcManServerImplBase;

class ProcManServant extends _ProcManServerImplBase
{
    /**
     * All requests go through this single ProcMan, whose public methods are synchronized, so
     * concurrent CORBA calls are serialized there.
     */
    private ProcMan procMan = new ProcMan();
    GoalSetAdapter goalSetAdapter = new GoalSetAdapter();
    /**
     * Never null after construction: a missing, unreadable or empty phrase.txt leaves it as an
     * empty string, so the equalsIgnoreCase checks below always have a value to compare.
     */
    private String correctPassPhrase;
    private Logger logger = Logger.getInstance();

    ProcManServant(String[] args)
    {
        // If they specified a passPhrase, read it in here, otherwise leave it blank.
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader("phrase.txt"));
            // Only the first line of the file is used as the phrase.
            correctPassPhrase = reader.readLine();
            reader.close();
            if (correctPassPhrase == null)
                correctPassPhrase = "";   // an empty file gives an empty phrase, as a missing one does
        }
        catch (Exception e)
        {
            correctPassPhrase = "";
        }

        String initialGoalSet = "default";
        String logDirName = "default";
        // See if the user specify an initial GoalSet to load (or any other args)
        // Currently we support:
        //    -g <name of GoalSet file in /goals>
        //    -l <name of log directory in /logs>
        for (int i = 0; i < args.length; i++)
        {
            // Matching uses startsWith, so "-goals" also counts as -g, and the flag is only taken
            // if a value follows; ++i consumes that value. For example, {"-g","prod","-l","run1"}
            // gives initialGoalSet "prod" and logDirName "run1".
            if ((args[i].startsWith("-g") || args[i].startsWith("-G")) && i + 1 < args.length)
            {
                initialGoalSet = args[++i];
            }
            if ((args[i].startsWith("-l") || args[i].startsWith("-L")) && i + 1 < args.length)
            {
                logDirName = args[++i];
            }
        }

        // Initialize the log directory
        File logTopDir = new File("logs");
        // The result of mkdir is ignored; it simply does nothing when logs already exists.
        logTopDir.mkdir();

        // If logDir already exists then rename it to keep it around
        ProcManServer.logDir = "" + logTopDir + (System.getProperty("file.separator")) + logDirName;
        File logDirFile = new File(ProcManServer.logDir);
        if (logDirFile.exists())
        {
            // rename current logDir
            int logDirNum = 1;
            // Finds the first unused suffix: if default_old_1 and default_old_2 exist, the current
            // directory becomes default_old_3.
            while ((new File(ProcManServer.logDir + "_old_" + logDirNum)).exists())
            {
                logDirNum++;
            }
            logDirFile.renameTo(new File(ProcManServer.logDir + "_old_" + logDirNum));
            // The File is rebuilt for the original path, so the mkdir below creates a fresh, empty
            // directory there.
            logDirFile = new File(ProcManServer.logDir);
        }

        logDirFile.mkdir();
        logger.println(new Date().toString() + ": Saving logs to:" + ProcManServer.logDir);


        logger.println(new Date().toString() + ": Setting initial goalSet from saved goalSet: " + initialGoalSet);
        // Read and if found add the initial goalSet
        GoalSet goalSet = null;
        File initialGoalSetFile = new File("goals" + (System.getProperty("file.separator")) + initialGoalSet + ".pmg");
        if (initialGoalSetFile.exists())
        {

            // On a read failure ProcMan returns an empty GoalSet instead of throwing, so goalSet
            // is not null here. The name is used as given, while getSavedGoalSet below lowercases
            // it.
            goalSet = procMan.getSavedGoalSet(initialGoalSet);

            if (Logger.debugLevel > 2)
            {
                logger.println(new Date().toString() + ": Initial GoalSet:");
                goalSet.print();
            }
        }
        else
        {
            // If goals/default.pmg exists - assume it is what they want to start with
            File defaultGoalSetFile = new File("goals" + (System.getProperty("file.separator")) + "default.pmg");
            if (defaultGoalSetFile.exists())
            {
                logger.println(new Date().toString() + ": Initial goalSet " + initialGoalSet + " not found, using saved default instead.");
                goalSet = procMan.getSavedGoalSet("default");

                if (Logger.debugLevel > 2)
                {
                    goalSet.print();
                }
            }
            else
            {
                logger.println(new Date().toString() + ": No default.pmg found.  Starting TorteVan with null GoalSet.");
                // When neither file exists, an empty goal set is applied.
                goalSet = new GoalSet(null);
            }
        }

        // This goes through ProcMan.meetGoals, which merges the set into ProcMan's own goal set
        // and calls meetGoal on each goal.
        procMan.setCurrentGoalSet(goalSet);

    }

    /**
     * Read operations take no pass phrase.
     */
    public tortevan.corba.idl.GoalSet getGoalSetWithProcs()
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Answering getGoalSetWithProcs request");
        }
        GoalSet goalSet = procMan.getCurrentGoalSet();
        if (Logger.debugLevel > 2)
        {
            goalSet.print();
        }

        // The only difference from getCurrentGoalSet is the true flag passed to putToCorba.
        return goalSetAdapter.putToCorba(goalSet, true);
    }


    public tortevan.corba.idl.GoalSet getCurrentGoalSet()
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Answering getCurrentGoalSet request");
        }
        GoalSet goalSet = procMan.getCurrentGoalSet();
        if (Logger.debugLevel > 2)
        {
            goalSet.print();
        }

        return goalSetAdapter.putToCorba(goalSet, false);
    }


    public void setCurrentGoalSet(String passPhrase, tortevan.corba.idl.GoalSet corbaGoalSet)
    {

        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to set current GoalSet");
        }

        // The comparison ignores case. On a mismatch nothing changes, and the caller gets no
        // error.
        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            GoalSet goalSet;
            goalSet = goalSetAdapter.getFromCorba(corbaGoalSet);
            if (Logger.debugLevel > 2)
            {
                goalSet.print();
            }

            procMan.setCurrentGoalSet(goalSet);
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }
    }

    public tortevan.corba.idl.GoalSet getSavedGoalSet(String passPhrase, String goalSetName)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to get saved goalSet from " + goalSetName);
        }

        tortevan.corba.idl.GoalSet corbaGoalSet = null;
        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            // Lowercasing means "Prod" and "prod" both name goals/prod.pmg.
            GoalSet goalSet = procMan.getSavedGoalSet(goalSetName.toLowerCase());
            if (Logger.debugLevel > 2)
            {
                goalSet.print();
            }

            corbaGoalSet = goalSetAdapter.putToCorba(goalSet, false);
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }

        // Still null when the phrase was rejected.
        return corbaGoalSet;
    }

    public void setSavedGoalSet(String passPhrase, String goalSetName, tortevan.corba.idl.GoalSet corbaGoalSet)
    {

        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to save goalSet as " + goalSetName);
        }

        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            GoalSet goalSet = goalSetAdapter.getFromCorba(corbaGoalSet);
            if (Logger.debugLevel > 2)
            {
                goalSet.print();
            }

            try
            {
                // ProcMan wraps any write failure, including a name that resolves outside the
                // goals directory, in an IllegalStateException.
                procMan.setSavedGoalSet(goalSetName.toLowerCase(), goalSet);
            } catch (Exception e)
            {
                // The IDL declares no user exception: a system exception tells the caller the save failed.
                throw new org.omg.CORBA.PERSIST_STORE(e.toString());
            }
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }
    }

    public void setOutputLevel(String passPhrase, String goalName, int procId, String outputLevel)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to set output level for goal " + goalName + ", procId " + procId + " to " + outputLevel);
        }

        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            try
            {
                // ProcMan throws IllegalArgumentException when the goal or process id is not
                // found.
                procMan.setOutputLevel(goalName, procId, outputLevel);
            } catch (Exception e)
            {
                // Unknown goal or process: the caller is told by a system exception.
                throw new org.omg.CORBA.BAD_PARAM(e.toString());
            }
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }
    }

    public void setLogRetentionPeriod(String passPhrase, String goalName, int procId, int logRetentionPeriod)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to set log retention peroid for goal " + goalName + ", procId " + procId + " to " + logRetentionPeriod);
        }

        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            try
            {
                procMan.setLogRetentionPeriod(goalName, procId, logRetentionPeriod);
            }
            catch (Exception e)
            {
                // Unknown goal or process: the caller is told by a system exception.
                throw new org.omg.CORBA.BAD_PARAM(e.toString());
            }
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }
    }

    public void stopProcess(String passPhrase, String goalName, int procId)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to stop process for goal " + goalName + ", procId " + procId);
        }

        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            try
            {
                // A procId of 0 stops every process of the goal: busy ones are told to stop when
                // no longer busy, and the rest end at once.
                procMan.stopProcess(goalName, procId);
            }
            catch (Exception e)
            {
                // The process was not stopped (e.g. unknown goal or process): the caller is told.
                throw new org.omg.CORBA.BAD_PARAM(e.toString());
            }
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");
            }
        }
    }

    public void stopProcMan(String passPhrase)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": Received request to stop ProcMan");
        }

        if (passPhrase.equalsIgnoreCase(correctPassPhrase))
        {
            try
            {
                // ProcMan stops all goals and schedules System.exit on another thread after a
                // second, so this call can return and its reply can be sent. Any exception is
                // discarded, and the caller gets a normal reply.
                procMan.stopProcMan();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            if (Logger.debugLevel > 0)
            {
                logger.println(new Date().toString() + ": Rejected passPhrase");

            }

        }
    }

}
