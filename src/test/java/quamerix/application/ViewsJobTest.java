/*
 * Runs several views end to end on a large generated event. It clones the view from the view
 * area's popup, selects each view and checks that the tree control follows. It then closes the
 * clone while a reload that the clone started is running, and checks the incomplete-display notice
 * and printing. Uncaught exceptions on the event thread are collected and must be none after the
 * close. The timing of the close comes from queued invokeLater turns, not from sleeps.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.control.TreeAction;
import quamerix.view.View;
import quamerix.view.store.DetectorTreeModel;
import quamerix.view.store.Store;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 26: clone a view, select each, close one while an event loads; its title, notice and print. */
public class ViewsJobTest {

  private static JInternalFrame frame(View v) {
    return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, v);
  }

  /**
   * Selecting the internal frame must make the view the view area's selected view and put this
   * view's tree in the tree control. The checks run right after invokeAndWait returns, so the
   * selection must take effect within that event-thread turn.
   */
  private static void select(Main main, View v) throws Exception {
    onEdt(() -> { try { frame(v).setSelected(true); } catch (Exception e) { throw new RuntimeException(e); } });
    assertSame(v, main.getViewtop().getSelectedView());
    assertTrue(v.isSelected());
    assertTrue("the tree control shows the view's tree",
               SwingUtilities.isDescendingFrom(v.getTree(), TreeAction.getInstance(main)));
  }

  private static TreeNode child(TreeNode node, String name) {
    for (int i = 0; i < node.getChildCount(); i++) {
      TreeNode c = (TreeNode) node.getChildAt(i);
      if (name.equals(c.getNameCore())) return c;
    }
    return null;
  }

  /**
   * Searches nested containers depth-first in component order and returns the text of the first
   * JLabel that is showing, or null when none is.
   */
  private static String label(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JLabel && k.isShowing()) return ((JLabel) k).getText();
      if (k instanceof Container && label((Container) k) != null) return label((Container) k);
    }
    return null;
  }

  @Test
  public void cloneSelectCloseWhileLoadingTitleNoticeAndPrint() throws Exception {
    // Many tracks, so a load lasts; Vertex is left out at first so that showing it reloads.
    File event = new File("target/many-tracks.xml");
    try (PrintWriter out = new PrintWriter(event)) {
      out.println("<heprep><type name=\"Track\" version=\"1.0\"><attvalue name=\"DrawAs\" value=\"Line\"/>"
                  + "<attvalue name=\"Color\" value=\"red\"/>");
      // Writes 60000 instances, each a line from the origin to (i % 300 - 150, i * 7 % 300 - 150,
      // 1); for example, i = 1 gives (-149, -143), and every end stays within -150..149.
      for (int i = 0; i < 60000; i++) {
        out.println("<instance><point x=\"0\" y=\"0\" z=\"0\"/><point x=\"" + (i % 300 - 150)
                    + "\" y=\"" + (i * 7 % 300 - 150) + "\" z=\"1\"/></instance>");
      }
      out.println("</type><type name=\"Vertex\" version=\"1.0\"><attvalue name=\"DrawAs\" value=\"Point\"/>"
                  + "<instance><point x=\"0\" y=\"0\" z=\"0\"/></instance></type></heprep>");
    }
    Vector<Throwable> errors = new Vector<>();
    // The handler is set on the event thread itself, so exceptions thrown there for the rest of
    // the test are recorded in errors.
    onEdt(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> errors.add(e)));
    // initialVisibility=Track; shows only Track at the start, so switching Vertex on later makes
    // the views reload.
    Main main = start("event=" + event.getPath(), "initialVisibility=Track;");
    View first = view(main, 0);
    waitFor("the event shown", () -> first.getEventID() != null && !first.isNewEventLoading());
    assertTrue(settled(first) > 0);
    assertEquals("the title names the event", "many-tracks.xml", frame(first).getTitle());

    onEdt(() -> {
      for (Component c : main.getViewtop().getPopupMenu().getComponents()) {
        if (c instanceof JMenuItem && "Clone View".equals(((JMenuItem) c).getText())) ((JMenuItem) c).doClick();
      }
    });
    assertEquals(2, main.getViews().size());
    View second = view(main, 1);
    // cloneFrom gives the view the clone was made from.
    assertSame(first, second.cloneFrom());
    assertEquals("many-tracks.xml", frame(second).getTitle());
    waitFor("the clone drawn", () -> second.getTree() != null && second.getStore().getRoot().getChildCount() > 0);
    assertTrue(settled(second) > 0);

    select(main, first);
    assertFalse(second.isSelected());
    select(main, second);
    assertFalse(first.isSelected());

    // Showing Vertex in the second view's tree reloads the event in both views; the second is
    // closed while it loads.
    // The new event ID fires before the store queues its load, so closing two event-thread turns
    // later runs right after the load has started, before it can report back.
    Store closedStore = second.getStore();
    boolean[] closed = {false, false};
    // closed[1] records whether the load was still running at the moment of the close, and
    // closed[0] tells the polling thread that the close has run. Both are array slots so the
    // lambdas can write them.
    second.addPropertyChangeListener("eventID", e -> SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(() -> {
      closed[1] = second.isNewEventLoading();
      frame(second).doDefaultCloseAction();
      closed[0] = true;
    })));
    // Vertex is found under the event's node, which is named after the file, and is switched on
    // through the clone's own tree model.
    onEdt(() -> {
      TreeNode eventNode = child(closedStore.getRoot(), "many-tracks.xml");
      ((DetectorTreeModel) closedStore.getTree().getModel()).setNodeVisible(child(eventNode, "Vertex"), true);
    });
    waitFor("the second view loading, then closed", () -> closed[0]);
    assertTrue("closed while loading", closed[1]);
    assertEquals(1, main.getViews().size());
    assertSame(first, view(main, 0));
    assertFalse(second.isNewEventLoading());
    // The closed clone must end with its store's proxy disconnected, its canvas gone and its
    // loading flag cleared, even though it was closed during a load.
    assertTrue(closedStore.getProxy().isDisconnected());
    assertNull(second.getCanvas());
    waitFor("the first view selected with its tree", () -> main.getViewtop().getSelectedView() == first
        && SwingUtilities.isDescendingFrom(first.getTree(), TreeAction.getInstance(main)));
    // The first view reloads as well; Vertex gaining children shows that the reload brought in the
    // type that was hidden before.
    waitFor("the first view's reload done", () -> !first.isNewEventLoading()
        && child(child(first.getStore().getRoot(), "many-tracks.xml"), "Vertex").getChildCount() > 0);
    settled(first);
    assertTrue(errors.toString(), errors.isEmpty());

    // The notice checked next reads "Display is incomplete due to " followed by the reason passed
    // to markAsIncomplete.
    onEdt(() -> { first.markAsIncomplete("a test"); first.labelIfIncomplete(); });
    waitFor("the notice", () -> "Display is incomplete due to a test".equals(label(first)));

    BufferedImage image = new BufferedImage(first.getWidth(), first.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Prints the view into an RGB image on the event thread, then counts pixels of exactly
    // Color.red, the tracks' colour; more than 100 are required.
    onEdt(() -> { Graphics g = image.getGraphics(); first.print(g); g.dispose(); });
    int red = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) if (image.getRGB(x, y) == Color.red.getRGB()) red++;
    }
    assertTrue("the tracks printed", red > 100);
  }
}
