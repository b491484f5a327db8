/*
 * Runs a real ProcManServer in a child JVM through ServerFixture, giving each test its own working
 * directory, goal files and phrase. Each test then drives the server through ProcManClient over
 * CORBA and watches the processes it starts. waitUntil polls because the server acts on its own
 * schedule. tearDown closes the fixture after every test, so the server and its descendants are
 * killed even when an assertion fails. SLEEPER is the shared goal: two unmonitored "sleep 30"
 * processes with no delay before a replacement.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tortevan.ServerFixture.goal;
import static tortevan.ServerFixture.statuses;
import static tortevan.ServerFixture.waitUntil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** Jobs 1-6: a real ProcManServer in a child JVM, real child processes, real CORBA calls. */
public class ProcManServerTest {
    /**
     * With StatusMonitored false the processes are expected to count as ready without printing any
     * status line. MinToKeepReady 2 gives two children, and ReplacementDelayTime 0 lets job2 see a
     * replacement at once.
     */
    static final String SLEEPER = goal("sleeper", "sleep 30", "<StatusMonitored>false</StatusMonitored>"
                                       + "<MinToKeepReady>2</MinToKeepReady><ReplacementDelayTime>0</ReplacementDelayTime>");
    ServerFixture fx;

    @After
    public void tearDown() throws Exception {
        // fx stays null in tests that never build a fixture, such as the reference-error test.
        if (fx != null)
            fx.close();
    }

    @Test(timeout = 30000)
    public void job1StartReadsGoalsStartsProcessesAndWritesTheIor() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("default", SLEEPER);
        new File(fx.dir, "logs/t").mkdirs();   // an older log directory is kept as t_old_1
        fx.start("-g", "nosuch", "-l", "t");   // unknown goal set: falls back to default.pmg
        // start() has already waited for the file to be non-empty; this checks that its content is
        // a stringified IOR.
        assertTrue(Files.readString(fx.ior().toPath()).startsWith("IOR:"));
        assertTrue(new File(fx.dir, "logs/t_old_1").isDirectory());
        // Exactly one server log named tortevan_*.log is written into the new log directory.
        assertTrue(new File(fx.dir, "logs/t").list((d, n) -> n.startsWith("tortevan_") && n.endsWith(".log")).length == 1);
        waitUntil(() -> fx.children("sleep 30") == 2, 10000);
        GoalSet goalSet = fx.client("Secret").getGoalSetWithProcs();
        assertEquals("default", goalSet.getName());
        // Process ids start at -1 and count down, as later tests also show.
        assertEquals(List.of("-1 ready", "-2 ready"), statuses(goalSet, "sleeper"));
        waitUntil(() -> new File(fx.dir, "logs/t/sleeper/1.txt").exists(), 5000);
    }

    @Test(timeout = 30000)
    public void job2FailedProcessIsReplacedAndALoweredGoalEndsItsProcesses() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("g", SLEEPER);
        fx.start("-g", "g", "-l", "t");
        ProcManClient client = fx.client("Secret");
        waitUntil(() -> fx.children("sleep 30") == 2, 10000);
        // Which child is destroyed is not fixed, so the next wait accepts either -1 or -2 as the
        // failed one.
        fx.server.children().findFirst().get().destroy();   // one child dies by itself
        // The dead process stays listed as failedWhileReady, and a third process, -3, takes its
        // place.
        waitUntil(() -> statuses(client.getGoalSetWithProcs(), "sleeper").equals(
                      List.of("-1 failedWhileReady", "-2 ready", "-3 ready")) || statuses(client.getGoalSetWithProcs(),
                      "sleeper").equals(List.of("-1 ready", "-2 failedWhileReady", "-3 ready")), 10000);
        waitUntil(() -> fx.children("sleep 30") == 2, 5000);

        GoalSet goalSet = client.getCurrentGoalSet();
        // Lowering the goal's minimum to zero through setCurrentGoalSet is expected to end every
        // sleeper.
        goalSet.findGoal("sleeper").setMinToKeepReady(0);
        client.setCurrentGoalSet(goalSet);
        waitUntil(() -> fx.children("sleep 30") == 0, 5000);
        // contains() is case-sensitive, so the earlier "failedWhileReady" entry (capital R) does
        // not trip this check.
        assertFalse(statuses(client.getGoalSetWithProcs(), "sleeper").toString().contains("ready"));
    }

    @Test(timeout = 30000)
    public void job3StatusLinesOfAMonitoredChildSetItsStatusProcIdAndIor() throws Exception {
        fx = new ServerFixture("Secret");
        // The shell prints one line that is not a JPMNotify line, then sets the process id, IOR
        // and status, and exec keeps the same process alive as sleep. "Ready" is expected to read
        // as "ready", and the detail keeps its parentheses.
        fx.goalSet("g", goal("mon", "sh -c \"echo irrelevant; echo 'JPMNotify setProcId(4711)';"
                             + " echo 'JPMNotify setIOR(IOR:00ab)'; echo 'JPMNotify setStatus( Ready : listening (port 1))';"
                             + " exec sleep 30\"", "<MinToKeepReady>1</MinToKeepReady><MaxProcsAllowed>1</MaxProcsAllowed>"));
        fx.start("-g", "g", "-l", "t");
        ProcManClient client = fx.client("Secret");
        waitUntil(() -> statuses(client.getGoalSetWithProcs(), "mon").equals(List.of("4711 ready")), 10000);
        ProcProxy proxy = (ProcProxy) client.getGoalSetWithProcs().findGoal("mon").getProcProxies().get(0);
        assertEquals("IOR:00ab", proxy.getIOR());
        assertEquals("listening (port 1)", proxy.getStatusDetail());
    }

    @Test(timeout = 30000)
    public void job4EveryRemoteCallWithTheRightPhraseAndNoneWithAWrongOne() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("g", SLEEPER);
        fx.start("-g", "g", "-l", "t");
        ProcManClient client = fx.client("SECRET");   // the phrase is compared ignoring case
        ProcManClient intruder = fx.client("wrong");
        waitUntil(() -> fx.children("sleep 30") == 2, 10000);

        GoalSet current = client.getCurrentGoalSet();
        // getCurrentGoalSet carries no process proxies, unlike getGoalSetWithProcs.
        assertTrue(current.findGoal("sleeper").getProcProxies().isEmpty());
        // The extra goal runs "sleep 29", so its child is counted apart from the sleepers.
        current.addGoal(new Goal(current, new java.util.Vector(), new ProcDef("sleep 29", "", "verbose", 5),
                                 "extra", "d", "", false, "", "", false, 1, 30, 5, 30, 30, 10, 3, 0, 0));
        intruder.setCurrentGoalSet(current);
        intruder.stopProcess("sleeper", -1);
        intruder.stopProcMan();
        try {
            intruder.getSavedGoalSet("g");
            fail("a wrong phrase must not read a saved goal set");
        } catch (org.omg.CORBA.SystemException refused) {
        }
        assertNull(client.getGoalSetWithProcs().findGoal("extra"));
        assertEquals(2, fx.children("sleep 30"));

        client.setCurrentGoalSet(current);
        waitUntil(() -> fx.children("sleep 29") == 1, 5000);
        client.setSavedGoalSet("Copy", current);
        // Saved as "Copy", the file name is lower case, and reading it back as "COPY" finds it, so
        // set names here match regardless of case.
        assertTrue(new File(fx.dir, "goals/copy.pmg").exists());
        assertNotNull(client.getSavedGoalSet("COPY").findGoal("extra"));

        client.setOutputLevel("sleeper", -1, "brief");
        client.setLogRetentionPeriod("sleeper", -1, 7);
        // A new client reads the changes back, so the values must have reached the server and not
        // only this client's copy.
        ProcProxy proxy = (ProcProxy) fx.client("Secret").getGoalSetWithProcs().findGoal("sleeper").getProcProxies().get(0);
        assertEquals("brief", proxy.getProcDef().getOutputLevel());
        assertEquals(7, proxy.getProcDef().getLogRetentionPeriod());

        client.stopProcess("sleeper", -1);
        waitUntil(() -> statuses(client.getGoalSetWithProcs(), "sleeper").contains("-1 done"), 5000);
        // procId 0 stops the goal's processes of the moment (the finished -1 too) once; the goal starts two new ones
        client.stopProcess("sleeper", 0);
        // Stopping -1 left one sleeper, so -3 replaced it. procId 0 then ended -2 and -3, and -4
        // and -5 restore the two ready processes.
        waitUntil(() -> statuses(client.getGoalSetWithProcs(), "sleeper").equals(
                      List.of("-1 done", "-2 done", "-3 done", "-4 ready", "-5 ready")), 5000);
    }

    @Test(timeout = 30000)
    public void job4ACallThatFailsIsReportedToTheCaller() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("g", SLEEPER);
        fx.start("-g", "g", "-l", "t");
        ProcManClient client = fx.client("Secret");
        GoalSet current = client.getCurrentGoalSet();
        // A name with a slash and a goal that does not exist must each throw a SystemException
        // instead of returning as done.
        for (Runnable call : List.<Runnable>of(() -> client.setSavedGoalSet("no/such", current),
                                               () -> client.stopProcess("nosuch", 0))) {
            try {
                call.run();
                fail("a call that did nothing must not pass as done");
            } catch (org.omg.CORBA.SystemException refused) {
            }
        }
    }

    @Test(timeout = 30000)
    public void job4StopProcManRepliesThenTheManagerAndItsProcessesStop() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("g", SLEEPER);
        fx.start("-g", "g", "-l", "t");
        waitUntil(() -> fx.children("sleep 30") == 2, 10000);
        // The descendants are captured before the stop, because once the server exits they no
        // longer show up as its descendants.
        List<ProcessHandle> children = fx.server.descendants().toList();
        fx.client("Secret").stopProcMan();   // returns normally: the reply left before the exit
        assertTrue(fx.server.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, fx.server.exitValue());
        assertTrue(children.stream().noneMatch(ProcessHandle::isAlive));
    }

    @Test(timeout = 30000)
    public void job5And6ClientFromIorStringUrlOrFileAndProcManUtilFirstAnswer() throws Exception {
        fx = new ServerFixture("Secret");
        fx.goalSet("g", SLEEPER);
        fx.start("-g", "g", "-l", "t");
        String ior = Files.readString(fx.ior().toPath());
        // The first two clients take the phrase, from the IOR text and from a file URL. The third,
        // given only the reference file, can still read the current goal set.
        assertEquals("g", new ProcManClient(ior, "Secret").getCurrentGoalSet().getName());
        assertEquals("g", new ProcManClient(fx.ior().toURI().toURL(), "Secret").getCurrentGoalSet().getName());
        assertEquals("g", new ProcManClient(fx.ior()).getCurrentGoalSet().getName());

        String missing = new File(fx.dir, "nosuch.ior").toURI().toURL().toString();
        // The URLs are joined with "|". The first points at no file, so the answer must come from
        // the second.
        ProcManUtil util = new ProcManUtil(missing + "|" + fx.ior().toURI().toURL());
        assertNotNull(util.getFastestProcManClient(10000));
        assertEquals("g", util.getFastestGoalSet().getName());
        // With only the missing reference, null comes back within 300 ms instead of an exception.
        assertNull(new ProcManUtil(missing).getFastestProcManClient(300));
    }

    @Test(timeout = 30000)
    public void job5AnUnreadableReferenceOrBadIorIsReportedNotSkipped() throws Exception {
        try {
            // A file that does not exist must raise a RuntimeException instead of giving no goal
            // set.
            new ProcManClient(new File("target/nosuch.ior")).getCurrentGoalSet();
            fail("a missing reference file must not read as no goal set");
        } catch (RuntimeException expected) {
        }
        try {
            new ProcManClient("IOR:bad", "Secret").stopProcMan();
            fail("a malformed IOR must not let a call pass as done");
        } catch (RuntimeException expected) {
        }
    }
}
