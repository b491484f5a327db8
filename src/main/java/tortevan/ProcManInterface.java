/*
 * Common contract for managing goal sets and processes: ProcMan does the work in-process, while
 * ProcManClient forwards each call to a CORBA server.
 */
package tortevan;

public interface ProcManInterface
{
	GoalSet getCurrentGoalSet();

	void setCurrentGoalSet(GoalSet newGoalSet);

	GoalSet getSavedGoalSet(String goalSetName);

	void setSavedGoalSet(String goalSetName, GoalSet goalSetToSave);

	void setOutputLevel(String goalName, int procId, String outputLevel);

	void setLogRetentionPeriod(String goalName, int procId, int logRetentionPeriod);

	void stopProcess(String goalName, int procId);

	void stopProcMan();
}
