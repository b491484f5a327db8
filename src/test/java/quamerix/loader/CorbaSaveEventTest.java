/*
 * Starts the HepRep file server from CorbaServerJobTest in a child process and opens the display
 * on its IOR. It then saves the event ten times and checks each saved file for all four type
 * elements and six instance elements. The server field is shared with stopServer, which ends the
 * process after the class.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Test;

/** Job 24 from a CORBA source: each save waits for the full reload and holds the whole event. */
public class CorbaSaveEventTest {
  private static Process server;

  @AfterClass
  public static void stopServer() {
    // The field is null when startServer failed before returning.
    if (server != null) server.destroy();
  }

  @Test
  public void everySaveFromTheServerHoldsEveryTypeAndInstance() throws Exception {
    File ior = new File("target/corba-save.ior");
    server = CorbaServerJobTest.startServer(ior);
    Main main = start("ior=" + ior.getPath(), "initialVisibility=Track;");
    waitFor("the server's event", () -> TypeLoadingTest.typeNode(view(main, 0), "Track") != null);

    File file = new File("target/corba-saved-event.xml");
    // Repeated saves catch a save that captures a partly reloaded event.
    for (int i = 0; i < 10; i++) {
      SaveEventTest.save(main, file);
      String saved = Files.readString(file.toPath());
      // For a string that does not end with the separator, n matches split into n + 1 pieces, so
      // length - 1 counts "<type " tags. The saved text is the assertion message, so a failure
      // shows the file.
      assertEquals(saved, 4, saved.split("<type ").length - 1);
      assertEquals(saved, 6, saved.split("<instance").length - 1);
    }
  }
}
