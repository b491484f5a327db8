/*
 * Drives the control column of a started display with mouse events sent straight to components,
 * popup-menu clicks and direct calls on the event thread, then polls the frames' geometry until it
 * matches, because layout happens in later event-thread turns. The first test runs the whole
 * application and restarts it to check that the split divider comes back from the properties file
 * in the user's home. The second test builds ControltopLayout and Controltop without starting the
 * display and checks exact bounds and the order frames take when dropped. The @After hook deletes
 * the properties file, so no divider position carries over into another test.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.After;
import org.junit.Test;

/** Job 25: the control column's frames, hiding the column, and the divider kept for next time. */
public class ControlColumnJobTest {

  /**
   * This file holds the divider position that a later start reads back; it is deleted before and
   * after the test so each start begins with nothing saved.
   */
  private final File properties = new File(System.getProperty("user.home"), ".quamerix.properties");

  @After
  public void forgetDivider() {
    properties.delete();
  }

  /**
   * Dispatches a left-button event to c on the event thread without going through the window
   * system, with a click count of 1. The button-down mask is set for a press or a drag and cleared
   * for a release, as a real mouse reports it.
   */
  private static void mouse(Component c, int id, int x, int y) throws Exception {
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
        id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
        MouseEvent.BUTTON1)));
  }

  /** Presses at (x, y) of c, drags by dy in steps, each handled apart as the mouse's are, and lets go. */
  private static void drag(Component c, int x, int y, int dy) throws Exception {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    // The drag moves in four quarter steps; with dy = -100 the events land at y-25, y-50, y-75 and
    // y-100, each in its own invokeAndWait turn.
    for (int i = 1; i <= 4; i++) mouse(c, MouseEvent.MOUSE_DRAGGED, x, y + dy * i / 4);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y + dy);
  }

  /**
   * Casts every child to JInternalFrame, so the Controltop must hold only internal frames; returns
   * null when no title matches.
   */
  private static JInternalFrame frame(Controltop top, String title) {
    for (Component c : top.getComponents()) {
      if (title.equals(((JInternalFrame) c).getTitle())) return (JInternalFrame) c;
    }
    return null;
  }

  /**
   * Clicks every popup item whose text matches exactly; doClick runs the item's action at once on
   * the event thread.
   */
  private static void menu(Main main, String text) throws Exception {
    onEdt(() -> {
      for (Component c : main.getViewtop().getPopupMenu().getComponents()) {
        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) ((JMenuItem) c).doClick();
      }
    });
  }

  @Test
  public void collapseReorderResizeCloseHideAndKeepTheDivider() throws Exception {
    properties.delete();
    // The three frames are looked up by title right after the start; the next waitFor checks that
    // they stack from the top as tree, Cuts, Labels.
    Main main = start("event=examples/event.xml");
    Controltop top = main.getControltop();
    JInternalFrame tree = frame(top, "Data Visibility Tree");
    JInternalFrame cuts = frame(top, "Cuts");
    JInternalFrame labels = frame(top, "Labels");
    settled(view(main, 0));
    waitFor("the column laid out", () -> labels.getY() > cuts.getY() && cuts.getY() > tree.getY());

    onEdt(() -> { try { cuts.setIcon(true); } catch (Exception e) { throw new RuntimeException(e); } });
    Component title = ((BasicInternalFrameUI) cuts.getUI()).getNorthPane();
    // The collapsed height is the title bar's height plus the frame's top and bottom insets. For
    // example, a 20-pixel title bar with insets of 3 gives 26, and Labels must then start exactly
    // 26 below Cuts' top, with no gap.
    int collapsed = title.getHeight() + cuts.getInsets().top + cuts.getInsets().bottom;
    waitFor("Cuts collapsed to its title bar", () -> cuts.getHeight() == collapsed
        && labels.getY() == cuts.getY() + collapsed);
    onEdt(() -> { try { cuts.setIcon(false); } catch (Exception e) { throw new RuntimeException(e); } });
    waitFor("Cuts back to its height", () -> cuts.getHeight() > collapsed && cuts.isResizable());

    // Labels' title bar dragged up past the tree's top: dropped, it stays on top.
    Component labelsTitle = ((BasicInternalFrameUI) labels.getUI()).getNorthPane();
    // A drag of tree.getY() - labels.getY() - 10 carries Labels' title bar to 10 pixels above the
    // tree's top, which places Labels first on the drop.
    drag(labelsTitle, 30, 5, tree.getY() - labels.getY() - 10);
    waitFor("Labels on top", () -> labels.getY() == 0 && tree.getY() == labels.getHeight()
        && cuts.getY() == tree.getY() + tree.getHeight());

    // The tree's bottom border dragged up by 100: the height is kept and Cuts moves up with it.
    int height = tree.getHeight();
    // The press is 2 pixels above the tree's bottom edge, on its resize border, so dragging by
    // -100 shrinks the frame instead of moving it.
    drag(tree, tree.getWidth() / 2, height - 2, -100);
    waitFor("the tree 100 lower", () -> tree.getHeight() == height - 100
        && cuts.getY() == tree.getY() + tree.getHeight());
    // Runs the layout again; the shrunk height must survive it rather than go back to the
    // preferred height, and Labels must stay at y = 0.
    onEdt(() -> top.revalidate());
    waitFor("the height kept", () -> tree.getHeight() == height - 100 && labels.getY() == 0);

    // The close takes Labels out of the Controltop, leaving two components, and the others close
    // up from y = 0.
    onEdt(() -> labels.doDefaultCloseAction());
    waitFor("Labels closed, the rest moved up", () -> labels.getParent() == null
        && top.getComponentCount() == 2 && tree.getY() == 0 && cuts.getY() == tree.getHeight());

    // The divider left at 400 is where the next start puts it, as a share of the width, though
    // the column is hidden at the close.
    JSplitPane split = (JSplitPane) main.getApptop().getComponent(0);
    onEdt(() -> split.setDividerLocation(400));
    // The value is read from the app top, not from the split pane, and after the restart it is
    // compared within 0.01, so it is a share and not a pixel count; the three toggles leave the
    // column hidden when the window closes.
    double left = main.getApptop().getDividerLocation();
    menu(main, "Hide/Show Controls");
    waitFor("the column hidden", () -> !top.isVisible() && !split.getRightComponent().isVisible());
    menu(main, "Hide/Show Controls");
    waitFor("the column shown", () -> top.isVisible() && split.getRightComponent().isVisible());
    menu(main, "Hide/Show Controls");
    waitFor("the column hidden again", () -> !top.isVisible());
    onEdt(() -> {
      // Calls each windowClosing listener directly instead of posting the event, so whatever they
      // store runs before dispose and before the next start reads the file.
      WindowEvent closing = new WindowEvent(main, WindowEvent.WINDOW_CLOSING);
      for (WindowListener l : main.getWindowListeners()) l.windowClosing(closing);
      main.dispose();
    });
    // The second start gets no arguments, so the divider can come only from what was kept at the
    // close.
    Main again = start();
    waitFor("the divider where it was left",
        () -> Math.abs(again.getApptop().getDividerLocation() - left) < 0.01);
  }

  /** ControltopLayout: last component on top, full width, preferred heights, invisible ones skipped. */
  @Test
  public void layoutOrderAndSizes() {
    JPanel parent = new JPanel(new ControltopLayout());
    parent.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 3, 4, 5));
    JPanel[] c = new JPanel[4];
    int[][] sizes = {{50, 10}, {80, 20}, {300, 30}, {60, 40}};
    for (int i = 0; i < 4; i++) {
      c[i] = new JPanel();
      c[i].setPreferredSize(new Dimension(sizes[i][0], sizes[i][1]));
      parent.add(c[i]);
    }
    c[2].setVisible(false);
    // With insets of 2, 3, 4 and 5 (top, left, bottom, right), the preferred width is the widest
    // visible child plus the side insets, 80 + 3 + 5 = 88. The preferred height is 10 + 20 + 40 =
    // 70 plus 2 + 4 = 76. The hidden 300x30 panel counts for neither.
    assertEquals(new Dimension(80 + 8, 70 + 6), parent.getPreferredSize());
    assertEquals(parent.getPreferredSize(), parent.getMinimumSize());
    parent.setSize(200, 300);
    parent.doLayout();
    // In a 200x300 parent every child is 200 - 3 - 5 = 192 wide. The last child added, c[3],
    // starts at the top inset y = 2 and is 40 high; c[1] follows at 42 and c[0] at 62, and the
    // hidden c[2] is skipped.
    assertEquals(new Rectangle(3, 2, 192, 40), c[3].getBounds());
    assertEquals(new Rectangle(3, 42, 192, 20), c[1].getBounds());
    assertEquals(new Rectangle(3, 62, 192, 10), c[0].getBounds());

    // ControltopManager.endDraggingFrame inserts a dropped frame after the frames below it.
    Controltop top = new Controltop();
    JInternalFrame[] f = new JInternalFrame[3];
    for (int i = 0; i < 3; i++) {
      f[i] = new ControlFrame(new JPanel(), true);
      f[i].setVisible(true);
      top.add(f[i]);
    }
    top.setSize(200, 300);
    top.doLayout();
    // f[2], last in the order, is on top; f[0] at the bottom.
    assertTrue(f[2].getY() == 0 && f[2].getY() < f[1].getY() && f[1].getY() < f[0].getY());
    ControltopManager manager = (ControltopManager) top.getDesktopManager();
    // endDraggingFrame takes the new index from y. One pixel below f[1]'s top, f[2] goes to index
    // 1. At y = 1000, below every frame, it goes to index 0, the bottom. At y = -5, above every
    // frame, it goes to index 2, the top.
    f[2].setLocation(0, f[1].getY() + 1);
    manager.endDraggingFrame(f[2]);
    assertSame(f[2], top.getComponent(1));
    f[2].setLocation(0, 1000);
    manager.endDraggingFrame(f[2]);
    assertSame(f[2], top.getComponent(0));
    f[2].setLocation(0, -5);
    manager.endDraggingFrame(f[2]);
    assertSame(f[2], top.getComponent(2));
  }
}
