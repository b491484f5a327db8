package tortevan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class ProcMan implements ProcManInterface
{

    private GoalSet goalSet;
    private XMLHandler xmlHandler;
    private Logger logger;


    public ProcMan()
    {
        goalSet = new GoalSet(this);
        xmlHandler = new XMLHandler(this);
        logger = Logger.getInstance();
    }

    public synchronized GoalSet getCurrentGoalSet()
    {
        return goalSet;
    }

    public synchronized void setCurrentGoalSet(GoalSet newGoalSet)
    {
        meetGoals(newGoalSet);
    }

    public synchronized GoalSet getSavedGoalSet(String goalSetName)
    {
        GoalSet newGoalSet = new GoalSet(this);
        try
        {
            newGoalSet = xmlHandler.getSavedGoalSet(new BufferedReader(new FileReader(goalSetFile(goalSetName))));
        }
        catch (Exception e)
        {
        }
        return newGoalSet;
    }


    public synchronized void setSavedGoalSet(String goalSetName, GoalSet goalSetToSave)
    {
        try
        {
            xmlHandler.setSavedGoalSet(new BufferedWriter(new FileWriter(goalSetFile(goalSetName))), goalSetToSave);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Saving goalSet " + goalSetName + " failed: " + e, e);
        }
    }

    private File goalSetFile(String goalSetName) throws IOException
    {
        File goalsDir = new File("goals");
        File file = new File(goalsDir, goalSetName + ".pmg");
        String base = goalsDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base))
        {
            throw new IOException("Invalid goalSet name: " + goalSetName);
        }
        return file;
    }

    public synchronized void setOutputLevel(String goalName, int procId, String outputLevel)
    {
        ProcProxy procProxy = goalSet.findProcProxy(goalName, procId);
        if (procProxy != null)
        {
            procProxy.getProcDef().setOutputLevel(outputLevel);
        }
        else
        {
            throw new IllegalArgumentException("No process " + procId + " in goal " + goalName);
        }

    }

    public synchronized void setLogRetentionPeriod(String goalName, int procId, int logRetentionPeriod)
    {
        ProcProxy procProxy = goalSet.findProcProxy(goalName, procId);
        if (procProxy != null)
        {
            procProxy.getProcDef().setLogRetentionPeriod(logRetentionPeriod);
        }
        else
        {
            throw new IllegalArgumentException("No process " + procId + " in goal " + goalName);
        }
    }

    public synchronized void stopProcess(String goalName, int procId)
    {
        if (Logger.debugLevel > 0)
        {
            logger.println(new Date().toString() + ": StopProcess called for goalName " + goalName + " procId " + procId);
        }
        if (procId == 0)
        {
            Goal goal = goalSet.findGoal(goalName);
            if (goal == null)
            {
                throw new IllegalArgumentException("No goal " + goalName);
            }
            // A copy: each stop makes meetGoal add a replacement, which must not be stopped in turn.
            Vector procProxies = (Vector) goal.getProcProxies().clone();
            for (int iProxy = 0; iProxy < procProxies.size(); iProxy++)
            {
                ProcProxy procProxy = (ProcProxy) procProxies.elementAt(iProxy);
                if (procProxy.getStatus().equals("busy"))
                {
                    procProxy.setStopWhenNoLongerBusy();   // If busy tell it to stop ASAP
                }
                else
                {
                    procProxy.endJob();  // Otherwise stop it now
                }
            }
        }
        else
        {
            ProcProxy procProxy = goalSet.findProcProxy(goalName, procId);

            if (procProxy != null)
            {
                procProxy.endJob();
            }
            else
            {
                throw new IllegalArgumentException("No process " + procId + " in goal " + goalName);
            }
        }

    }

    public synchronized void stopProcMan()
    {
        goalSet.stopAllGoals();
        // Exit from another thread a moment later, so the CORBA reply reaches the caller first.
        new Thread() { public void run() { try { sleep(1000); } catch (InterruptedException e) {} System.exit(0); } }.start();
    }

    public synchronized void meetGoals(GoalSet newGoalSet)
    {
        // Update the GoalSet
        goalSet.setName(newGoalSet.getName());
        goalSet.setDesc(newGoalSet.getDesc());
        goalSet.setInfoURL(newGoalSet.getInfoURL());
        goalSet.setLogURL(newGoalSet.getLogURL());
        goalSet.setDebugLevel(newGoalSet.getDebugLevel());
        goalSet.setOutputToConsole(newGoalSet.getOutputToConsole());

        Vector newGoals = newGoalSet.getGoals();
        int nNewGoals = newGoals.size();
        Vector goals = goalSet.getGoals();
        int nGoals = goals.size();

        if (Logger.debugLevel != 0)
            logger.println(new Date().toString() + ": ProcMan meeting goalSet");

        if (Logger.debugLevel > 2)
            newGoalSet.print();

        // For each newGoal see if the goal already exists.
        // If so update the original, if not, add the new one to the set.
        for (int iNewGoal = 0; iNewGoal < nNewGoals; iNewGoal++)
        {
            Goal newGoal = (Goal) newGoals.elementAt(iNewGoal);
            Goal goal = goalSet.findGoal(newGoal.getName());
            if (goal == null)
            {
                // No existing goal with this name, add it to the set
                goalSet.addGoal(newGoal);
                goal = (Goal) goalSet.getGoals().lastElement(); // Since we just added it, we can safely assume it's going to be the last element
                goal.setGoalSet(goalSet);                      // Have the goal point to its goalSet
            }
            else
            {
                // update elements of existing goal.
                if (newGoal.isDown())
                {
                    // User has requested that this goal be taken down.
                    // Enforce the down state immediately.
                    goal.setDown(newGoal.isDown());
                    goal.setOutageReason(newGoal.getOutageReason());
                    goal.setOutageEstEndTime(newGoal.getOutageEstEndTime());
                }
                // Copy in any changes made to the goal element
                goal.setDesc(newGoal.getDesc());
                goal.setInfoURL(newGoal.getInfoURL());
                goal.setStatusMonitored(newGoal.getStatusMonitored());
                goal.setMinToKeepReady(newGoal.getMinToKeepReady());
                goal.setTrackingPeriod(newGoal.getTrackingPeriod());
                goal.setMaxReadyIdleTime(newGoal.getMaxReadyIdleTime());
                goal.setMaxBusyIdleTime(newGoal.getMaxBusyIdleTime());
                goal.setMaxProcsAllowed(newGoal.getMaxProcsAllowed());
                goal.setEstStartTime(newGoal.getEstStartTime());
                goal.setReplacementDelayTime(newGoal.getReplacementDelayTime());
                if (!newGoal.isDown())
                {
                    // Only when the goal is not requested down; the down case was handled above
                    goal.setOutageReason(newGoal.getOutageReason());
                    goal.setOutageEstEndTime(newGoal.getOutageEstEndTime());
                    goal.setDown(newGoal.isDown());
                }

                // Copy in any changes made to the procDef element
                ProcDef procDef = goal.getProcDef();
                ProcDef newProcDef = newGoal.getProcDef();
                procDef.setCommand(newProcDef.getCommand());
                procDef.setStopCommand(newProcDef.getStopCommand());
                procDef.setOutputLevel(newProcDef.getOutputLevel());
                procDef.setLogRetentionPeriod(newProcDef.getLogRetentionPeriod());
            }

            // current goal (both old existing and new) try to meet this goal
            goal.meetGoal();

        }

        // Now look for any old goals that are not in the new set, and take them down
        for (int iGoal = 0; iGoal < nGoals; iGoal++)
        {
            Goal goal = (Goal) goals.elementAt(iGoal);
            if (newGoalSet.findGoal(goal.getName()) == null)
            {
                // goal in old but not new set - try to stop it.
                goal.setDown(true);
                goal.setOutageReason("Removed from service");
                goal.setOutageEstEndTime("");
            }
        }

    }

    // --------------------------
    // Sets the status and status detail of the given ProcProxy.
    // --------------------------
    public synchronized void setProcProxyStatus(ProcProxy procProxy, String status, String statusDetail)
    {
        procProxy.setStatus(status, statusDetail);
    }
}
