/*
 * Opens the example event, clones the first view, and types cut conditions into the Cuts frame.
 * Track instances that fail must leave both views' trees and the drawing, and return when the cuts
 * are cleared. cut finds a text field by the label beside it and fires its action, as pressing
 * Enter would.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;
import quamerix.control.CutControl;
import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/** Job 23: a cut confirmed in the Cuts frame leaves the failing instances out of every view. */
public class CutsJobTest {

  /** Types the condition into the field of "node:attribute" and presses Enter. */
  static void cut(String key, String condition) throws Exception {
    // The panel's rows are laid out as a label followed by its field, so the field at i + 1
    // belongs to the label at i; postActionEvent fires the field's action listeners.
    onEdt(() -> {
      Component[] row = CutControl.getInstance().getComponents();
      for (int i = 0; i < row.length; i++) {
        if (row[i] instanceof JLabel && ((JLabel) row[i]).getText().trim().equals(key)) {
          ((JTextField) row[i + 1]).setText(condition);
          ((JTextField) row[i + 1]).postActionEvent();
        }
      }
    });
  }

  @Test
  public void failingTracksLeaveTheDrawingAndTheTree() throws Exception {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(printed, true));
    try {
      Main main = start("event=examples/event.xml", "quiet=true");
      View view = view(main, 0);
      waitFor("the event", () -> CorbaServerJobTest.tree(view).contains("Track:2"));
      // Waiting for the Charge cut as well makes sure both Track rows exist before anything is
      // typed.
      waitFor("the Track:E field", () -> CutControl.getInstance().getCut("Track", "Charge") != null);
      int all = settled(view);
      // The clone is added on the event thread and becomes view index 1.
      onEdt(() -> main.addView((View) view.clone()));
      View clone = view(main, 1);

      cut("Track:E", "> 5"); // 12.5 passes, 3.2 fails
      for (View v : new View[] {view, clone})
        waitFor("one track in each view", () -> CorbaServerJobTest.tree(v).contains("Track:1 "));
      // The track that remains is the one with E = 12.5.
      assertEquals(12.5, ((TreeNode) TypeLoadingTest.typeNode(view, "Track").getChildAt(0)).getHepRepNode()
          .getAttValue("E").getDouble(), 0);
      assertTrue(settled(view) < all);

      // Cuts combine: with E > 5 and Charge > 0, the 12.5 track fails on its charge.
      cut("Track:Charge", "> 0"); // both must pass: no track is left
      waitFor("no track", () -> CorbaServerJobTest.tree(view).contains("Track:0 "));

      cut("Track:E", "abc");
      waitFor("the message", () -> printed.toString().contains("Cut \"abc\" can't be read"));
      // An empty condition removes a cut; only after both are cleared do both tracks and the full
      // drawing return.
      cut("Track:E", "");
      cut("Track:Charge", "");
      waitFor("both tracks back", () -> CorbaServerJobTest.tree(view).contains("Track:2 "));
      assertEquals(all, settled(view));
    } finally {
      System.setOut(out);
    }
  }
}
