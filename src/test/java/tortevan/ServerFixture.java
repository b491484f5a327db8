/*
 * Each fixture owns a fresh directory under target/tortevan-runs holding phrase.txt and goals/.
 * goalSet() and goal() write goal files there. start() launches ProcManServer in that directory
 * with this test JVM's classpath and waits for the IOR file under logs/<log>/, which client() then
 * reads. statuses(), waitUntil() and children() let tests observe the server. close() kills the
 * descendants first and then the server.
 */
package tortevan;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A ProcManServer in a child JVM, started in its own working directory under target/ with
 * phrase.txt and goals/; close() ends it and every process it started.
 */
class ServerFixture implements AutoCloseable {
    static final String JAVA = System.getProperty("java.home") + "/bin/java";
    static final String CP = System.getProperty("java.class.path");
    static final String GMBAL = "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true";
    // ProcManClient destroys its ORB after each call; with the ORB's default read timeouts that takes 2 s.
    static final String TCP = "com.sun.corba.ee.transport.ORBTCPTimeouts";
    static {
        // Set here for the ORBs of clients in this JVM; start() passes the same value to the
        // server JVM.
        System.setProperty(TCP, "100:6000:20");
    }

    final File dir;
    Process server;
    String log;

    ServerFixture(String phrase) throws IOException {
        File base = new File("target/tortevan-runs");
        base.mkdirs();
        // A new temporary directory per fixture keeps goals and logs of separate runs apart. It is
        // absolute because it serves both as the child's working directory and in File paths.
        dir = Files.createTempDirectory(base.toPath(), "run").toFile().getAbsoluteFile();
        new File(dir, "goals").mkdir();
        write("phrase.txt", phrase + "\n");
    }

    void write(String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    /** A goal set file with the given goals; tags left out take XMLHandler's defaults. */
    void goalSet(String name, String... goals) throws IOException {
        // The name is used both as the file name and as the set's <Name>, so
        // getCurrentGoalSet().getName() returns it.
        write("goals/" + name + ".pmg", "<TorteVanGoalSet><Name>" + name + "</Name><Desc>test set</Desc>"
              + String.join("", goals) + "</TorteVanGoalSet>");
    }

    /**
     * The command goes into the XML as is, with no escaping.
     */
    static String goal(String name, String command, String tags) {
        return "<Goal><Name>" + name + "</Name><Desc>d</Desc><Command>" + command + "</Command>"
            + "<StopCommand></StopCommand>" + tags + "</Goal>";
    }

    ServerFixture start(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(JAVA, GMBAL, "-D" + TCP + "=100:6000:20",
                                                   "-Dcom.sun.corba.ee.ORBServerHost=127.0.0.1",
                                                   "-cp", CP, "tortevan.ProcManServer"));
        cmd.addAll(List.of(args));
        // The log name is the argument after "-l": for ("-g", "g", "-l", "t") the index is 2, so
        // args[3], "t", is used. Without "-l", indexOf gives -1 and args[0] is taken.
        log = args[List.of(args).indexOf("-l") + 1];
        server = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
            .redirectOutput(new File(dir, "server.out")).start();
        // The server writes its IOR once it is serving. A server that fails to start ends the test
        // after 20 s with "timed out waiting", and its output is left in server.out.
        waitUntil(() -> ior().length() > 0, 20000);
        return this;
    }

    File ior() {
        return new File(dir, "logs/" + log + "/procmanserver.ior");
    }

    ProcManClient client(String phrase) {
        return new ProcManClient(ior(), phrase);
    }

    /** Statuses of a goal's processes as the server reports them, e.g. [-1 ready, -2 done]. */
    static List<String> statuses(GoalSet goalSet, String goalName) {
        List<String> out = new ArrayList<>();
        for (Object p : goalSet.findGoal(goalName).getProcProxies())
            out.add(((ProcProxy) p).getProcId() + " " + ((ProcProxy) p).getStatus());
        return out;
    }

    static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            // The deadline is checked only after a false result, so a condition that turns true on
            // the last poll still passes. Polls are 100 ms apart.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    long children(String commandPart) {
        // A process whose command line cannot be read counts as "" and is never matched.
        return server.descendants().filter(h -> h.info().commandLine().orElse("").contains(commandPart)).count();
    }

    public void close() throws Exception {
        if (server != null) {
            // Descendants are killed before the server, because once the server is gone its
            // children are no longer found through it. Waiting for the server's exit keeps it from
            // outliving the test.
            server.descendants().forEach(ProcessHandle::destroyForcibly);
            server.destroyForcibly().waitFor();
        }
    }
}
