/*
 * Starts the display with an event and a geometry name that does not resolve, capturing console
 * output. It checks that a message appears while the event still loads and draws.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.DisplayTestSupport;
import quamerix.application.Main;
import quamerix.view.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job 20, error path: a geometry resource that does not exist. */
public class GeometryMissingTest {

  @Test
  public void missingGeometryGivesMessageAndEventStillShows() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // Autoflush makes the message visible to waitFor as soon as it is printed.
    System.setOut(new PrintStream(out, true));
    try {
      Main main = DisplayTestSupport.start("event=examples/event.xml", "geometry=nope.xml", "quiet=true");
      final View view = DisplayTestSupport.view(main, 0);
      waitFor("message", () -> out.toString().contains("Could not load geometry nope.xml."));
      // The wait ends when the root has only the event and loading has finished.
      waitFor("event", () -> view.getStore().getRoot().getChildCount() == 1 && !view.isNewEventLoading());
      // The event node shows its file name.
      assertEquals("event.xml", view.getStore().getRoot().getChildAt(0).toString());
      assertTrue(settled(view) > 0);
    } finally {
      // Restored in finally so later tests print to the real console.
      System.setOut(old);
    }
  }
}
