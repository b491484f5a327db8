/*
 * Shared fixture for the pick tests. open starts a display, waits for something to be drawn, and
 * keeps the view, its canvas and the popup's "Mouse Function" submenu in static fields, so open
 * must run before any other helper. The mouse helpers turn world points into canvas pixels and
 * hand synthetic left-button events straight to the canvas's listener methods on the event thread.
 * picked, node, dialog and paint read the results back, and close disposes every window after the
 * class.
 */
package quamerix.view.pipe;


import static quamerix.DisplayTestSupport.*;

import quamerix.application.Main;
import quamerix.view.View;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;

/**
 * Drives the pick handlers through the canvas's mouse calls of the view Main builds. One display
 * per test class: the display keeps singletons.
 */
public abstract class PickTestBase {

  /**
   * Compared with pixels of a TYPE_INT_RGB image, whose getRGB also carries full alpha.
   */
  static final int PICK_RGB = AbstractRepresentation.PICK_COLOR.getRGB();
  static Main main;
  static View view;
  static QuameRixCanvas canvas;
  static JMenu mouseMenu;

  static void open(String... args) throws Exception {
    main = start(args);
    view = view(main, 0);
    canvas = view.getCanvas();
    waitFor("the event drawn", new Callable<Boolean>() {
      public Boolean call() { return drawables(view) > 0; }
    });
    settled(view);
    onEdt(new Runnable() { public void run() {
      // A popup is built only to reach the Mouse Function submenu, whose items menu clicks.
      JPopupMenu popup = view.buildPopupMenu();
      for (Component c : popup.getComponents())
        if (c instanceof JMenu && ((JMenu) c).getText().equals("Mouse Function")) mouseMenu = (JMenu) c;
    }});
  }

  @AfterClass
  public static void close() throws Exception {
    if (main != null) onEdt(new Runnable() { public void run() {
      // Empties the label user property before the windows go, so a label set for one class is not
      // left for the next.
      main.setUserProperty("label", "");
      for (Window w : Window.getWindows()) w.dispose();
    }});
  }

  static void menu(final String text) throws Exception {
    onEdt(new Runnable() { public void run() {
      for (Component c : mouseMenu.getMenuComponents())
        if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) ((JMenuItem) c).doClick();
    }});
  }

  static TreeNode node(String name) {
    for (Enumeration e = view.getStore().getRoot().preorderEnumeration(); e.hasMoreElements();) {
      TreeNode n = (TreeNode) e.nextElement();
      // This is a prefix match on the first node in preorder: node("Hit") can return the Hit type
      // node before "Hit 1", and "Track 1" would also match "Track 10".
      if (n.toString().startsWith(name)) return n;
    }
    throw new AssertionError("no node " + name);
  }

  /** Canvas pixel of a world point. */
  static int[] at(double x, double y) {
    Projection p = view.getProjection(0);
    // Screen y grows downwards while v grows upwards, hence the subtraction; world (0, 0) maps to
    // the canvas centre.
    return new int[] { canvas.getWidth() / 2 + (int) Math.round(p.getU(x, y, 0)),
                       canvas.getHeight() / 2 - (int) Math.round(p.getV(x, y, 0)) };
  }

  static void mouse(final int id, final int x, final int y, final int mods) throws Exception {
    onEdt(new Runnable() { public void run() { send(id, x, y, mods); } });
  }

  static void send(int id, int x, int y, int mods) {
    // Every event is a single left-button click or press with the given modifiers added, such as
    // CTRL_MASK to keep earlier picks.
    MouseEvent e = new MouseEvent(canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK | mods,
                                  x, y, 1, false, MouseEvent.BUTTON1);
    if (id == MouseEvent.MOUSE_PRESSED) canvas.mousePressed(e);
    else if (id == MouseEvent.MOUSE_DRAGGED) canvas.mouseDragged(e);
    else if (id == MouseEvent.MOUSE_RELEASED) canvas.mouseReleased(e);
    else canvas.mouseClicked(e);
  }

  static void click(int[] p, int mods) throws Exception { mouse(MouseEvent.MOUSE_CLICKED, p[0], p[1], mods); }

  /**
   * Press at the first point, drag through the others, release at the last. The release is queued
   * and waited for through the event queue, so a modal message it opens does not hold the test.
   */
  static void drag(int[]... points) throws Exception {
    mouse(MouseEvent.MOUSE_PRESSED, points[0][0], points[0][1], 0);
    for (int i = 1; i < points.length; i++) mouse(MouseEvent.MOUSE_DRAGGED, points[i][0], points[i][1], 0);
    final int[] last = points[points.length - 1];
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      send(MouseEvent.MOUSE_RELEASED, last[0], last[1], 0);
    }});
    // The empty task is queued behind the release; a modal dialog's own event loop keeps
    // dispatching, so it still runs and onEdt returns.
    onEdt(new Runnable() { public void run() { } });
  }

  static int[] off(int[] p, int dx, int dy) { return new int[] { p[0] + dx, p[1] + dy }; }

  static String picked() {
    StringBuilder s = new StringBuilder();
    for (Enumeration e = view.getStore().getRoot().preorderEnumeration(); e.hasMoreElements();) {
      TreeNode n = (TreeNode) e.nextElement();
      // Names are listed in preorder and comma-separated; an empty string means nothing is picked.
      if (n.isPicked()) s.append(s.length() > 0 ? "," : "").append(n);
    }
    return s.toString();
  }

  static JDialog dialog(final String title) throws Exception {
    final JDialog[] d = new JDialog[1];
    waitFor("dialog " + title, new Callable<Boolean>() { public Boolean call() {
      // Polled until a showing dialog with that title exists; the last such window found is
      // returned.
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) d[0] = (JDialog) w;
      return d[0] != null;
    }});
    return d[0];
  }

  /** Drags, returns the message the drag opened and closes it. */
  static String dragToMessage(String title, int[] from, int[] to) throws Exception {
    drag(from, to);
    // Expects the option pane as the dialog's first content component, as JOptionPane's own
    // dialogs have it.
    final JOptionPane pane = (JOptionPane) dialog(title).getContentPane().getComponent(0);
    String message = String.valueOf(pane.getMessage());
    // Setting a value makes the option pane's dialog close, ending the modal loop that drag left
    // running.
    onEdt(new Runnable() { public void run() { pane.setValue(JOptionPane.OK_OPTION); } });
    return message;
  }

  static BufferedImage paint() throws Exception {
    final BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
    onEdt(new Runnable() { public void run() { canvas.paint(img.getGraphics()); } });
    return img;
  }
}
