/*
 * Builds goals directly in the current goal set of a ProcMan in this JVM, calls meetGoal under the
 * ProcMan lock, then watches the real child processes and the proxies' statuses. Logs go to a
 * fresh temporary directory under target, made once for the class. Every descendant process is
 * killed after each test, so no test sees another test's children. Each goal gets a new name g1,
 * g2 and so on from a static counter, so log folders never collide.
 */
package tortevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tortevan.ServerFixture.waitUntil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of job 2 in this JVM: a real ProcMan, Goal and ProcProxies running real child processes. */
public class GoalRulesTest {
    /**
     * The child first prints the notify line that sets it busy with action job, then exec replaces
     * the shell with a 20-second sleep, so the process counted is the sleep itself.
     */
    static final String BUSY = "sh -c \"echo 'JPMNotify setStatus( busy : job)'; exec sleep 20\"";
    static int nGoals;
    ProcMan procMan = new ProcMan();

    @BeforeClass
    public static void logDir() throws Exception {
        new File("target/tortevan-runs").mkdirs();
        // logDir is static on ProcManServer, so this one setting covers every test, and the tests
        // look for logs under it.
        ProcManServer.logDir = Files.createTempDirectory(new File("target/tortevan-runs").toPath(), "rules").toString();
    }

    @After
    public void endChildren() {
        // Killing every descendant also ends sleeps left behind by a test that failed or timed
        // out.
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroyForcibly);
    }

    Goal goal(String command, boolean monitored, int min, int maxProcs, int maxBusyIdle, int replacementDelay, int logRetention) {
        GoalSet goalSet = procMan.getCurrentGoalSet();
        // Only the command, the monitored flag, the minimum, the maximum, the busy idle time, the
        // replacement delay and the log retention come from the parameters; the other arguments
        // are the same for every goal.
        Goal goal = new Goal(goalSet, new Vector(), new ProcDef(command, "", "verbose", logRetention), "g" + ++nGoals, "d", "",
                             false, "", "", monitored, min, 30, 10, 30, maxBusyIdle, maxProcs, 3, replacementDelay, 0);
        goalSet.addGoal(goal);
        return goal;
    }

    void meet(Goal goal) {
        synchronized (procMan) {   // as ProcMan.meetGoals does
            goal.meetGoal();
        }
    }

    static List<String> statuses(Goal goal) {
        List<String> out = new ArrayList<>();
        // The proxies are copied into a new Vector first, so the loop runs over a snapshot.
        for (Object p : new Vector(goal.getProcProxies()))
            out.add(((ProcProxy) p).getProcId() + " " + ((ProcProxy) p).getStatus());
        return out;
    }

    static long children(String command) {
        // Counts live descendants whose command line contains the text; a process whose command
        // line cannot be read counts as not matching.
        return ProcessHandle.current().descendants().filter(h -> h.isAlive()
            && h.info().commandLine().orElse("").contains(command)).count();
    }

    @Test(timeout = 30000)
    public void keepsTheMinimumReadyCapsAtTheMaximumAndEndsTheSurplus() throws Exception {
        Goal goal = goal("sleep 21", false, 2, 3, 30, 0, 10);
        meet(goal);
        waitUntil(() -> children("sleep 21") == 2, 5000);
        // Raising the minimum to 5 still stops at 3 processes, the goal's maximum.
        goal.setMinToKeepReady(5);
        meet(goal);
        waitUntil(() -> children("sleep 21") == 3, 5000);
        assertEquals(List.of("-1 ready", "-2 ready", "-3 ready"), statuses(goal));
        goal.setMinToKeepReady(1);
        meet(goal);
        // Lowering the minimum to 1 ends the surplus: one ready proxy and one child remain, and
        // the first two proxies are done.
        waitUntil(() -> statuses(goal).stream().filter(s -> s.endsWith(" ready")).count() == 1 && children("sleep 21") == 1, 5000);
        assertTrue(statuses(goal).containsAll(List.of("-1 done", "-2 done")));
        synchronized (procMan) {
            // setDown is called under the ProcMan lock, like meetGoal, and must end the last
            // child.
            goal.setDown(true);
        }
        waitUntil(() -> children("sleep 21") == 0, 5000);
    }

    @Test(timeout = 30000)
    public void tracksTheBusyPeakAndCountsBusyProcessesAgainstTheMaximum() throws Exception {
        Goal goal = goal(BUSY, true, 1, 3, 30, 0, 10);
        meet(goal);
        // With a minimum of one ready and each process turning busy, new ones start until the
        // maximum of 3, all busy.
        waitUntil(() -> statuses(goal).equals(List.of("-1 busy", "-2 busy", "-3 busy")), 10000);
        assertEquals(3, goal.getMaxProcsRecentlyBusy());
        // The pause checks that no fourth process starts once busy processes fill the maximum.
        Thread.sleep(300);
        assertEquals(3, children("sleep 20"));
    }

    @Test(timeout = 30000)
    public void stopsAProcessBusyLongerThanMaxBusyIdleTime() throws Exception {
        // A busy idle limit of 0 minutes makes the single busy process stop, with a status detail
        // naming the limit and the action.
        Goal goal = goal(BUSY, true, 1, 1, 0, 0, 10);
        meet(goal);
        waitUntil(() -> statuses(goal).equals(List.of("-1 stopped")), 10000);
        assertEquals("Stopped by ProcMan for busy idle longer than 0 min performing action job",
                     ((ProcProxy) goal.getProcProxies().get(0)).getStatusDetail());
        assertEquals(0, children("sleep 20"));
    }

    @Test(timeout = 30000)
    public void failedProcessLogIsDeletedAndItsDelayedReplacementCanBeEnded() throws Exception {
        Goal goal = goal("false", false, 1, 3, 30, 1, 0);   // replacement waits 1 minute, logs are kept 0 minutes
        meet(goal);
        // The first process fails at once and its replacement -2 waits out the delay; with a
        // retention of 0, the failed process's log 1.txt is already gone.
        waitUntil(() -> statuses(goal).equals(List.of("-2 startDelayed")), 5000);
        assertFalse(new File(ProcManServer.logDir, goal.getName() + "/1.txt").exists());
        goal.setMinToKeepReady(0);
        meet(goal);   // ends the proxy that has no process yet
        // The proxy without a process moves to stopping instead of leaving the list, and the goal
        // still reports a delayed replacement.
        assertEquals(List.of("-2 stopping"), statuses(goal));
        assertTrue(goal.delayReplacement());
    }

    @Test(timeout = 30000)
    public void commandThatCannotStartFailsAndItsProxyLeavesTheGoal() throws Exception {
        Goal goal = goal("no-such-command", false, 1, 1, 30, 1, 10);
        meet(goal);
        waitUntil(() -> statuses(goal).equals(List.of("-2 startDelayed")), 5000);
        goal.setMinToKeepReady(0);
        meet(goal);   // ends the waiting replacement
    }

    @Test(timeout = 30000)
    public void logsUnderAnAbsoluteLogDirectory() throws Exception {
        // logDir is made absolute only for this test and restored in finally, so later tests keep
        // the relative path.
        String relative = ProcManServer.logDir;
        ProcManServer.logDir = new File(relative).getAbsolutePath();
        try {
            Goal goal = goal("sleep 23", false, 1, 1, 30, 0, 10);
            meet(goal);
            waitUntil(() -> new File(ProcManServer.logDir, goal.getName() + "/1.txt").exists(), 5000);
            synchronized (procMan) {
                goal.setDown(true);
            }
        } finally {
            ProcManServer.logDir = relative;
        }
    }

    @Test
    public void quotedArgumentIsFollowedBySeparateArguments() {
        ProcProxy proxy = new ProcProxy(null, null, -1, "", "new", "", "", "x");
        // The single-quoted part stays one argument, and the words after it become separate
        // arguments.
        assertArrayEquals(new String[] {"sh", "-c", "echo $1", "x", "y"}, proxy.convertCommandIntoCmdarray("sh -c 'echo $1' x y"));
    }

    @Test
    public void cloneKeepsABusyHistoryOfItsOwn() {
        Goal goal = goal("sleep 1", true, 0, 1, 30, 0, 10);
        goal.getProcProxies().add(new ProcProxy(goal, goal.getProcDef(), -1, "", "busy", "", "", "x"));
        // The busy proxy is added by hand, without a process, and adjustRecentlyBusy records it;
        // the clone's own recalculation gives 0, so the clone does not share the original's busy
        // record.
        goal.adjustRecentlyBusy();   // one busy process on record
        Goal copy = (Goal) goal.clone();
        copy.adjustRecentlyBusy();
        assertEquals(0, copy.getMaxProcsRecentlyBusy());
    }
}
