/*
 * Starts the display on the example event, on a gzipped copy of it and on a missing file, and
 * compares the settled drawable counts. The gzipped copy must draw exactly as many drawables as
 * the plain file. The missing file must draw none and have its name printed to standard output.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.DisplayTestSupport;
import quamerix.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** Job 12: an event named at start is read (plain or gzipped) and drawn; a missing one is reported. */
public class OpenEventJobTest {

  @Test
  public void plainAndGzippedEventsDrawAndMissingFileIsPrinted() throws Exception {
    // The gzipped copy is written under target from the same bytes, so its count must equal the
    // plain file's.
    File gz = new File("target/event-copy.xml.gz");
    GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
    out.write(Files.readAllBytes(Paths.get("examples/event.xml")));
    out.close();

    int plain = drawnBy("event=examples/event.xml");
    assertTrue("primitives drawn: " + plain, plain > 0);
    assertEquals(plain, drawnBy("event=" + gz.getPath()));

    PrintStream stdout = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output goes to a buffer with autoflush on, so the polling condition sees the
    // message as soon as it is printed; the finally block puts it back.
    System.setOut(new PrintStream(printed, true));
    try {
      final View view = DisplayTestSupport.view(
          DisplayTestSupport.start("event=target/no-such-event.xml", "quiet=true"), 0);
      waitFor("message printed", () -> printed.toString().contains("no-such-event"));
      // Waits for the load to end before counting, so the 0 from settled means nothing was drawn
      // and not that drawing had not begun.
      waitFor("loading over", () -> !view.isNewEventLoading());
      assertEquals(0, settled(view));
    } finally {
      System.setOut(stdout);
    }
  }

  /**
   * Waits for the first drawable before settling, because settled alone could see four equal empty
   * samples before the load starts.
   */
  private int drawnBy(String arg) throws Exception {
    final View view = DisplayTestSupport.view(DisplayTestSupport.start(arg), 0);
    waitFor("event drawn", () -> DisplayTestSupport.drawables(view) > 0);
    return settled(view);
  }
}
