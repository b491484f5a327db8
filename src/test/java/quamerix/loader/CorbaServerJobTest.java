/*
 * Runs the HepRep file server on examples/event.xml in a child JVM, which writes its IOR to a
 * file, and starts the display against it. The type tree and drawn count must equal those from
 * opening the same XML file directly. A malformed IOR and a dead server must each print a message
 * within seconds and leave the shown tree unchanged. tree and startServer are also used by
 * CutsJobTest and CorbaSaveEventTest.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;
import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.Test;

/** Job 21: the display shows a HepRep served by the stand-in as it shows the file itself. */
public class CorbaServerJobTest {
  private static Process server;

  @AfterClass
  public static void stopServer() {
    if (server != null) server.destroy();
  }

  /** Type names with their instance counts, in tree order. */
  static String tree(View view) throws Exception {
    StringBuilder b = new StringBuilder();
    // The store is read on the event thread. Only nodes with a type name are written, each as
    // "name:childCount ", for example "Track:2 "; the trailing space lets callers match "Track:1 "
    // without also matching "Track:12".
    onEdt(() -> {
      Enumeration e = view.getStore().getRoot().preorderEnumeration();
      while (e.hasMoreElements()) {
        TreeNode n = (TreeNode) e.nextElement();
        if (n.getTypeName() != null) b.append(n.getTypeName()).append(':').append(n.getChildCount()).append(' ');
      }
    });
    return b.toString();
  }

  /** Starts the stand-in server on examples/event.xml in a child JVM; returns once it wrote ior. */
  static Process startServer(File ior) throws Exception {
    // The old file is deleted first so that the wait sees only the new server's IOR rather than a
    // file left by an earlier run.
    ior.delete();
    // The child runs with the test's own java and classpath. Its output and errors go to a log
    // beside the IOR file, for example target/corba-job-server.log.
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true", "-cp", System.getProperty("java.class.path"),
        "quamerix.heprep.server.HepRepFileServer", "examples/event.xml", ior.getPath())
        .redirectErrorStream(true).redirectOutput(new File(ior.getPath().replace(".ior", "-server.log"))).start();
    // A non-empty IOR file is the sign that the server is ready.
    waitFor("the server's IOR", () -> ior.length() > 0);
    return process;
  }

  @Test
  public void serverEventDrawsAsTheFileAndBadServersGiveMessages() throws Exception {
    File ior = new File("target/corba-job.ior");
    server = startServer(ior);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Autoflush makes printed messages visible to waitFor as soon as they are written.
    System.setOut(new PrintStream(out, true));
    try {
      // The initial visibility names Main/Sub entries as well, including Nope/Sub, whose main type
      // the server does not serve.
      Main main = start("ior=" + ior.getPath(), "quiet=true", "initialVisibility=Track;Cluster;Track/Hit;Nope/Sub;");
      View view = view(main, 0);
      waitFor("the server's event in the tree", () -> tree(view).contains("Track:2"));
      String served = tree(view);
      // The drawn count is kept to compare with the drawing of the file loaded later.
      int drawn = settled(view);
      assertTrue(served, served.contains("Cluster:1") && served.contains("Vertex:0") && served.contains("Track/Hit:2"));
      assertTrue(drawn > 0);

      // the type list comes from the type info, with the Main/Sub entries of known Main types
      HepRep1TypeList list = main.getEventLoader().getHepRep1Manager().getTypeList();
      // Nope/Sub does not appear, because Nope is not a served type.
      assertEquals("[Track, Cluster, Vertex, Track/Hit]", list.getTypeNames().toString());
      list.setTypeLoadingByDefaultVisibility();
      assertTrue(list.isToBeLoaded("Track") && list.isToBeLoaded("Cluster"));
      // Vertex is not loaded under default visibility.
      assertFalse(list.isToBeLoaded("Vertex"));
      // Switches back to initial visibility for the rest of the test.
      list.setTypeLoadingByInitialVisibility();

      // The current Track node is kept so the wait can tell the reloaded tree from the one already
      // shown.
      TreeNode old = TypeLoadingTest.typeNode(view, "Track");
      main.getEventLoader().openEvent("examples/event.xml");
      waitFor("the file's event", () -> TypeLoadingTest.typeNode(view, "Track") != old && tree(view).contains("Track:2"));
      assertEquals(served, tree(view));
      assertEquals(drawn, settled(view));

      long t0 = System.currentTimeMillis();
      // "IOR:00" is a malformed reference.
      main.getEventLoader().openCorbaServer("IOR:00");
      waitFor("a message for a wrong IOR", () -> out.toString().contains("Could not open the HepRep server IOR:00"));
      server.destroy();
      // Waiting for the process to exit means the IOR file now refers to a server that no longer
      // runs.
      server.waitFor();
      main.getEventLoader().openCorbaServer(ior.getPath());
      waitFor("a message for a dead server", () -> out.toString().contains("Could not open the HepRep server " + ior.getPath()));
      // Both failures together must report within 15 seconds.
      assertTrue("messages in seconds", System.currentTimeMillis() - t0 < 15000);
      // Failed opens leave the shown event in place.
      assertEquals(served, tree(view));
    } finally {
      System.setOut(stdout);
      // Captured output is printed to the real stdout after restoring it, so the test log still
      // shows it.
      stdout.print(out);
    }
  }
}
