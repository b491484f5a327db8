package tortevan;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Class for information on goal for keeping set of processes running.
//
public class Goal implements Serializable, Cloneable {
    // Parent ProcMan and container GoalSet
    private ProcMan procMan;
    private GoalSet goalSet;
    // ProcDef to start job for this goal
    private ProcDef procDef;

    // Vector for all processes meeting this goal
    private Vector procProxies;

    // name, description, and informational URL for goal
    private String name;
    private String desc;
    private String infoURL;

    // Flag for whether goal is down because of maintenance, etc.
    private boolean isDown;
    // Reason for outage and estimated end time
    private String outageReason;
    private String outageEstEndTime;

    // Flag for whether status of processes meeting this goal is monitored
    private boolean statusMonitored;

    // Minimum number of processes to keep ready
    private int minToKeepReady;
    // Tracking period for activity level of processes for adjusting min number
    // of procReady (number in minutes)
    private int trackingPeriod;
    // Maximum seconds allowed for a process to get from starting to a
    // different status
    private int maxStartTime;
    // Maximum time for processes to remain ready and idle (number in minutes)
    private int maxReadyIdleTime;
    // Maximum time for processes to remain busy and idle (number in minutes)
    private int maxBusyIdleTime;
    // Maximum number of procs allowed to meet the goal
    private int maxProcsAllowed;

    // Estimated process startup time (number in seconds)
    private int estStartTime;

    // Replacement delay time (number of minutes to continue to count
    // proc in removed list for the goal)
    private int replacementDelayTime;

    // Number of processes busy recently (variable)
    private int maxProcsRecentlyBusy;

    // The next procId for ProcProxies created to run jobs for goal;
    // counts down through negative values.
    private int procId = -1;

    // ActivityRecords keep track of how busy the processes meeting the goal
    // have been over a recent tracking period.
    private class ActivityRecord {
        int nBusy;
        Date timeOfChange;
        public ActivityRecord (int nBusy, Date timeOfChange) {
            this.nBusy = nBusy;
            this.timeOfChange = timeOfChange;
        }
        public int getNBusy() {
            return nBusy;
        }
        public Date getTimeOfChange() {
            return timeOfChange;
        }
    }
    private Vector activityRecords = new Vector();

    // Flag indicating replacement of processes for this goal should be delayed
    private boolean delayReplacement = false;

    // Timer for delayed re-evaluation of the goal
    private Timer timer;
    // TimerTask for that purpose
    private TimerTask delayedMeetGoalTimerTask;

    // Logger
    private Logger logger;

    /**
     * goalSet may be null; procMan is then left unset, and setDown will not re-evaluate the goal
     * until a GoalSet with a ProcMan is attached.
     */
    public Goal(GoalSet goalSet, Vector procProxies, ProcDef procDef,
      String name, String desc, String infoURL, boolean isDown,
      String outageReason, String outageEstEndTime, boolean statusMonitored,
      int minToKeepReady, int trackingPeriod, int maxStartTime,
      int maxReadyIdleTime, int maxBusyIdleTime, int maxProcsAllowed,
      int estStartTime, int replacementDelayTime, int maxProcsRecentlyBusy) {
        this.goalSet = goalSet;
        if (goalSet != null) {
            procMan = goalSet.getProcMan();
        }
        this.procProxies = procProxies;
        this.procDef = procDef;
        this.name = name;
        this.desc = desc;
        this.infoURL = infoURL;
        this.isDown = isDown;
        this.outageReason = outageReason;
        this.outageEstEndTime = outageEstEndTime;
        this.statusMonitored = statusMonitored;
        this.minToKeepReady = minToKeepReady;
        this.trackingPeriod = trackingPeriod;
        this.maxStartTime = maxStartTime;
        this.maxReadyIdleTime = maxReadyIdleTime;
        this.maxBusyIdleTime = maxBusyIdleTime;
        this.maxProcsAllowed = maxProcsAllowed;
        this.estStartTime = estStartTime;
        this.replacementDelayTime = replacementDelayTime;
        this.maxProcsRecentlyBusy = maxProcsRecentlyBusy;
        logger = Logger.getInstance();
    }

    /**
     * The copy starts with no processes, its own ProcDef, names prefixed with "copy of ", no
     * recent busy count or activity records, no timer or delayed re-evaluation of its own yet, no
     * delayed replacement and an empty outage reason. Since Goal is
     * Cloneable, the null return is reached only if super.clone refuses.
     */
    protected Object clone() {
        try {
            Goal goal = (Goal)super.clone();
            goal.procProxies = new Vector();
            goal.activityRecords = new Vector();
            goal.timer = null;
            goal.delayedMeetGoalTimerTask = null;
            goal.procDef = (ProcDef)procDef.clone();
            goal.name = new String("copy of " + goal.name);
            goal.desc = new String("copy of " + goal.desc);
            goal.maxProcsRecentlyBusy = 0;
            goal.delayReplacement = false;
            goal.outageReason = "";
            return goal;
        } catch (CloneNotSupportedException e) {
            logger.println(new Date().toString() +
              ": Goal:clone failed.");
            return null;
        }
    }

    /**
     * Passing null keeps whatever procMan was set before.
     */
    public void setGoalSet(GoalSet goalSet) {
        this.goalSet = goalSet;
        if (goalSet != null) {
            procMan = goalSet.getProcMan();
        }
    }
    public GoalSet getGoalSet() {
        return goalSet;
    }

    public Vector getProcProxies() {
        return procProxies;
    }

    public ProcDef getProcDef() {
        return procDef;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }

    public void setInfoURL(String infoURL) {
        this.infoURL = infoURL;
    }
    public String getInfoURL() {
        return infoURL;
    }

    public boolean isDown() {
        return isDown;
    }
    /**
     * When attached to a ProcMan, the goal is re-evaluated at once. Going down drives the starting
     * and ready count to zero, while busy processes are left running.
     */
    public void setDown(boolean isDown) {
        this.isDown = isDown;
        if (procMan != null) {
            meetGoal();
        }
    }

    public String getOutageReason() {
        return outageReason;
    }
    public void setOutageReason(String outageReason) {
        this.outageReason = outageReason;
    }

    public String getOutageEstEndTime() {
        return outageEstEndTime;
    }
    public void setOutageEstEndTime(String outageEstEndTime) {
        this.outageEstEndTime = outageEstEndTime;
    }

    public void setStatusMonitored(boolean statusMonitored) {
        this.statusMonitored = statusMonitored;
    }
    public boolean getStatusMonitored() {
        return statusMonitored;
    }

    public void setMinToKeepReady(int minToKeepReady) {
        this.minToKeepReady = minToKeepReady;
    }
    public int getMinToKeepReady() {
        return minToKeepReady;
    }

    public void setTrackingPeriod(int trackingPeriod) {
        this.trackingPeriod = trackingPeriod;
    }
    public int getTrackingPeriod() {
        return trackingPeriod;
    }

    public void setMaxStartTime(int maxStartTime) {
        this.maxStartTime = maxStartTime;
    }
    public int getMaxStartTime() {
        return maxStartTime;
    }

    public void setMaxReadyIdleTime(int maxReadyIdleTime) {
        this.maxReadyIdleTime = maxReadyIdleTime;
    }
    public int getMaxReadyIdleTime() {
        return maxReadyIdleTime;
    }

    public void setMaxBusyIdleTime(int maxBusyIdleTime) {
        this.maxBusyIdleTime = maxBusyIdleTime;
    }
    public int getMaxBusyIdleTime() {
        return maxBusyIdleTime;
    }

    public void setMaxProcsAllowed(int maxProcsAllowed) {
        this.maxProcsAllowed = maxProcsAllowed;
    }
    public int getMaxProcsAllowed() {
        return maxProcsAllowed;
    }

    public void setEstStartTime(int estStartTime) {
        this.estStartTime = estStartTime;
    }
    public int getEstStartTime() {
        return estStartTime;
    }

    public void setReplacementDelayTime(int replacementDelayTime) {
        this.replacementDelayTime = replacementDelayTime;
    }
    public int getReplacementDelayTime() {
        return replacementDelayTime;
    }

    public int getMaxProcsRecentlyBusy() {
        return maxProcsRecentlyBusy;
    }
    public void setMaxProcsRecentlyBusy(int maxProcsRecentlyBusy) {
        this.maxProcsRecentlyBusy = maxProcsRecentlyBusy;
    }

    /**
     * procIds run -1, -2, -3, ... and are never reused, so they are unique only within this goal.
     */
    public void addProcProxy() {
        procProxies.add(new ProcProxy(this, procId--));
    }
    /**
     * The goal drops itself from its GoalSet only when its last proxy is gone, it is down, and the
     * outage reason is exactly "Removed from service". Any other reason, such as a shutdown, keeps
     * the goal listed.
     */
    public void removeProcProxy(ProcProxy procProxy) {
        procProxies.remove(procProxy);
        if (procProxies.isEmpty() && isDown()
          && getOutageReason().equals("Removed from service")) {
            if (logger.debugLevel > 0) {
                logger.println(new Date().toString() +
                  ": ProcMan removing disused group " + getName());
            }
            goalSet.removeGoal(this);
        }
    }

    public boolean delayReplacement() {
        return delayReplacement;
    }
    public void setDelayReplacement(boolean delayReplacement) {
        this.delayReplacement = delayReplacement;
    }

    // Start processes to meet the goal.
    public void meetGoal() {
        // Get counts for the different ProcProxy states in the procProxies
        // set.
        int nStarting = 0;
        int nStartDelayed = 0;
        int nReady = 0;
        int nBusy = 0;
        for (int iProxy=0; iProxy<procProxies.size(); iProxy++) {
            String proxyStatus =
              ((ProcProxy)procProxies.elementAt(iProxy)).getStatus();
            if (proxyStatus.equals("startDelayed")) {
                nStartDelayed++;
            }
            if (proxyStatus.equals("starting")) {
                nStarting++;
            }
            if (proxyStatus.equals("ready")) {
                nReady++;
            }
            if (proxyStatus.equals("busy")) {
                nBusy++;
            }
        }
        // Statuses other than these four are not counted.
        int nStartingOrReady = nStartDelayed + nStarting + nReady;

        // Then figure out what the numbers should be from the goal
        // requirements.
        //
        // If the goal is down, bring the numbers to zero.
        int nStartingOrReadyShouldBe;
        if (isDown) {
            nStartingOrReadyShouldBe = 0;
        // Otherwise, start or adjust procProxies as before
        } else {
            // Example: maxProcsRecentlyBusy 5, nBusy 3 and minToKeepReady 2 give a target of 4.
            // This keeps enough spares for the recent busy peak plus the minimum ready count.
            nStartingOrReadyShouldBe =
              maxProcsRecentlyBusy - nBusy + minToKeepReady;
        }
        // Never exceed the number of procs allowed, counting busy ones
        int nMaxNew = maxProcsAllowed - nBusy;
        if (nStartingOrReadyShouldBe > nMaxNew) {
            nStartingOrReadyShouldBe = nMaxNew;
        }
        if (logger.debugLevel > 1) {
            logger.println("Group " + name + " meeting goal:");
            logger.println("  nStarting: " + nStarting);
            logger.println("  nReady: " + nReady);
            logger.println("  nBusy: " + nBusy);
            logger.println("  maxProcsRecentlyBusy: " + maxProcsRecentlyBusy);
            logger.println("  minToKeepReady: " + minToKeepReady);
            logger.println("  nStartingOrReadyShouldBe: "
              + nStartingOrReadyShouldBe);
        }
        // A new proxy is counted as starting or ready before it reports any status of its own.
        if (nStartingOrReady < nStartingOrReadyShouldBe) {
            while (nStartingOrReady < nStartingOrReadyShouldBe) {
                addProcProxy();
                nStartingOrReady++;
            }
        } else if (nStartingOrReady > nStartingOrReadyShouldBe) {
            // Must do some deletions.
            int nToDelete = nStartingOrReady - nStartingOrReadyShouldBe;
            int nDeleted = 0;
            // First delete startDelayed's
            for (int iProxy=0; iProxy<procProxies.size()
              && nDeleted<nToDelete; iProxy++) {
                ProcProxy procProxy =
                  (ProcProxy)procProxies.elementAt(iProxy);
                if (procProxy.getStatus().equals("startDelayed")) {
                    if (logger.debugLevel > 0) {
                        logger.println(new Date().toString()
                          + ": MeetGoal removing excess process, goalName "
                          + name + " procId " + procProxy.getProcId());
                    }
                    procProxy.endJob();
                    nDeleted++;
                }
            }
            // Then terminate starting processes
            for (int iProxy=0; iProxy<procProxies.size()
              && nDeleted<nToDelete; iProxy++) {
                ProcProxy procProxy =
                  (ProcProxy)procProxies.elementAt(iProxy);
                if (procProxy.getStatus().equals("starting")) {
                    if (logger.debugLevel > 0) {
                        logger.println(new Date().toString()
                          + ": MeetGoal removing excess process, goalName "
                          + name + " procId " + procProxy.getProcId());
                    }
                    procProxy.endJob();
                    nDeleted++;
                }
            }
            // Then terminate ready processes
            for (int iProxy=0; iProxy<procProxies.size()
              && nDeleted<nToDelete; iProxy++) {
                ProcProxy procProxy =
                  (ProcProxy)procProxies.elementAt(iProxy);
                if (procProxy.getStatus().equals("ready")) {
                    if (logger.debugLevel > 0) {
                        logger.println(new Date().toString()
                          + ": MeetGoal removing excess process, goalName "
                          + name + " procId " + procProxy.getProcId());
                    }
                    procProxy.endJob();
                    nDeleted++;
                }
            }
        }

        if (logger.debugLevel > 2) {
            logger.println(new Date().toString() +
              ": ProcProxies after meeting goal:");
            print();
        }
    }

    // Update number of busy processes, setting maxProcsRecentlyBusy to the
    // highest busy count seen within the tracking period.
    //
    public void adjustRecentlyBusy() {
        // Get the current number of procs busy
        int nBusy = 0;
        for (int iProxy=0; iProxy<procProxies.size(); iProxy++) {
            String proxyStatus =
              ((ProcProxy)procProxies.elementAt(iProxy)).getStatus();
            if (proxyStatus.equals("busy")) {
                nBusy++;
            }
        }

        // If fewer procs are busy than recently, schedule a later
        // re-evaluation of the goal
        if (nBusy < maxProcsRecentlyBusy) {
            if (delayedMeetGoalTimerTask != null) {
                delayedMeetGoalTimerTask.cancel();
            }
            delayedMeetGoalTimerTask = new DelayedMeetGoalTimerTask(this);
            // The Timer is created on first need and reused by this goal. It runs on a daemon
            // thread, so it keeps no JVM alive.
            if (timer == null) {
                timer = new Timer(true);
            }
            // The delay is computed in int milliseconds, so trackingPeriod must stay at or below
            // 35791 minutes. A negative delay makes schedule throw.
            timer.schedule(delayedMeetGoalTimerTask,
              getTrackingPeriod() * 60000);
        }
        // Reset maxProcsRecentlyBusy appropriately
        maxProcsRecentlyBusy = nBusy;
        for (int iRecord=0; iRecord<activityRecords.size(); iRecord++) {
            ActivityRecord activityRecord =
              (ActivityRecord)activityRecords.elementAt(iRecord);
            long millisSinceChange =
              System.currentTimeMillis() -
              activityRecord.getTimeOfChange().getTime();
            // Integer division truncates, so 9 minutes 59 seconds counts as 9 minutes.
            long minutesSinceChange = millisSinceChange / 60000;
            if (minutesSinceChange < trackingPeriod) {
                if (activityRecord.getNBusy() > maxProcsRecentlyBusy) {
                    maxProcsRecentlyBusy = activityRecord.getNBusy();
                }
            } else {
                activityRecords.remove(activityRecord);
                // The removal shifts later records down one slot, so the index is stepped back to
                // examine the record that moved into this slot.
                iRecord--;
            }
        }
        activityRecords.add(new ActivityRecord(nBusy, new Date()));
    }

    public static class DelayedMeetGoalThread extends Thread {
        private final Goal goal;
        public DelayedMeetGoalThread (Goal goal) {
            this.goal = goal;
        }
        public void run() {
            int delayTime = goal.getTrackingPeriod() * 60000;
            Date endTime = new Date(System.currentTimeMillis() +
              delayTime);
            while (goal.delayedMeetGoalTimerTask == (Object)this
              && new Date().before(endTime)) {
                try {
                    Thread.currentThread().sleep(60000);
                } catch (Exception e) {}
            }
            goal.adjustRecentlyBusy();
            goal.meetGoal();
        }
    }

    /**
     * Runs on the goal's Timer thread. adjustRecentlyBusy may schedule a further run if busy stays
     * below the recent maximum.
     */
    public static class DelayedMeetGoalTimerTask extends TimerTask {
        private final Goal goal;
        public DelayedMeetGoalTimerTask(Goal goal) {
            this.goal = goal;
        }
        public void run() {
            goal.adjustRecentlyBusy();
            goal.meetGoal();
        }
    }

    public void print() {
        logger.println("    name:" + getName());
        logger.println("    desc:" + getDesc());
        logger.println("    infoURL:" + getInfoURL());
        logger.println("    isDown:" + isDown());
        logger.println("    outageReason:" + getOutageReason());
        logger.println("    outageEstEndTime:" + getOutageEstEndTime());
        logger.println("    statusMonitored:" + getStatusMonitored());
        logger.println("    minToKeepReady:" + getMinToKeepReady());
        logger.println("    trackingPeriod:" + getTrackingPeriod());
        logger.println("    maxStartTime:" + getMaxStartTime());
        logger.println("    maxReadyIdleTime:" + getMaxReadyIdleTime());
        logger.println("    maxBusyIdleTime:" + getMaxBusyIdleTime());
        logger.println("    maxProcsAllowed:" + getMaxProcsAllowed());
        logger.println("    estStartTime:" + getEstStartTime());
        logger.println("    replacementDelayTime:" +
          getReplacementDelayTime());
        logger.println("    maxProcsRecentlyBusy:" +
          getMaxProcsRecentlyBusy());
        getProcDef().print();
        for (int iProxy=0; iProxy<procProxies.size(); iProxy++) {
            logger.println("      ProcProxy number:" + iProxy);
            ((ProcProxy)procProxies.elementAt(iProxy)).print();
        }
    }
}
