/*
 * Holds one process definition: the command to run, the command that stops it, an output level and
 * a log retention period. All four are set at construction and can be changed through setters. A
 * copy can be made with clone, and print dumps the fields to the shared Logger for debugging.
 */
package tortevan;

import java.io.Serializable;
import java.util.Date;

public class ProcDef implements Serializable, Cloneable
{

    private String command;
    private String stopCommand;
    private String outputLevel;
    private int logRetentionPeriod;
    private Logger logger;

    public ProcDef(String newCommand, String newStopCommand, String newOutputLevel, int newLogRetentionPeriod)
    {
        command = newCommand;
        stopCommand = newStopCommand;
        outputLevel = newOutputLevel;
        logRetentionPeriod = newLogRetentionPeriod;
        // Every instance uses the Logger singleton; print and a failed clone write to it.
        logger = Logger.getInstance();
    }

    // ===================================
    //  Implementation of Cloneable
    // ===================================
    protected Object clone()
    {
        try
        {
            // Object.clone copies the fields as they stand, so the copy shares the same String and
            // Logger references.
            return super.clone();
        } catch (CloneNotSupportedException e)
        {
            logger.println(new Date().toString() + ": ProcDef:clone failed.");
            // If cloning fails, callers get null rather than an exception.
            return null;
        }
    }
    // ===================================
    //  ACCESSORS
    // ===================================

    public void setCommand(String newCommand)
    {
        // ProcMan.meetGoals updates a live goal by copying each of the four fields through these
        // setters, so a new field must be copied there too.
        command = newCommand;
    }

    public String getCommand()
    {
        return command;
    }

    public void setStopCommand(String newStopCommand)
    {
        stopCommand = newStopCommand;
    }

    public String getStopCommand()
    {
        return stopCommand;
    }

    public void setOutputLevel(String newOutputLevel)
    {
        outputLevel = newOutputLevel;
    }

    public String getOutputLevel()
    {
        return outputLevel;
    }

    public void setLogRetentionPeriod(int newLogRetentionPeriod)
    {
        logRetentionPeriod = newLogRetentionPeriod;
    }

    public int getLogRetentionPeriod()
    {
        return logRetentionPeriod;
    }


    /**
     * Debugging aid - prints out contents of ProcDef
     */
    public void print()
    {
        logger.println("    command:" + getCommand());
        logger.println("    stopCommand:" + getStopCommand());
        logger.println("    outputLevel:" + getOutputLevel());
        logger.println("    logRetentionPeriod:" + getLogRetentionPeriod());
    }
}
