package tortevan;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
    Output messages to log file and possibly console.
*/

public class Logger implements Serializable {

    /**
     * The singleton is created eagerly. Its static Timer runs on a non-daemon thread.
     */
    private static final Logger instance = new Logger();
    private static final Timer timer = new Timer();
    private transient TimerTask logTimerTask;

    // Log file
    private static PrintWriter logWriter = null;

    // Flag on whether to output to console
    public static boolean outputToConsole = true;

    // Debug level (0 none, higher values give more output)
    public static int debugLevel = 1;

    // Constructor is made protected in order to make this into
    // a singleton class
    protected Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    // A Logger read back from a serialized ProcDef, Goal or GoalSet is the singleton.
    private Object readResolve() {
        return instance;
    }

    /**
     * The file name holds the short-format date with '/' replaced by '_'. Reopening on the same
     * day overwrites that day's file. Each open schedules the next rollover 86,400,000 ms (24
     * hours) later, counted from the time of opening; a failed open schedules none.
     */
    public void openLogFile() {
        // Create new log file with datestamp
        String dateString = DateFormat.getDateInstance(DateFormat.SHORT)
          .format(new Date());
        dateString = dateString.replace('/','_');
        String logFileName = ProcManServer.logDir +
          System.getProperty("file.separator") +
          "tortevan_" + dateString + ".log";
        try {
            logWriter = new PrintWriter(new FileOutputStream
              (logFileName));
            println("Fresh log file started.");
        } catch (Exception e) {
            System.out.println("Failed to open tortevan.log for writing");
            // The next println tries again; the rollover is scheduled once a file is open.
            return;
        }
        logTimerTask = new LogTimerTask(this);
        timer.schedule(logTimerTask, (long)86400 * (long)1000);
    }

    // Method to fan output to multiple targets
    public synchronized void println(String line) {
        // The log file is opened lazily, on the first line written.
        if (logWriter == null) {
            openLogFile();
        }
        if (logWriter == null) {
            System.out.println(line);
        } else {
            // Only file lines get a timestamp prefix.
            logWriter.println(new Date() + " " + line);
            logWriter.flush();
        }
        if (outputToConsole && logWriter != null) {
            System.out.println(line);
        }
    }

    /**
     * Closes the current file and opens a new one. openLogFile schedules the next rollover.
     */
    public static class LogTimerTask extends TimerTask {
        private final Logger logger;
        public LogTimerTask(Logger logger) {
            this.logger = logger;
        }
        public void run() {
            // Under the logger's lock, so no println uses the writer while it is replaced.
            synchronized (logger) {
                if (logWriter != null) {
                    logger.println("Log file closed due to daily log splitting.");
                    logWriter.close();
                    logWriter = null;
                }
                logger.openLogFile();
            }
        }
    }
}
