/*
 * Tests JPMNotifySimulator in two ways. In this JVM, its three buttons are clicked and what they
 * print to System.out is captured. As a child of a real ProcManServer started by ServerFixture,
 * xdotool clicks its window and the server must then report the new status. The second test is
 * skipped when there is no display or no /usr/bin/xdotool.
 */
package tortevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;
import static tortevan.ServerFixture.goal;
import static tortevan.ServerFixture.statuses;
import static tortevan.ServerFixture.waitUntil;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

/** Job 7: the simulator's buttons print status lines; as a managed child its clicks reach the server. */
public class JPMNotifySimulatorTest {

    @Test
    public void buttonsPrintTheStatusProtocol() {
        JPMNotifySimulator simulator = new JPMNotifySimulator();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush sends each println into the buffer at once. The finally block restores
        // System.out even if a click throws, so later tests do not print into this buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            simulator.b1.doClick();
            simulator.b2.doClick();
            simulator.b3.doClick();
        } finally {
            System.setOut(out);
        }
        // println uses the platform line separator, so carriage returns are removed to let the
        // same expected text hold on Windows.
        assertEquals("JPMNotify setStatus( ready : simulating process ready)\nJPMNotify setStatus( busy : simulating process busy)\n"
                     + "irrelevant output to be ignored by JavaProcMan\n", printed.toString().replace("\r", ""));
    }

    @Test(timeout = 30000)
    public void clicksInTheWindowOfAManagedSimulatorSetItsStatus() throws Exception {
        assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        assumeTrue("needs xdotool to click", new File("/usr/bin/xdotool").canExecute());
        try (ServerFixture fx = new ServerFixture("Secret")) {
            // The simulator runs in the same java binary from the compiled classes. The quotes
            // keep paths with spaces as one word for the server's command.
            String command = "\"" + ServerFixture.JAVA + "\" -cp \"" + new File("target/classes").getAbsolutePath()
                + "\" tortevan.JPMNotifySimulator";
            fx.goalSet("g", goal("sim", command, "<MinToKeepReady>1</MinToKeepReady><MaxProcsAllowed>1</MaxProcsAllowed>"));
            fx.start("-g", "g", "-l", "t");
            ProcManClient client = fx.client("Secret");
            // Before any click the goal's single process, -1, has printed no status line and is
            // still starting.
            assertEquals(List.of("-1 starting"), statuses(client.getGoalSetWithProcs(), "sim"));
            // --sync blocks until a window with that name exists. Only the first window id of the
            // output is used.
            String window = xdotool("search", "--sync", "--name", "JPMNotify Simulator").trim().split("\n")[0];
            xdotool("mousemove", "--window", window, "10", "15", "click", "1");   // the first button, "ready"
            waitUntil(() -> statuses(client.getGoalSetWithProcs(), "sim").equals(List.of("-1 ready")), 10000);
        }
    }

    static String xdotool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "xdotool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        // Errors are merged into the returned text. The output is read to the end before waitFor,
        // so a full pipe cannot keep xdotool from exiting.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }
}
