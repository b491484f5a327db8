/*
 * Starts the display once for the class with a label option that mixes a valid entry, a
 * non-numeric flag, an out-of-range number and an entry for a type D that is not in the event. The
 * tests read drawn label texts from Text2D by reflection and the row labels of the Cut and Label
 * panels. They also add controls for a hand-built type D to check how the option is parsed. Both
 * tests share the running display, so startDisplay must run first and restore puts the console and
 * property back.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;
import quamerix.control.CutControl;
import quamerix.control.LabelControl;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepType;
import quamerix.view.View;
import quamerix.view.drawable.Text2D;
import quamerix.view.projectable.HyperText;
import quamerix.view.store.TreeNode;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 23: cut and label controls from Physics attributes, initial labels from "label". */
public class LabelControlsTest {
  private static Main main;
  /**
   * Collects console output across both tests.
   */
  private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private static PrintStream out;

  @BeforeClass
  public static void startDisplay() throws Exception {
    out = System.out;
    System.setOut(new PrintStream(printed, true));
    // Track:E:4 is valid, Track:Charge:x has a non-numeric flag, Cluster:E:99 is out of range, and
    // D:E:13 is the last entry without ';' for a type added later.
    main = start("event=examples/event.xml", "label=Track:E:4;Track:Charge:x;Cluster:E:99;D:E:13");
  }

  @AfterClass
  public static void restore() {
    System.setOut(out);
    // The stored label property is cleared so later starts do not pick it up.
    main.setUserProperty("label", ""); // the run stored the completed label; later starts see none
  }

  /** The texts of the labels drawn for the type's instances. */
  static List<String> labels(View view, String type) throws Exception {
    // The drawn text is in a private field of Text2D, so it is read by reflection.
    Field string = Text2D.class.getDeclaredField("string");
    string.setAccessible(true);
    List<String> texts = new ArrayList<>();
    TreeNode track = TypeLoadingTest.typeNode(view, type);
    // A missing type node gives an empty list.
    for (int i = 0; track != null && i < track.getChildCount(); i++) {
      for (Object p : ((TreeNode) track.getChildAt(i)).getProjectables()) {
        // Only texts flagged as HepRep labels count; other hypertext is skipped.
        if (p instanceof HyperText && ((HyperText) p).isHepRepLabel())
          texts.add(string.get(((HyperText) p).getText()).toString());
      }
    }
    // Sorting makes the result independent of instance order; as strings, "12.5" sorts before
    // "3.2".
    Collections.sort(texts);
    return texts;
  }

  static List<String> rows(JPanel panel) throws Exception {
    List<String> rows = new ArrayList<>();
    onEdt(() -> {
      for (Component c : panel.getComponents()) if (c instanceof JLabel) rows.add(((JLabel) c).getText().trim());
    });
    Collections.sort(rows);
    return rows;
  }

  @Test
  public void physicsAttributesListedOnceAndInitialLabelShown() throws Exception {
    View view = view(main, 0);
    // Track:E:4 draws each Track's E value as a label.
    waitFor("Track labels", () -> labels(view, "Track").equals(List.of("12.5", "3.2")));
    // The out-of-range Cluster entry draws no labels.
    assertEquals("wrong flags fall back to off", List.of(), labels(view, "Cluster"));
    assertEquals(0, LabelControl.getInstance().getLabelFlag("Track", "Charge"));
    // The non-numeric Charge flag leaves 0 and prints the format hint.
    assertTrue(printed.toString().contains("Proper format is like label="));

    TreeNode old = TypeLoadingTest.typeNode(view, "Track");
    // Reloading the same file must not add the controls a second time.
    main.getEventLoader().openEvent("examples/event.xml");
    waitFor("loaded again", () -> TypeLoadingTest.typeNode(view, "Track") != old && labels(view, "Track").size() == 2);
    for (JPanel panel : new JPanel[] {CutControl.getInstance(), LabelControl.getInstance()}) {
      List<String> rows = rows(panel);
      assertTrue(rows.containsAll(List.of("Cluster:E", "Track:Charge", "Track:E")));
      // A list and its set with the same size means no row repeats.
      assertEquals("each listed once: " + rows, rows.size(), new HashSet<>(rows).size());
    }
  }

  @Test
  public void labelStringParsing() throws Exception {
    waitFor("Cluster listed", () -> rows(LabelControl.getInstance()).contains("Cluster:E"));
    assertEquals("out of range", 0, LabelControl.getInstance().getLabelFlag("Cluster", "E"));
    assertTrue(printed.toString().contains("Numeric part of label option"));

    // D is built by hand, not loaded, so it is added to the controls directly.
    HepRepType d = new HepRepType(null, "D", "1");
    // The category "physics" in lower case still counts as Physics, while "Draw" does not.
    d.addAttDef(new HepRepAttDef("E", "Energy", "physics", "GeV"));
    d.addAttDef(new HepRepAttDef("F", "Other", "Physics", ""));
    d.addAttDef(new HepRepAttDef("G", "Colour", "Draw", ""));
    main.getEventLoader().getHepRep1Manager().addLabelControls(d);
    // 13 comes from D:E:13, even though that entry has no trailing ';'.
    assertEquals("last entry without ';'", 13, LabelControl.getInstance().getLabelFlag("D", "E"));
    // The stored property ends in ';' once the entry has been applied.
    assertTrue(main.getProperty("label").endsWith("D:E:13;"));
    // F is a Physics attribute that the option does not name, so its flag is 0.
    assertEquals("not named: off", 0, LabelControl.getInstance().getLabelFlag("D", "F"));
    // -1 means G has no row, since its category is not Physics.
    assertEquals("not Physics: not listed", -1, LabelControl.getInstance().getLabelFlag("D", "G"));
  }
}
