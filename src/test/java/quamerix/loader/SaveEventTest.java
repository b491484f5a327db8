/*
 * Saves the event on display through the viewtop popup's "Save Event..." item and checks that
 * reopening the written file gives the same drawables. picture reduces a view to a sorted list of
 * drawable class names and bounding boxes. save clicks the item from the event queue, approves the
 * file in whichever chooser is showing, then polls the file until it is complete.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;
import quamerix.view.View;
import quamerix.view.pipe.Drawable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 24: the viewtop popup saves the current event; opening the saved file draws the same. */
public class SaveEventTest {

  /** Each drawable's class and bounding box, sorted. */
  static List<String> picture(View view) throws Exception {
    settled(view);
    List<String> items = new ArrayList<>();
    // Holds the drawables vector's lock across size and elementAt, so the loop reads one
    // consistent list as long as the code changing it locks it too.
    synchronized (view.getCanvas().getDrawables()) {
      for (int i = 0; i < view.getCanvas().getDrawables().size(); i++) {
        Drawable d = (Drawable) view.getCanvas().getDrawables().elementAt(i);
        items.add(d.getClass().getSimpleName() + d.getBoundingBox());
      }
    }
    // Sorting makes the comparison ignore drawing order.
    Collections.sort(items);
    return items;
  }

  static JFileChooser chooser(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JFileChooser) return (JFileChooser) child;
      if (child instanceof Container && chooser((Container) child) != null) return chooser((Container) child);
    }
    return null;
  }

  static JFileChooser showingChooser() {
    // getWindows also lists hidden windows, hence the isShowing check; the first showing window
    // holding a chooser wins.
    for (Window w : Window.getWindows()) if (w.isShowing() && chooser(w) != null) return chooser(w);
    return null;
  }

  @Test
  public void savedEventOpensToTheSamePicture() throws Exception {
    Main main = start("event=examples/event.xml", "initialVisibility=Track;Cluster;", "label=Track:E:4;");
    View view = view(main, 0);
    // loaded is the type node's child count, so this waits for exactly one Cluster under its type
    // node.
    waitFor("event drawn", () -> TypeLoadingTest.loaded(view, "Cluster") == 1);
    List<String> before = picture(view);

    File file = new File("target/saved-event.xml");
    save(main, file);

    main.getEventLoader().openEvent(file.getPath());
    // A parent name starting with the file name shows the tree now comes from the saved file
    // rather than the earlier event.
    waitFor("saved file shown", () -> TypeLoadingTest.typeNode(view, "Track") != null
        && TypeLoadingTest.typeNode(view, "Track").getParent().toString().startsWith("saved-event.xml"));
    assertEquals(before, picture(view));
  }

  /** Save Event... from the viewtop popup, into file, and waits until it is written. */
  static void save(Main main, File file) throws Exception {
    // Deleting first keeps a file from an earlier run from ending the final wait.
    file.delete();
    JMenuItem[] save = new JMenuItem[1];
    onEdt(() -> {
      for (Component c : main.getViewtop().getPopupMenu().getComponents())
        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Save Event...")) save[0] = (JMenuItem) c;
    });
    // Queued rather than run through onEdt, so the modal chooser it opens does not block the test
    // thread.
    SwingUtilities.invokeLater(() -> save[0].doClick());
    waitFor("file chooser", () -> showingChooser() != null);
    onEdt(() -> {
      JFileChooser chooser = showingChooser();
      chooser.setSelectedFile(file.getAbsoluteFile());
      chooser.approveSelection();
    });
    // The closing tag is required, not just the file's existence, so a half-written file does not
    // count.
    waitFor("event written", () -> file.exists() && Files.readString(file.toPath()).trim().endsWith("</heprep>"));
  }
}
