package tortevan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/** a ProcProxy is a generalized proxy for a process instance.  It contains
 * the ProcMan thread responsible for a process instance and the status
 * of the process.  It can be issued commands at the procman level representing
 * state transitions of the ProcMan system, such as start, stop, meetGoal, etc.
 * These will cause state transitions within the generalized procmanager proxy, which
 * in turn result in commands being given to the specific procman object to run
 * specific commands to cause state transitions at the server that is running a
 * process manager.
 */
public class ProcProxy implements Serializable
{
    /** The goal associated with this ProcProxy */
    private Goal goal;

    /** The goalSet that owns this ProcProxy */
    private GoalSet goalSet;

    /** The procMan associated with this ProcProxy */
    private ProcMan procMan;

    /** The procDef associated with this ProcProxy */
    private ProcDef procDef;

    /** Reference to this ProcProxy itself */
    private ProcProxy thisProcProxy;

    /** Unique identifier for this ProcProxy */
    private int procId;

    /** The name service reference for talking to this ProcProxy */
    private String IOR;

    /** The status of the process being monitored */
    private String status;

    /** Details of the status such as error messages */
    private String statusDetail;

    /** Timestamp associated with last status change */
    private String time;

    /** Local path of the logfile */
    private String logURL;

    /** Used to remember detail message of last to be busy */
    private String previousBusyDetail;   

    /** ProcProxyThread that is running this ProcProxy */
    private ProcProxyThread procProxyThread;

    /** Thread currently watching for too long ready idle time */
    private Thread readyProcProxyThread;

    /** Thread currently watching for too long busy idle time */
    private Thread busyProcProxyThread;

    /** Timer issuing alarms for status timeouts */
    private Timer timer;

    /** Timer task for timer */
    private TimerTask startTimerTask;

    /** Timer task for timer */
    private TimerTask readyIdleTimerTask;

    /** Timer task for timer */
    private TimerTask busyIdleTimerTask;

    /** Timer task for timer */
    private TimerTask retryStopTimerTask;

    /** True if job should be stopped once its status returns to ready */
    private boolean stopWhenNoLongerBusy = false;

    /** True if job returns to done state instead of failed state when exited */
    private volatile boolean intentionallyStopped = false;

    /** True if job should be stopped for too long start up */
    private boolean startTooLong = false;

    /** True if job should be stopped for too long sitting in ready state */
    private boolean readyIdleTooLong = false;

    /** True if job should be stopped for too long sitting in busy state */
    private boolean busyIdleTooLong = false;

    /** Holds local process for this proxy */
    private volatile Process process;

    /** In charge of log messages. */
    private Logger logger;

    /**
     * Constructor 
     *
     * @param goal the {@link Goal} associated with this proxy
     * @param procDef the ProcDef for this process
     * @param procId Unique identifier for this process
     * @param IOR The name service reference for talking to this proxy once status monitored
     * @param status Status of this process
     * @param statusDetail Details of this process status
     * @param time timestamp for this process
     * @param logURL Filename of the logfile for this process
     */
    public ProcProxy (Goal goal, ProcDef procDef, int procId, String IOR, String status, String statusDetail, String time, String logURL)
    {
        // Initialize state
        this.goal = goal;
        // With this constructor timer stays null. Any status passed to setStatus that schedules a
        // timer (starting, ready or busy) then fails on timer.schedule.
        if (goal != null)
            goalSet = goal.getGoalSet();
        if (goalSet != null)
            procMan = goalSet.getProcMan();
        this.procDef = procDef;
        this.procId = procId;
        this.IOR = IOR;
        this.status = status;
        this.statusDetail = statusDetail;
        this.time = time;
        this.logURL = logURL;
        logger = Logger.getInstance();
        thisProcProxy = this;
    }

    /**
     * Most standard constructor -- time is set to now, IOR to empty string, status
     * to new and statusDetail to empty string.  And then the server is started in a thread
     * in case there is a wait necessary for replacementDelayTime
     *
     * @param goal The goal associated with this procProxy
     * @param procId Unique identifier for this process
     */
    public ProcProxy (Goal goal, int procId)
    {
        // The log file is named from the negated procId. For example, procId 3 logs to
        // <logDir>/<goal>/-3.txt and procId -3 to 3.txt. A null goal fails here.
        this (goal, (ProcDef) goal.getProcDef().clone(), procId, "", "new", "", (new Date()).toString(), 
              ProcManServer.logDir + "/" + goal.getName() + "/" + (-1*procId) + ".txt");

        // Make time object for watching max startup times
        timer = new Timer();

        // Set the initial status
        if (goal.delayReplacement())
            setStatus ("startDelayed", "Waiting replacementDelayTime before starting new process");
        else if (goal.getStatusMonitored())
            setStatus ("starting", "New monitored process starting up");
        else
            setStatus ("ready", "Unmonitored process presumed ready");

        // Start up server processes in a thread
        procProxyThread = new ProcProxyThread (this);
        // The thread starts only after the initial status is set, because run reads it to decide
        // whether to wait out the replacement delay.
        procProxyThread.start();
    }

    /** Set goal relationship 
     *
     * @param goal Goal relationship of this process
     */
    public void setGoal (Goal goal)
    {
        // A null goal leaves goalSet and procMan from the previous goal in place.
        this.goal = goal;
        if (goal != null)
            goalSet = goal.getGoalSet();
        if (goalSet != null)
            procMan = goalSet.getProcMan();
    }

    /** Get procDef for this process
     *
     * @return procDef for this process
     */
    public ProcDef getProcDef() {return procDef;}

    /** Get procId for this process
     *
     * @return procId for this process
     */
    public int getProcId() {return procId;}
    public void setProcId (int procId) {this.procId=procId;}

    /** Get IOR for this process
     *
     * @return IOR for this process
     */
    public String getIOR() {return IOR;}
    public void setIOR (String IOR) {this.IOR=IOR;}

    /** Sets the status by way of the ProcMan, for use by other threads
     */
    public void setStatusSynchedThroughProcMan(String status, String statusDetail)
    {
        // Timer tasks, stream handlers and the run thread change status through this path rather
        // than calling setStatus directly.
        procMan.setProcProxyStatus (this, status, statusDetail);
    }

    /** method for use when initializing and from within procman */
    public void setStatus (String status, String statusDetail)
    {
        // The current status must be non-null, since it is compared with equals below.
        String oldStatus = this.status;
        this.status = status;
        this.statusDetail = statusDetail;
        setTime ((new Date()).toString());

        // Only real changes are logged, although a repeated status still updates detail and time.
        if (Logger.debugLevel > 0 && !oldStatus.equals(status))
            logger.println (getTime() + ": Goal="+goal.getName()+", ProcID="+procId+", Status changed from "+oldStatus+" to "+status);

        // Stop this process if it is ready and stopWhenNoLongerBusy stopped set
        if (stopWhenNoLongerBusy && status.equals("ready"))
        {
            // Returning here skips the recalibration and the timer section. No ready idle timer is
            // scheduled, and any earlier one is left as it was.
            endJob();
            return;
        }
        else
        {
            // The goal's recent-busy figure is adjusted on entering or leaving busy, never on
            // repeated busy reports.
            if ((!oldStatus.equals(status) && 
                 (oldStatus.equals("busy") || status.equals("busy"))))
                goal.adjustRecentlyBusy(); // recalibrate recent busy
            
            // goal.meetGoal runs on any change away from ready and on busy back to ready. It also
            // runs when startDelayed or starting is left for anything other than its normal next
            // state. It does not run on startDelayed to starting or starting to ready.
            if (!oldStatus.equals(status) && (
                (oldStatus.equals("startDelayed") && !status.equals("starting")) ||
                (oldStatus.equals("starting")     && !status.equals("ready")) ||
                (oldStatus.equals("ready")) ||
                (oldStatus.equals("busy") && status.equals("ready"))))
                goal.meetGoal(); // recalibrate procs        
        }

        // Cancel the start timer on status change
        if (startTimerTask != null)
            startTimerTask.cancel();

        // When status changes to starting, create start timer task
        if (status.equals("starting"))
        {
            startTimerTask = new StartTimerTask(this);
            // Timeouts are in minutes. For example, a 5 minute start limit schedules at 300000 ms.
            // Timer.schedule rejects a negative delay.
            timer.schedule (startTimerTask, goal.getMaxStartTime()*60000);
        }
            
        // Cancel the readyIdle timer on status change
        if (readyIdleTimerTask != null)
            readyIdleTimerTask.cancel();

        // When status changes to ready, create readyIdle timer task
        if (status.equals("ready"))
        {
            readyIdleTimerTask = new ReadyIdleTimerTask(this);
            timer.schedule (readyIdleTimerTask, goal.getMaxReadyIdleTime()*60000);
        }

        // Cancel the busyIdle timer on status change
        if (busyIdleTimerTask != null)
            busyIdleTimerTask.cancel();

        // When status changes to busy, create busyIdle timer task
        if (status.equals("busy"))
        {
            busyIdleTimerTask = new BusyIdleTimerTask(this);
            timer.schedule (busyIdleTimerTask, goal.getMaxBusyIdleTime()*60000);
            // This keeps the detail of the latest busy report, so stop and failure messages can
            // name the action after the status has moved on.
            previousBusyDetail = statusDetail;
        }

        if (Logger.debugLevel > 0 && status.equals("failedWhileBusy"))
            logger.println (getTime() + ": Goal="+goal.getName()+", ProcID="+procId+", "+statusDetail);

    }

    /** Get status for this process
     *
     * @return status for this process
     */
    public String getStatus() {return status;}

    /** Get statusDetail for this process
     *
     * @return statusDetail for this process
     */
    public String getStatusDetail() {return statusDetail;}

    /** Get time for this process
     *
     * @return time for this process
     */
    public String getTime() {return time;}
    public void setTime(String time) {this.time=time;}

    /** Get logURL for this process
     *
     * @return logURL for this process
     */
    public String getLogURL() {return logURL;}
    public void setLogURL(String logURL) {this.logURL=logURL;}

    /** For use by other classes who want to end the job this ProcProxy is running */
    public void endJob ()
    {
        // A process that has already exited has nothing left to stop, and its Timer is cancelled.
        if (process != null && !process.isAlive())
            return;

        // Set before anything else, so an exit caused by this stop is reported as done rather than
        // as a failure.
        intentionallyStopped = true;

        // Set status
        if (startTooLong)
            setStatusSynchedThroughProcMan ("stopping", "Trying to stop for start taking more than "+goal.getMaxStartTime()+" min");
        else if (readyIdleTooLong) 
            setStatusSynchedThroughProcMan ("stopping",  "Trying to stop for ready idle longer than "+goal.getMaxReadyIdleTime()+" min");
        else if (busyIdleTooLong) 
            setStatusSynchedThroughProcMan ("stopping",  "Trying to stop for busy idle longer than "+goal.getMaxBusyIdleTime()+" min performing action "+previousBusyDetail);
        else
            setStatusSynchedThroughProcMan ("stopping",  "Trying to stop intentionally from ProcMan");

        // Then calculate what the appropriate stopCommand should be including the procId if necessary
        String stopCommand = procDef.getStopCommand();
        // An empty stop command falls back to destroying the local process.
        if (stopCommand.equals(""))
        {
            if (Logger.debugLevel > 0)
                logger.println((new Date()).toString()+": EndJob called with no specific stop command.  Will use process.destroy()");
            // The process is still null while the start is delayed or the command launches (the run
            // thread then skips or destroys it).
            if (process != null)
                process.destroy();
        }
        else
        {
            // PROCID is replaced only at its first occurrence. The 6 below is its length, so "kill
            // -9 PROCID" with procId 4711 becomes "kill -9 4711". A negative procId is treated as
            // not yet reported, and the process is destroyed instead.
            int pos = stopCommand.indexOf("PROCID");
            if (pos != -1 && getProcId() < 0)
            {
                if (Logger.debugLevel > 0)
                    logger.println((new Date()).toString()+": EndJob called with stop command that needs procid."+
                                             "  But procid not yet known.\nWill instead just use process.destroy.");
                if (process != null)
                    process.destroy();
            }
            else
            {
                if (pos != -1)
                {
                    // Replace the PROCID placeholder with the actual procId
                    String fullStopCommand = stopCommand.substring(0,pos);
                    fullStopCommand += getProcId();
                    if (pos+6 < stopCommand.length())
                        fullStopCommand += stopCommand.substring(pos+6);
                    stopCommand = fullStopCommand;
                } 
                try
                {
                    if (Logger.debugLevel > 0)
                        logger.println((new Date()).toString()+": EndJob called with stopCommand: "+stopCommand);
                    // The stop command is launched and not waited for. Its exit is not checked,
                    // and only launch errors are printed.
                    Runtime.getRuntime().exec (convertCommandIntoCmdarray (stopCommand));
                } 
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Then give it one minute to stop before forcing a retry
        if (retryStopTimerTask != null)
            retryStopTimerTask.cancel();
        // The retry calls endJob again, which reissues the stop and reschedules itself. So
        // stopping repeats every minute until the run thread sees the exit and cancels it.
        // Cancelling first keeps at most one retry pending.
        retryStopTimerTask = new RetryStopTimerTask(this);
        timer.schedule(retryStopTimerTask,1*60000);
    }


    /** For use by other classes who want endJob to be issued once this proc becomes non-busy */
    public void setStopWhenNoLongerBusy ()
    {
        stopWhenNoLongerBusy = true;
    }

    /** Remove this proxy from its goal.
     */
    public void removeProcProxy ()
    {
        goal.removeProcProxy(this);
    }


    /** Method for printing out info about ProcProxy. */
    public void print()
    {
        logger.println("        ProcID="+getProcId());
        logger.println("        IOR:"+getIOR());
        logger.println("        status:"+getStatus());
        logger.println("        statusDetail:"+getStatusDetail());
        logger.println("        time:"+getTime());
        logger.println("        logURL:"+getLogURL());
        procDef.print();
    }

    /** Thread to run and monitor the process on the local ProcMan */
    public static class ProcProxyThread extends Thread
    {
        private final ProcProxy proxy;

        public ProcProxyThread (ProcProxy proxy)
        {
            this.proxy = proxy;
        }
    
        public void run()
        {
            try
            {
                // First check to see if the state is startDelayed, and if so, delay for Max Replacement Delay Time
                if ((proxy.getStatus()).equals("startDelayed"))
                    {
                        try
                            {
                                int replacementDelayTime = proxy.goal.getReplacementDelayTime();
                                if (Logger.debugLevel > 0)
                                    proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+" ProcID="+
                                                             proxy.procId+" waiting replacement delay time:"+replacementDelayTime);
                                // The delay is minutes times 60000 in int arithmetic, which wraps
                                // above 35791 minutes. A negative sleep throws and is swallowed
                                // here, so the start then goes ahead at once.
                                Thread.currentThread().sleep(replacementDelayTime*60000);
                            }
                        catch (Exception e) {}
                
                        // Clearing the flag lets the goal's next replacement start without this
                        // delay.
                        proxy.goal.setDelayReplacement(false);
                        // A proxy ended while it waited never starts its process.
                        if (proxy.intentionallyStopped)
                        {
                            proxy.timer.cancel();
                            proxy.setStatusSynchedThroughProcMan ("done", "Intentionally stopped by ProcMan");
                            proxy.removeProcProxy();
                            return;
                        }
                        if (proxy.goal.getStatusMonitored())
                            proxy.setStatusSynchedThroughProcMan ("starting","New monitored process starting up");
                        else
                            proxy.setStatusSynchedThroughProcMan ("ready","Unmonitored process presumed ready");
                    }

                if (Logger.debugLevel > 0)
                    {
                        proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+", ProcID="+
                                                 proxy.procId+", Running command:"+proxy.procDef.getCommand());
                        if (proxy.getStatus().equals("new"))
                            {
                                proxy.logger.println((new Date()).toString()+": Trying to run command with status still set to new.  Should not happen.");
                            }
                    }
                proxy.process = Runtime.getRuntime().exec (proxy.convertCommandIntoCmdarray (proxy.procDef.getCommand()));
                // A stop issued while the command was launched found no process to destroy.
                if (proxy.intentionallyStopped)
                    proxy.process.destroy();

                // Make directories leading to Log File if they don't exist
                StringTokenizer tokens = new StringTokenizer (proxy.getLogURL(), "/");
                String fileSpec = proxy.getLogURL().startsWith("/") ? "/" : "";
                while (tokens.hasMoreTokens())
                    {
                        fileSpec += tokens.nextToken();
                        if (tokens.hasMoreTokens())
                            {
                                File logDir = new File (fileSpec);
                                logDir.mkdir();
                                fileSpec += "/";
                            }
                    }
		
                // Now for the hard part.  Monitoring and logging the output of the command.
                // Open Log File
                FileOutputStream outFile = new FileOutputStream (proxy.getLogURL());
            
                // Attach needed threads to get outputstream and errorstream messages
                StreamHandler outputHandler, errorHandler;

                // Both handlers write into the same file stream through separate writers, flushing
                // after each line, so stdout and stderr lines interleave in arrival order.
                outputHandler = new StreamHandler (proxy, proxy.process.getInputStream(),  outFile, "OUTPUT");
                outputHandler.start();

                errorHandler = new StreamHandler (proxy, proxy.process.getErrorStream(), outFile, "ERROR");
                errorHandler.start();

                // Wait for process to end
                proxy.process.waitFor();
                // The log is closed only after the process has exited.
                outFile.flush();
                outFile.close();

                // Cancel retry stop
                if (proxy.retryStopTimerTask != null)
                    proxy.retryStopTimerTask.cancel();
			
                // Set status based on how process exited
                if (proxy.startTooLong)
                    {
                        proxy.setStatusSynchedThroughProcMan ("stopped", "Stopped by ProcMan for start taking more than "
                                                              +proxy.goal.getMaxStartTime()+" min" );
                    }
                else if (proxy.readyIdleTooLong)
                    {
                        proxy.setStatusSynchedThroughProcMan ("stopped", "Stopped by ProcMan for ready idle longer than "
                                                              +proxy.goal.getMaxReadyIdleTime()+" min" );
                    }
                else if (proxy.busyIdleTooLong)
                    {
                        proxy.setStatusSynchedThroughProcMan ("stopped", "Stopped by ProcMan for busy idle longer than "
                                                              +proxy.goal.getMaxBusyIdleTime()+" min performing action "+proxy.previousBusyDetail);
                    }
                else if (proxy.intentionallyStopped)
                {
                    proxy.setStatusSynchedThroughProcMan ("done", "Intentionally stopped by ProcMan" );
                }
                else
                {
                    if ((proxy.getStatus()).equals("busy"))
                        proxy.setStatusSynchedThroughProcMan ("failedWhileBusy", "Failed while busy performing action: "+proxy.previousBusyDetail );
                    else if ((proxy.getStatus()).equals("starting") || (proxy.getStatus()).equals("ready") ||
                             (proxy.getStatus()).equals("startDelayed"))
                        {
                            // Set delay replacement
                            proxy.goal.setDelayReplacement(true);
				
                            // Get details and log
                            if ((proxy.getStatus()).equals("starting"))
                                proxy.setStatusSynchedThroughProcMan ("failedWhileStarting", "Serious problem - Never reached ready state" );
                            else if ((proxy.getStatus()).equals("ready"))
                                proxy.setStatusSynchedThroughProcMan ("failedWhileReady", "Failed while sitting in ready state");
                            else if ((proxy.getStatus()).equals("startDelayed"))
                                proxy.setStatusSynchedThroughProcMan ("failedWhileStartDelayed", "Failed while sitting in startDelayed state");
                            
                        }
                }   
			
                // Shutdown timer
                proxy.timer.cancel();
			
                // Wait for a time before deleting log file
                try 
                {
                    int logRetentionPeriod = proxy.procDef.getLogRetentionPeriod();
                    // Same minute-to-millisecond rule as the replacement delay. For example, 10
                    // minutes sleeps 600000 ms. The proxy stays in its goal until the log file is
                    // deleted.
                    Thread.currentThread().sleep(logRetentionPeriod*60000);
                }
                catch (Exception e) {};
                File file = new File(proxy.getLogURL());
                file.delete();
			
                // Then signal process is totally done by removing it from the goal
                proxy.removeProcProxy();
			
            }
            catch (Exception e)
            {
                e.printStackTrace ();
                // The command could not be started or its log opened: it counts as a failed start
                // (replaced after the delay), and the proxy is shut down and leaves its goal.
                if (proxy.process != null)
                    proxy.process.destroy();
                proxy.goal.setDelayReplacement(true);
                proxy.setStatusSynchedThroughProcMan ("failedWhileStarting", "Could not start: " + e);
                proxy.timer.cancel();
                proxy.removeProcProxy();
            }
        }
    }

    public static class ProcProxyReadyThread extends Thread
    {
        private final ProcProxy proxy;

        public ProcProxyReadyThread (ProcProxy proxy)
        {
            this.proxy = proxy;
        }

        public void run()
        {
            // Minutes become milliseconds in an int. For example, 30 minutes gives 1800000.
            int maxReadyIdleTime = (proxy.goal.getMaxReadyIdleTime())*60000;
            Date endTime = new Date (System.currentTimeMillis() + maxReadyIdleTime);
            // The watch polls once a minute, so the timeout may be noticed up to a minute late.
            // The loop ends early if another thread took over this role or the status left ready.
            while (proxy.readyProcProxyThread == this && proxy.status.equals("ready") && ((new Date()).before(endTime)))
            {
                try {Thread.currentThread().sleep(60000);} catch (Exception e) {};
            }
            // Ends the job only if this thread still owns the watch and the status is still ready.
            if (proxy.status.equals("ready") && proxy.readyProcProxyThread == this)
            {
                proxy.readyIdleTooLong = true;
                proxy.endJob();
            }
        }
    }

    public static class ProcProxyBusyThread extends Thread
    {
        private final ProcProxy proxy;

        public ProcProxyBusyThread (ProcProxy proxy)
        {
            this.proxy = proxy;
        }

        public void run()
        {
            int maxBusyIdleTime = proxy.goal.getMaxBusyIdleTime()*60000;
            Date endTime = new Date (System.currentTimeMillis() + maxBusyIdleTime);
            // Same one-minute polling as the ready watch, applied to busy.
            while (proxy.busyProcProxyThread == this && proxy.status.equals("busy") && ((new Date()).before(endTime)))
            {
                try {Thread.currentThread().sleep(60000);} catch (Exception e) {};
            }
            // Ends the job only if this thread still owns the watch and the status is still busy.
            if (proxy.status.equals("busy") && proxy.busyProcProxyThread == this)
            {
                proxy.busyIdleTooLong = true;
                proxy.endJob();
            }
        }
    }

    /** Function to take a command string like
     * 
     * /usr/sbin/cmsNewEvent --verbose --microname abc --run nnnnnn 
     *
     * and converting it into a cmdarray for inputting into the exec statement.
     */
    public String[] convertCommandIntoCmdarray (String command)
    {
        // First find out how many elements the cmdarray will have
        int nCmd = 0;
        boolean inDoubleQuotes = false;
        boolean inSingleQuotes = false;
        // Quote characters are returned as tokens and toggle quote mode. Inside quotes the
        // delimiter set narrows to the closing quote, so spaces stay inside one element. For
        // example, "cmd -x 'a b'" gives {"cmd", "-x", "a b"}. An unbalanced quote puts the rest of
        // the line into one element.
        StringTokenizer cst = new StringTokenizer (command, " '\"", true);
        while (cst.hasMoreTokens())
        {
            String token;
            if (inSingleQuotes)
                token = cst.nextToken("'");
            else if (inDoubleQuotes)
                token = cst.nextToken("\"");
            else
                token = cst.nextToken(" '\"");

            if (token.equals("\'"))
                inSingleQuotes = !inSingleQuotes;
            if (token.equals("\""))
                inDoubleQuotes = !inDoubleQuotes;
            if (!(token.equals(" ")) &&
                !(token.equals("\'")) &&
                !(token.equals("\"")))
                nCmd++;
        }
        
        // Then initialize it and fill it
        String[] cmdarray = new String[nCmd];
        int iCmd = 0;
        inDoubleQuotes = false;
        inSingleQuotes = false;
        cst = new StringTokenizer (command, " '\"", true);
        while (cst.hasMoreTokens())
        {
            String token;
            if (inSingleQuotes)
                token = cst.nextToken("'");
            else if (inDoubleQuotes)
                token = cst.nextToken("\"");
            else
                token = cst.nextToken(" '\"");
            if (token.equals("\'"))
                inSingleQuotes = !inSingleQuotes;
            if (token.equals("\""))
                inDoubleQuotes = !inDoubleQuotes;
            if (!(token.equals(" ")) &&
                !(token.equals("\'")) &&
                !(token.equals("\"")))
                cmdarray[iCmd++] = token.trim();
        }
        return (cmdarray);
    }

    public static class StartTimerTask extends TimerTask
    {
        private final ProcProxy proxy;

        public StartTimerTask (ProcProxy proxy)
        {
            this.proxy = proxy;
        }
        
        public void run ()
        {
            // The flag is set before endJob so that endJob and the exit handler pick the
            // start-timeout message. None of these flags is cleared again.
            proxy.startTooLong = true;
            if (Logger.debugLevel > 0)
                proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+
                                         " ProcID="+proxy.procId+" StartTimerTask calling endjob.");
            proxy.endJob();
        }
    }

    public static class ReadyIdleTimerTask extends TimerTask
    {
        private final ProcProxy proxy;

        public ReadyIdleTimerTask (ProcProxy proxy)
        {
            this.proxy = proxy;
        }
        
        public void run ()
        {
            // The flag is set before endJob so the stop is reported as a ready idle timeout.
            proxy.readyIdleTooLong = true;
            if (Logger.debugLevel > 0)
                proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+
                                         " ProcID="+proxy.procId+" ReadyIdleTimerTask calling endjob.");
            proxy.endJob();
       }
    }

    public static class BusyIdleTimerTask extends TimerTask
    {
        private final ProcProxy proxy;

        public BusyIdleTimerTask (ProcProxy proxy)
        {
            this.proxy = proxy;
        }
        
        public void run ()
        {
            // The flag is set before endJob so the stop is reported as a busy idle timeout, naming
            // the last busy action.
            proxy.busyIdleTooLong = true;
            if (Logger.debugLevel > 0)
                proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+
                                         " ProcID="+proxy.procId+" BusyIdleTimerTask calling endjob.");
            proxy.endJob();
       }
    }

    public static class RetryStopTimerTask extends TimerTask
    {
        private final ProcProxy proxy;

        public RetryStopTimerTask(ProcProxy proxy)
        {
            this.proxy = proxy;
        }
        
        public void run ()
        {
            if (Logger.debugLevel > 0)
                proxy.logger.println((new Date()).toString()+": Goal="+proxy.goal.getName()+
                                 " ProcID="+proxy.procId+" RetryStopTimerTask calling endjob.");
            // No flag is set here, so the retry repeats whatever stop reason endJob chose before.
            proxy.endJob();
        }
    }

    /**
     * Thread that transfers an inputStream to an outputStream.
     */
    public static class StreamHandler extends Thread
    {
        /**
         * Input stream.
         */
        InputStream inputStream;

        /**
         * Output stream.
         */
        OutputStream outputStream;
	
	    /**
	     * What type of output we are handling. OUTPUT or ERROR
	     */
	    String outputType;

        private final ProcProxy proxy;

        /**
         * Redirects the output from an input stream into an output stream
         *
         * @param proxy instance of proxy that this handler supports
         * @param inputStream The input stream.
         * @param outputStream The output stream.
         * @param outputType Type of stream: OUTPUT for stdout, ERROR for stderr.
         */
        StreamHandler (ProcProxy proxy, InputStream inputStream, OutputStream outputStream, String outputType)
        {
            this.proxy = proxy;
            this.inputStream = inputStream;
            this.outputStream = outputStream;
            this.outputType= outputType;
        }
		
        /**
         * Implement thread's required run() method.
         */
        public void run()
        {
            try
            {
                // Set up streams
                PrintWriter pw = new PrintWriter (outputStream);
                // Only the stdout handler writes the header, so the shared log gets it once.
                if (outputType.equals("OUTPUT"))
                {
                    pw.println ("" + new Date() + " Log Started");
                    pw.flush();
                }
			
                // Attach reader to inputStream
                InputStreamReader inputStreamReader = new InputStreamReader (inputStream);
                BufferedReader bufferedReader = new BufferedReader (inputStreamReader);
			
                // Loop reading and printing data
                String line=null;
                while((line = bufferedReader.readLine()) != null)
                {
                    if (Logger.debugLevel > 3)
                        proxy.logger.println ((new Date()).toString()+": "+line);
                    // Echo the output as long as level is not silent
                    if (!(proxy.procDef.getOutputLevel().equals("silent")))
                    {
                        if (outputType.equals("ERROR"))
                        {
                            pw.println ("" + new Date() + " ERROR " + line);
                            pw.flush();
                        }
                        else if (line.startsWith("JPMNotify")||
                                 proxy.procDef.getOutputLevel().equals("verbose"))
                        {
                            pw.println ("" + new Date() + " " + line);
                            pw.flush();
                        }
                    }
				
                    // If the line starts with JPMNotify then interpret and execute the command
                    if (proxy.goal.getStatusMonitored() && line.startsWith("JPMNotify"))
                    {
                        // Extract the part between the ()'s
                        int openingParen = line.indexOf("(");
                        // The value runs from the first "(" to the last ")", so it may itself
                        // contain parentheses.
                        int closingParen = (line.lastIndexOf(")"));   
                        if ((openingParen != -1) && (closingParen != -1))
                        {
                            String newValue = line.substring(openingParen+1, closingParen);
                            newValue = newValue.trim();
					
                            // Interpret and do things based on this
                            if ((line.indexOf("setStatus(") != -1))
                            {
                                int firstColon = newValue.indexOf(":");
                                if (firstColon != -1)
                                {
                                    // The status is lowercased so that checks against "ready",
                                    // "busy" and the others match regardless of case.
                                    String newStatus = newValue.substring(0,firstColon).trim().toLowerCase();
                                    String newStatusDetail = newValue.substring(firstColon+1).trim();
                                    proxy.setStatusSynchedThroughProcMan (newStatus, newStatusDetail);
                                }
                            }
                            else if ((line.indexOf("setProcId(") != -1))
                            {
                                // The value must be a decimal integer. Otherwise
                                // NumberFormatException is not caught here and ends this handler
                                // thread.
                                proxy.setProcId(Integer.parseInt(newValue));
                            }
                            else if ((line.indexOf("setIOR(") != -1))
                            {
                                proxy.setIOR(newValue);
                            }
                        }
                    }
                }
                if (pw != null)
                    pw.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
