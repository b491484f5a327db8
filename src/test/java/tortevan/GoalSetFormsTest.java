/*
 * Checks that a goal set keeps its values through three round trips: saved as XML text and read
 * back through XMLHandler, written and read with Java object serialization, and converted to and
 * from the CORBA form by GoalSetAdapter. sample() builds one set with one goal whose strings hold
 * XML markup characters. describe() flattens a set and its goals into one pipe-joined string, so
 * each round trip is checked with one equality against a fresh sample. Other tests cover a save to
 * a closed writer, the defaults for tags left out, and whether process proxies travel in the CORBA
 * form.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Test;

import tortevan.corba.GoalSetAdapter;

/** A goal set saved as XML (XMLHandler) and sent over CORBA (GoalSetAdapter) comes back with its values. */
public class GoalSetFormsTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * handler.
     */
    XMLHandler xml = new XMLHandler(null);

    GoalSet sample() {
        // The name, description and URL hold <, > and &, so the XML form must escape them to read
        // them back unchanged.
        GoalSet goalSet = new GoalSet(null, new Vector(), "set <1>", "a & b", "http://x/?a=1&b=2", "logs/", 2, false);
        // The command mixes quotes, && and angle brackets for the same reason. The distinct
        // numbers 4 and 11 to 17 make a field read into the wrong place show up as a mismatch in
        // describe().
        goalSet.addGoal(new Goal(goalSet, new Vector(), new ProcDef("sh -c \"a && b < c > d\"", "kill PROCID", "brief", 7),
                                 "web", "desc", "info", true, "maint", "noon", false, 4, 11, 12, 13, 14, 15, 16, 17, 0));
        return goalSet;
    }

    String save(GoalSet goalSet) throws IOException {
        StringWriter text = new StringWriter();
        xml.setSavedGoalSet(new BufferedWriter(text), goalSet);
        return text.toString();
    }

    /**
     * Only the values listed here are compared. Max start time and estimated start time are left
     * out, which is why the first test checks them on their own, and process proxies are left out,
     * so a set with proxies can still equal sample().
     */
    static String describe(GoalSet s) {
        String out = s.getName() + "|" + s.getDesc() + "|" + s.getInfoURL() + "|" + s.getLogURL() + "|" + s.getDebugLevel()
            + "|" + s.getOutputToConsole();
        for (Object o : s.getGoals()) {
            Goal g = (Goal) o;
            ProcDef p = g.getProcDef();
            out += "|" + g.getName() + "|" + g.getDesc() + "|" + g.getInfoURL() + "|" + g.isDown() + "|" + g.getOutageReason()
                + "|" + g.getOutageEstEndTime() + "|" + g.getStatusMonitored() + "|" + g.getMinToKeepReady() + "|"
                + g.getTrackingPeriod() + "|" + g.getMaxReadyIdleTime() + "|" + g.getMaxBusyIdleTime() + "|" + g.getMaxProcsAllowed()
                + "|" + g.getReplacementDelayTime() + "|" + p.getCommand() + "|" + p.getStopCommand() + "|" + p.getOutputLevel()
                + "|" + p.getLogRetentionPeriod();
        }
        return out;
    }

    @Test
    public void xmlWriteThenReadKeepsEveryValueAndEscapesMarkup() throws Exception {
        String text = save(sample());
        // The raw "a && b" must not appear, so the save has to write the ampersands escaped.
        assertFalse(text.contains("a && b"));
        GoalSet read = xml.getSavedGoalSet(new BufferedReader(new StringReader(text)));
        // The read set is compared with a fresh sample(), not the saved object, so nothing the
        // save changed in place can hide a loss.
        assertEquals(describe(sample()), describe(read));
        Goal goal = (Goal) read.getGoals().get(0);
        assertEquals(12, goal.getMaxStartTime());
        assertEquals(16, goal.getEstStartTime());
    }

    @Test
    public void xmlSaveThatCannotWriteFailsToTheCaller() throws Exception {
        // A writer that is already closed throws on any write, so a save that swallowed the
        // IOException would reach fail().
        BufferedWriter closed = new BufferedWriter(new StringWriter());
        closed.close();
        try {
            xml.setSavedGoalSet(closed, sample());
            fail("a save that wrote nothing must not pass as done");
        } catch (Exception expected) {
        }
    }

    @Test
    public void goalSetWithGoalsAndProcDefsSerializes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This throws NotSerializableException unless GoalSet, its goals and their ProcDefs, with
        // all the fields they hold, can be serialized.
        new ObjectOutputStream(bytes).writeObject(sample());
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(describe(sample()), describe((GoalSet) back));
    }

    @Test
    public void xmlTagsLeftOutTakeTheDefaults() {
        GoalSet read = xml.getSavedGoalSet(new BufferedReader(new StringReader(
            "<TorteVanGoalSet><Name>n</Name><Goal><Name>g</Name><Command>sleep 1</Command></Goal></TorteVanGoalSet>")));
        // Traced through describe(): name n, then empty description, info URL and log URL, debug
        // level 1, output to console true; goal g with empty texts, down false, status monitored
        // true, min ready 1, then 30, 30, 30, 10, 5, command "sleep 1", empty stop command, output
        // level verbose, retention 24. Missing text tags read as empty strings, not null, or
        // "null" would appear.
        assertEquals("n||||1|true|g|||false|||true|1|30|30|30|10|5|sleep 1||verbose|24", describe(read));
    }

    @Test
    public void corbaFormKeepsTheGoalValuesAndCarriesProcessesOnlyWhenAsked() {
        GoalSet goalSet = sample();
        ((Goal) goalSet.getGoals().get(0)).getProcProxies().add(
            new ProcProxy(null, new ProcDef("c", "", "silent", 3), -4, "IOR:1", "ready", "up", "now", "logs/4.txt"));
        GoalSetAdapter adapter = new GoalSetAdapter();
        GoalSet back = adapter.getFromCorba(adapter.putToCorba(goalSet, true));
        assertEquals(describe(sample()), describe(back));
        ProcProxy proxy = (ProcProxy) ((Goal) back.getGoals().get(0)).getProcProxies().get(0);
        assertEquals("-4 IOR:1 ready up now logs/4.txt silent 3", proxy.getProcId() + " " + proxy.getIOR() + " " + proxy.getStatus()
                     + " " + proxy.getStatusDetail() + " " + proxy.getTime() + " " + proxy.getLogURL() + " "
                     + proxy.getProcDef().getOutputLevel() + " " + proxy.getProcDef().getLogRetentionPeriod());
        assertEquals(0, ((Goal) adapter.getFromCorba(adapter.putToCorba(goalSet, false)).getGoals().get(0)).getProcProxies().size());
    }
}
