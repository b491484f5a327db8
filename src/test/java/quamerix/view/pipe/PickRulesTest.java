package quamerix.view.pipe;

import static org.junit.Assert.*;
import static quamerix.DisplayTestSupport.*;

import java.awt.event.InputEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pick area's containment and the cycling of repeated clicks. */
public class PickRulesTest extends PickTestBase {

  @BeforeClass
  public static void openEvent() throws Exception {
    open("event=examples/event.xml");
  }

  @Test
  public void pickPolygonsAreTestedAgainstTheirCurrentPoints() throws Exception {
    // a second rectangle or circle must not be tested against the first one's bounds
    menu("PickRectangle");
    drag(at(90, -30), at(100, -25), at(140, 20));
    assertEquals("Cluster 1", picked());
    drag(at(35, 25), at(36, 26), at(45, 35));
    assertTrue(node("Hit 1").isPicked());
    menu("PickCircle");
    drag(at(115, -5), at(116, -5), at(140, -5));
    assertEquals("Cluster 1", picked());
    drag(at(90, 80), at(91, 80), at(95, 80));
    assertTrue(node("Hit 2").isPicked());
  }

  @Test
  public void repeatedClicksCycleThroughWhatLiesThere() throws Exception {
    menu("PickRectangle");
    int[] hit = at(40, 30);
    click(hit, 0);
    assertEquals("Track 1,Hit 1", picked());
    click(hit, 0);
    String first = picked();
    click(off(hit, 3, 4), 0); // within 5 pixels: still cycling
    String second = picked();
    assertTrue(first + " then " + second, (first + "," + second).equals("Hit 1,Track 1")
               || (first + "," + second).equals("Track 1,Hit 1"));
    click(hit, 0);
    assertEquals("", picked());
    click(hit, 0);
    assertEquals("Track 1,Hit 1", picked());
    // a click elsewhere starts over; with Ctrl the earlier picks stay
    click(at(100, -5), 0);
    assertEquals("Cluster 1", picked());
    click(hit, InputEvent.CTRL_MASK);
    assertEquals("Track 1,Hit 1,Cluster 1", picked());
  }
}
