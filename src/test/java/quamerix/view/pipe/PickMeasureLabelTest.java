/*
 * Measures a drag with PickToMeasure and reads the length from its message. It then selects Track
 * 1's label by dragging a rectangle around the track's end, drags the label 30 pixels right and 20
 * up, and waits until the label is drawn within a pixel of the new place.
 */
package quamerix.view.pipe;

import static org.junit.Assert.*;
import static quamerix.DisplayTestSupport.*;

import quamerix.view.drawable.Label2D;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Job 18: measuring a distance and moving a label. */
public class PickMeasureLabelTest extends PickTestBase {

  @Test
  public void job18MeasuresAndMovesALabel() throws Exception {
    open("event=examples/event.xml", "units=cm", "label=Track:E:4");
    menu("PickToMeasure");
    onEdt(new Runnable() { public void run() { view.setScale(2); } });
    // The drag runs from world (0, 0) to (90, 80), and hypot(90, 80) = 120.41595.
    assertEquals("Measured length: 120.41595 cm", dragToMessage("PickToMeasure", at(0, 0), at(90, 80)));

    onEdt(new Runnable() { public void run() { view.setScale(0.5); } });
    settled(view);
    menu("PickToOffsetLabel");
    assertEquals("Pick and drag to select a label, then pick and drag again to move it.",
                 dragToMessage("PickToOffsetLabel", at(-150, -150), at(-140, -140)));
    assertEquals("", picked());

    final int[] end = at(90, 80);
    drag(off(end, -5, -5), off(end, -4, -4), off(end, 5, 5));
    assertEquals("Track 1", picked());
    // 30 pixels right and 20 up
    drag(end, off(end, 10, -10), off(end, 30, -20));
    waitFor("the label moved", new Callable<Boolean>() { public Boolean call() {
      synchronized (canvas.getDrawables()) {
        for (int i = 0; i < canvas.getDrawables().size(); i++) {
          Object d = canvas.getDrawables().elementAt(i);
          // Label2D.distance is given coordinates measured from the canvas centre, so the pixel
          // target is shifted by half the canvas size.
          if (d instanceof Label2D && ((Label2D) d).getProjectable().getTreeNode().toString().equals("Track 1"))
            return ((Label2D) d).distance(end[0] - canvas.getWidth() / 2 + 30, end[1] - canvas.getHeight() / 2 - 20) < 1;
        }
      }
      return false;
    }});
  }
}
