/*
 * Runs a ProcManServer through ServerFixture, with one goal kept at two sleeping processes, and
 * the console webapp in a child JVM started by ConsoleMain. It then drives the console over HTTP
 * and checks both the pages and the goal set the server holds. Each test gets a fresh server,
 * console and cookie manager from setUp, and tearDown kills the console and closes the fixture.
 * get records the response code in status, so an assertion on status concerns the last request.
 * Edits go through one session: a goal set is loaded, changed with actions, then applied or saved,
 * and read back from the server with a client using the phrase.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tortevan.ServerFixture.goal;
import static tortevan.ServerFixture.statuses;
import static tortevan.ServerFixture.waitUntil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 8-9: the servlets in a real Jetty (child JVM) talking to a real ProcManServer, both in one working directory. */
public class ConsoleTest {
    ServerFixture fx;
    Process console;
    String base;
    /**
     * Response code of the last get.
     */
    int status;

    @Before
    public void setUp() throws Exception {
        CookieHandler.setDefault(new CookieManager());   // the console keeps each user's edits in a session, as a browser does
        fx = new ServerFixture("Secret");
        // MinToKeepReady 2 makes the server keep two sleep 30 processes, and setUp waits for both
        // before any test runs.
        fx.goalSet("default", goal("sleeper", "sleep 30", "<StatusMonitored>false</StatusMonitored><MinToKeepReady>2</MinToKeepReady>"));
        fx.start("-l", "default");
        // The console JVM runs in the fixture's directory, so relative file paths inside it
        // resolve there.
        console = new ProcessBuilder(ServerFixture.JAVA, ServerFixture.GMBAL, "-D" + ServerFixture.TCP + "=100:6000:20",
                                     "-cp", ServerFixture.CP, "tortevan.ConsoleMain", new File("src/main/webapp").getAbsolutePath())
            .directory(fx.dir).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(console.getInputStream()));
        // Reads the child's output until ConsoleMain prints its port; if the JVM exits first,
        // readLine returns null and setUp fails with a NullPointerException.
        while (base == null) {
            String line = out.readLine();
            if (line.startsWith("PORT "))
                base = "http://127.0.0.1:" + line.substring(5);
        }
        new Thread(() -> out.lines().count()).start();   // keep draining its output
        waitUntil(() -> fx.children("sleep 30") == 2, 10000);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the default handler keeps this test's cookies from reaching later tests.
        CookieHandler.setDefault(null);
        // Waiting after the forced kill makes sure the console JVM has ended before the fixture
        // closes.
        if (console != null)
            console.destroyForcibly().waitFor();
        fx.close();
    }

    String get(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + query).openConnection();
        // getResponseCode sends the request. Error statuses give no input stream, so their body is
        // read from the error stream, and a missing body reads as an empty string.
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), "UTF-8");
        }
    }

    GoalSet served() {
        // Reads the goal set and its processes straight from the server with the right phrase,
        // apart from any console session.
        return fx.client("Secret").getGoalSetWithProcs();
    }

    @Test(timeout = 30000)
    public void job8StatusPageIsReadOnlyAndRefreshes() throws Exception {
        String page = get("/status");
        assertEquals(200, status);
        assertTrue(page.contains("<h2>\ndefault\n</h2>"));
        // Splitting on the marker gives one more piece than there are matches, so two ready
        // processes give three pieces.
        assertEquals(2, page.split("Status ready").length - 1);
        // The status page is read-only, so neither the hard stop control nor the edit button may
        // appear.
        assertFalse(page.contains("hard stop") || page.contains("value=\"edit\""));
        assertFalse(page.contains("http-equiv=\"refresh\""));
        assertTrue(get("/status?autorefresh=yes&refreshrate=2").contains("<meta http-equiv=\"refresh\" content=\"5\">"));
        get("/javaman.gif");
        assertEquals(200, status);
        get("/croppeduml.gif");
        assertEquals(200, status);
    }

    @Test(timeout = 30000)
    public void job9ProcessActionsStopOneSetOutputAndStopAll() throws Exception {
        String page = get("/control");
        assertTrue(page.contains("hard stop") && page.contains("value=\"edit\""));
        get("/control?action=setoutput&goalname=sleeper&procid=-1&outlevel=verbose&newoutlevel=brief"
            + "&logretentionperiod=24&newlogretentionperiod=3");
        ProcProxy first = (ProcProxy) served().findGoal("sleeper").getProcProxies().get(0);
        assertEquals("brief", first.getProcDef().getOutputLevel());
        assertEquals(3, first.getProcDef().getLogRetentionPeriod());
        assertTrue(get("/control?action=stopprocess&goalname=sleeper&procid=-1").contains("Status done"));
        get("/control?action=stopall&goalname=sleeper");
        // The processes that existed are all done, and two new ready ones, -4 and -5, follow them,
        // which matches the goal's minimum of two ready.
        assertEquals(List.of("-1 done", "-2 done", "-3 done", "-4 ready", "-5 ready"), statuses(served(), "sleeper"));
    }

    @Test(timeout = 30000)
    public void job9EditGoalsThenApplySaveAndReadBack() throws Exception {
        // Edits work on a goal set loaded into the session; the actions below change only that set
        // until setcurrentgoalset applies it, which is when sleep 29 appears.
        assertTrue(get("/control?action=getcurrentgoalset").contains("add goal to set"));
        get("/control?action=addgoal&goalname=extra&desc=d&command=" + URLEncoder.encode("sleep 29", "UTF-8")
            + "&stopcommand=&infourl=&outage=Up&outageestendtime=&outagereason=&mintokeepready=1&statusmonitored=no"
            + "&trackingperiod=1&maxreadyidletime=1440&maxbusyidletime=60&maxprocsallowed=10&logretentionperiod=1440"
            + "&outputlevel=verbose&replacementdelaytime=5");
        assertEquals(200, status);
        // The clone is named "copy of sleeper" and is removed again by that name, URL-encoded.
        assertTrue(get("/control?action=clonegoal&goalname=sleeper").contains("value=\"copy of sleeper\""));
        get("/control?action=removegoal&goalname=copy%20of%20sleeper");
        get("/control?action=changegoal&goalname=sleeper&newgoalname=sleeper&desc=d&command=sleep+30&stopcommand="
            + "&infourl=&outage=up&outageestendtime=&outagereason=&statusmonitored=no&mintokeepready=1&trackingperiod=30"
            + "&maxreadyidletime=30&maxbusyidletime=30&maxprocsallowed=10&replacementdelaytime=0&logretentionperiod=24&outlevel=verbose");
        get("/control?action=setcurrentgoalset");
        waitUntil(() -> fx.children("sleep 29") == 1 && fx.children("sleep 30") == 1, 10000);
        GoalSet goalSet = served();
        assertNull(goalSet.findGoal("copy of sleeper"));
        assertEquals(1440, goalSet.findGoal("extra").getMaxReadyIdleTime());

        get("/control?action=setsavedgoalset&goalsetname=Saved");
        assertTrue(new File(fx.dir, "goals/saved.pmg").exists());
        get("/control?action=getprocs");
        assertTrue(get("/control?action=getsavedgoalset&goalsetname=saved").contains("value=\"extra\""));

        get("/control?action=editheader");
        get("/control?action=changeheader&name=renamed&desc=d&infourl=&debuglevel=2&outputtoconsole=yes");
        assertEquals("renamed", served().getName());
    }

    @Test(timeout = 30000)
    public void job9StopProcManAnswersWithAPageAndTheManagerStops() throws Exception {
        get("/control");
        assertTrue(get("/control?action=editheader").contains("stop ProcMan"));
        // The answer to stopprocman is a normal page, and the server process must then exit within
        // 10 seconds.
        assertTrue(get("/control?action=stopprocman").contains("submit changes"));
        assertEquals(200, status);
        assertTrue(fx.server.waitFor(10, TimeUnit.SECONDS));
    }

    @Test(timeout = 30000)
    public void consoleRefusesWithAWrongPhraseAndFailsOnAnUnknownGoalOrServer() throws Exception {
        // Overwriting phrase.txt in the shared working directory gives the console a wrong phrase,
        // so the server refuses the removal and sleeper is still there afterwards.
        fx.write("phrase.txt", "wrong\n");
        get("/control?action=getcurrentgoalset");
        get("/control?action=removegoal&goalname=sleeper");   // refused by the server
        get("/control?action=setcurrentgoalset");
        assertNotNull(served().findGoal("sleeper"));
        get("/control?action=getsavedgoalset&goalsetname=default");
        // With the wrong phrase, loading a saved goal set fails with 500, as do an unknown goal
        // name and an IOR file that does not exist.
        assertEquals(500, status);

        get("/control?action=changegoal&goalname=nosuch");
        assertEquals(500, status);
        get("/status?iorfile=" + new File(fx.dir, "nosuch.ior"));
        assertEquals(500, status);
    }

    @Test(timeout = 30000)
    public void consoleEscapesNamesKeepsAmpersandsAndReadsOnlyIorFilesUnderLogs() throws Exception {
        // The goal set name a<b> must come back HTML-escaped in the form value.
        assertTrue(get("/control?action=getsavedgoalset&goalsetname=a%3Cb%3E").contains("value=\"a&lt;b&gt;\""));
        get("/control");
        get("/control?action=changegoal&goalname=sleeper&newgoalname=sleeper&desc=%3Ci%3Ed&command=sleep+30"
            + "&stopcommand=" + URLEncoder.encode("echo a && echo b", "UTF-8") + "&infourl=&outage=up&outageestendtime="
            + "&outagereason=&statusmonitored=no&mintokeepready=2&trackingperiod=30&maxreadyidletime=30&maxbusyidletime=30"
            + "&maxprocsallowed=10&replacementdelaytime=0&logretentionperiod=24&outlevel=verbose");
        assertEquals("echo a && echo b", served().findGoal("sleeper").getProcDef().getStopCommand());
        String page = get("/status");
        // The description <i>d must appear escaped on the status page, never as markup.
        assertTrue(page.contains("&lt;i&gt;d") && !page.contains("<i>d"));

        File outside = new File(fx.dir, "other.ior");
        // A copy of the server's IOR file outside logs is refused, as is a path that climbs out of
        // logs with .., while the file under logs is accepted.
        Files.copy(fx.ior().toPath(), outside.toPath());
        get("/control?iorfile=" + outside);
        assertEquals(500, status);
        get("/control?iorfile=logs/../other.ior");
        assertEquals(500, status);
        get("/control?iorfile=logs/default/procmanserver.ior");
        assertEquals(200, status);
    }

    @Test(timeout = 30000)
    public void twoUsersEditTheirOwnGoalSets() throws Exception {
        // The default manager stands for user A's session and a fresh one for user B; restoring
        // A's manager lets the save see the goal A added.
        CookieManager userA = (CookieManager) CookieHandler.getDefault();
        get("/control?action=getcurrentgoalset");
        get("/control?action=addgoal&goalname=extra&desc=d&command=sleep+29&stopcommand=&infourl=&outage=Up"
            + "&outageestendtime=&outagereason=&mintokeepready=1&statusmonitored=no&trackingperiod=1&maxreadyidletime=1440"
            + "&maxbusyidletime=60&maxprocsallowed=10&logretentionperiod=1440&outputlevel=verbose&replacementdelaytime=5");
        CookieHandler.setDefault(new CookieManager());   // user B looks at the state meanwhile
        get("/control?action=getprocs");
        CookieHandler.setDefault(userA);
        get("/control?action=setsavedgoalset&goalsetname=mine");
        // The saved file holds the goal only user A added, so B's visit left A's session intact.
        assertTrue(Files.readString(new File(fx.dir, "goals/mine.pmg").toPath()).contains("<Name>extra</Name>"));
    }
}
