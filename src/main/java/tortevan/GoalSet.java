/*
 * Holds the list of goals a ProcMan tracks and looks up goals and their ProcProxy entries by name,
 * procId or ready status. Its constructors also set the debug level and console output on the
 * Logger singleton, whose fields are static, so these settings apply to all logging. stopAllGoals
 * marks every goal down, which through Goal.setDown re-runs meetGoal and ends startDelayed,
 * starting and ready processes.
 */
package tortevan;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

// Class for information on complete set of goals to track for ProcMan
//
public class GoalSet implements Serializable {
    // Parent ProcMan
    private ProcMan procMan;

    // Vector for all goals to be tracked
    private Vector goals;

    // name, description, and informational URL for goal set
    private String name;
    private String desc;
    private String infoURL;

    // URL for log information
    private String logURL;

    // Logger
    private Logger logger;

    /**
     * Writing debugLevel and outputToConsole here changes the shared static Logger fields, so the
     * last GoalSet built decides them for all code.
     */
    public GoalSet(ProcMan procMan, Vector goals, String name, String desc,
      String infoURL, String logURL, int debugLevel, boolean outputToConsole) {
        this.procMan = procMan;
        this.goals = goals;
        this.name = name;
        this.desc = desc;
        this.infoURL = infoURL;
        this.logURL = logURL;
        this.logger = Logger.getInstance();
        logger.debugLevel = debugLevel;
        logger.outputToConsole = outputToConsole;
    }

    /**
     * Defaults are an empty goal list, debug level 1 and console output on.
     */
    public GoalSet(ProcMan procMan) {
        this(procMan, new Vector(), "TorteVan",
          "TorteVan Process Manager",
          "http://docs.example/tortevan/",
          "http://docs.example/tortevan/", 1, true);
    }

    public ProcMan getProcMan() {
        return procMan;
    }
    public void setProcMan(ProcMan procMan) {
        this.procMan = procMan;
    }

    public Vector getGoals() {
        return goals;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInfoURL() {
        return infoURL;
    }
    public void setInfoURL(String infoURL) {
        this.infoURL = infoURL;
    }

    public String getLogURL() {
        return logURL;
    }
    public void setLogURL(String logURL) {
        this.logURL = logURL;
    }

    /**
     * Reads the static Logger field, so it reports the level set by any code, not only by this
     * GoalSet.
     */
    public int getDebugLevel() {
        return logger.debugLevel;
    }
    public void setDebugLevel(int debugLevel) {
        logger.debugLevel = debugLevel;
    }

    public boolean getOutputToConsole() {
        return logger.outputToConsole;
    }
    public void setOutputToConsole(boolean outputToConsole) {
        logger.outputToConsole = outputToConsole;
    }

    public void addGoal(Goal goal) {
        goals.add(goal);
    }

    /**
     * Goal does not override equals, so this removes the given instance and does nothing if it is
     * absent.
     */
    public void removeGoal(Goal goal) {
        goals.remove(goal);
    }

    // Return selected goal object
    public Goal findGoal(String goalName) {
        // Names match ignoring case, and the first match in list order wins; null is returned when
        // none matches.
        Vector goals = getGoals();
        for (int iGoal=0; iGoal<goals.size(); iGoal++) {
            Goal goal = (Goal)goals.elementAt(iGoal);
            if (goal.getName().equalsIgnoreCase(goalName)) {
                return goal;
            }
        }
        return null;
    }

    // Return selected procProxy object
    public ProcProxy findProcProxy(String goalName, int procId) {
        // Returns null when either the goal name or the procId has no match; procIds handed out by
        // Goal.addProcProxy are negative.
        Goal goal = findGoal(goalName);
        if (goal != null) {
            Vector procProxies = goal.getProcProxies();
            for (int iProxy=0; iProxy<procProxies.size(); iProxy++) {
                ProcProxy procProxy =
                  (ProcProxy)procProxies.elementAt(iProxy);
                if (procProxy.getProcId() == procId) {
                    return procProxy;
                }
            }
        }
        return null;
    }

    // Return a ready process of the selected goal
    public ProcProxy findReadyProc(String goalName) {
        Goal goal = findGoal(goalName);
        if (goal != null) {
            Vector procProxies = goal.getProcProxies();
            for (int iProxy=0; iProxy<procProxies.size(); iProxy++) {
                ProcProxy procProxy =
                  (ProcProxy)procProxies.elementAt(iProxy);
                // Returns the first ready proxy in list order without changing its status, so two
                // calls in a row can return the same one.
                if (procProxy.getStatus().equals("ready")) {
                    return procProxy;
                }
            }
        }
        return null;
    }

    // Stop all active jobs, putting down all goals,
    // stopping all jobs, etc., ready for shutdown of server.
    public void stopAllGoals() {
        Vector goals = getGoals();
        for (int iGoal=0; iGoal<goals.size(); iGoal++) {
            Goal goal = (Goal)goals.elementAt(iGoal);
            // The reason is set before setDown because setDown runs meetGoal at once when a
            // ProcMan is attached. It also overwrites "Removed from service", so the removal check
            // in Goal.removeProcProxy cannot take goals out of this vector while the loop walks
            // it. meetGoal does not end busy processes.
            goal.setOutageReason("Shutting Down Process Manager");
            goal.setDown(true);
        }
    }

    public void print() {
        Vector goals = getGoals();
        for (int iGoal=0; iGoal<goals.size(); iGoal++) {
            // Each goal's printout is preceded by a timestamped line with its index.
            logger.println(new Date().toString() +
              ": Goal: " + iGoal);
            Goal goal = (Goal)goals.elementAt(iGoal);
            goal.print();
        }
    }
}
