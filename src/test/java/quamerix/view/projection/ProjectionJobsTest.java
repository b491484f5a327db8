/*
 * Starts the application once for the class with a perspective projection and the Distance mouse
 * mode. It then checks each projection group of the popup menu, the mouse modes and the wheel
 * toolbar against the picture actually drawn. A drawing counts as correct when the canvas bounding
 * box is within 5 pixels of the box obtained by passing the EVENT points through the view's
 * projection chain in order. Menu items are found by text in a freshly built popup menu, and drags
 * are dispatched straight to a component on the EDT. All tests share one Main and View.
 */
package quamerix.view.projection;

import static org.junit.Assert.*;
import static quamerix.DisplayTestSupport.*;

import quamerix.application.Main;
import quamerix.control.Wheel;
import quamerix.view.View;
import quamerix.view.pipe.Projection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 14 and 15 (and the wheel bar of job 16) through the display as main() builds it. */
public class ProjectionJobsTest {
  /** The visible points of examples/event.xml (tracks and cluster; the vertex is hidden). */
  static final double[][] EVENT = { {0, 0, 0}, {40, 30, 10}, {90, 80, 20}, {-50, 20, -5},
    {-110, 60, -10}, {100, -20, 0}, {130, -20, 0}, {130, 10, 0}, {100, 10, 0} };
  /**
   * Shared by every test of the class, so projection, mouse mode and scale changes made by one
   * test stay in place for the next.
   */
  static Main main;
  static View view;

  @BeforeClass public static void startDisplay() throws Exception {
    main = start("event=examples/event.xml", "projection=Perspective", "mouseMode=Distance",
                 "showStatus=false"); // not the user property an earlier run kept
    view = view(main, 0);
    // Tests begin only after the canvas holds drawables, so no bounding box is taken from an empty
    // canvas.
    waitFor("the event drawn", () -> drawables(view) > 0);
  }

  /** The box the event should cover when drawn through the view's projections (v down). */
  static Rectangle expectedBox(View view) {
    // Each point goes through the projections in array order, each taking the previous one's u, v,
    // w as its x, y, z; the final u and the negated final v make a window point, because the
    // canvas y axis points down. For example, a chain that leaves (40, 30, 10) unchanged gives the
    // point (40, -30).
    Projection[] p = view.getProjection();
    Rectangle box = null;
    for (double[] pt : EVENT) {
      double x = pt[0], y = pt[1], z = pt[2];
      for (Projection q : p) {
        double u = q.getU(x, y, z), v = q.getV(x, y, z), w = q.getW(x, y, z);
        x = u; y = v; z = w;
      }
      Rectangle r = new Rectangle((int) Math.round(x), (int) Math.round(-y), 0, 0);
      // Each point starts as a zero-size rectangle, and Rectangle.add grows the union to the
      // smallest box holding every point.
      if (box == null) box = r; else box.add(r);
    }
    return box;
  }

  static boolean near(Rectangle a, Rectangle b) {
    // All four edges must agree within 5 pixels, which tolerates small differences such as
    // rounding to whole pixels.
    return Math.abs(a.x - b.x) <= 5 && Math.abs(a.y - b.y) <= 5
        && Math.abs(a.x + a.width - b.x - b.width) <= 5 && Math.abs(a.y + a.height - b.y - b.height) <= 5;
  }

  /** Waits until the canvas shows the event as the view's projections now map it. */
  static Rectangle drawnAsMapped(final View view, String what) throws Exception {
    // The expected box is recomputed on each poll, so the comparison always uses the projections
    // as they are at that moment.
    waitFor(what, () -> near(view.getCanvas().getBoundingBox(), expectedBox(view)));
    return view.getCanvas().getBoundingBox();
  }

  static JMenuItem item(View view, String menu, String text) {
    // A new popup is built on each call, so the items match the view's current state. Only the
    // first level of submenus is searched, and a missing item fails the test at once instead of
    // returning null.
    JPopupMenu popup = view.buildPopupMenu();
    for (Component m : popup.getComponents())
      if (m instanceof JMenu && ((JMenu) m).getText().equals(menu))
        for (Component c : ((JMenu) m).getMenuComponents())
          if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
    throw new AssertionError(menu + " > " + text + " not found");
  }

  static void click(View view, String menu, String text) throws Exception {
    // The lookup and doClick happen together in one EDT task.
    onEdt(() -> item(view, menu, text).doClick());
  }

  /** A drag on the canvas from (x0, y0) to (x1, y1) in window pixels, y down. */
  static void drag(Component c, int x0, int y0, int x1, int y1, int modifiers) throws Exception {
    // Press, drag and release are dispatched directly in one EDT task, so the listeners see a
    // single jump from the start point to the end point; the release carries only the modifiers,
    // without the button mask.
    onEdt(() -> {
      long t = System.currentTimeMillis();
      int b = modifiers | InputEvent.BUTTON1_DOWN_MASK;
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, b, x0, y0, 1, false, 1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, b, x1, y1, 1, false, 1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, modifiers, x1, y1, 1, false, 1));
    });
  }

  @Test public void job14_everyGroupOfTheProjectionMenuDrawsTheEvent() throws Exception {
    assertEquals("the projection property picks the start group", "Perspective", view.getProjectionName());
    // Each row is a menu text followed by the expected chain of projection classes, named without
    // the package and the Projection suffix; for example, Rho-Phi must yield FishEye, RhoPhi and
    // Parallel, a chain of three, which is the row length minus one.
    String[][] groups = { {"Rho-Phi", "FishEye", "RhoPhi", "Parallel"}, {"Z-Phi", "Z_FishEye", "ZPhi", "Flat"},
      {"Rho-Z", "FishEye", "RhoZ", "Flat"}, {"Phi-Theta", "PhiTheta", "Flat"}, {"X-FishEye", "X_FishEye", "Parallel"},
      {"Y-FishEye", "Y_FishEye", "Parallel"}, {"Z-FishEye", "Z_FishEye", "Parallel"},
      {"FishEye", "FishEye", "Parallel"}, {"Parallel", "Parallel"}, {"Perspective", "Perspective"} };
    for (String[] g : groups) {
      click(view, "Projection", g[0]);
      assertEquals(g[0], view.getProjectionName());
      Projection[] p = view.getProjection();
      assertEquals(g[0], g.length - 1, p.length);
      for (int i = 0; i < p.length; i++)
        assertEquals(g[0], "quamerix.view.projection." + g[i + 1] + "Projection", p[i].getClass().getName());
      drawnAsMapped(view, g[0] + " drawn");
    }
  }

  @Test public void job15_mouseModesChangeTheDrawingAndShowStatus() throws Exception {
    onEdt(() -> view.setProjectionName("Perspective"));
    final Projection p = view.getProjection(0);
    assertEquals("the mouseMode property picks the start mode", "Distance", view.getMouseMode());
    Rectangle before = drawnAsMapped(view, "perspective drawn");
    QuameRixCanvasAccess canvas = new QuameRixCanvasAccess(view);
    drag(view.getCanvas(), canvas.cx, canvas.cy + 100, canvas.cx, canvas.cy - 100, 0); // 200 px up: eye nearer
    assertEquals("Distance  00135.3", p.getStatus().get(0));
    // before is reassigned inside the assertion to the new drawing, so each later step is compared
    // with the step just before it, not with the start.
    assertFalse(near(before, before = drawnAsMapped(view, "distance drawn")));

    click(view, "Mouse Function", "Scaling");
    assertEquals("Scaling", view.getMouseMode());
    drag(view.getCanvas(), canvas.cx, canvas.cy, canvas.cx, canvas.cy - 100, 0); // 100 px up: zoom by e
    // The expected value e assumes the horizontal scale was still 1 after the Distance drag.
    assertEquals(Math.E, p.getScaleX(), 1e-9);
    assertFalse(near(before, before = drawnAsMapped(view, "scaled drawn")));

    click(view, "Mouse Function", "Translation");
    // A drag of 40 pixels right and 30 up in window coordinates shows as Trans X 40 and Trans Y
    // 30, with y counted upward.
    drag(view.getCanvas(), canvas.cx, canvas.cy, canvas.cx + 40, canvas.cy - 30, 0); // right and up
    assertEquals("Trans X  0040.0", p.getStatus().get(0));
    assertEquals("Trans Y  0030.0", p.getStatus().get(1));
    Rectangle moved = drawnAsMapped(view, "translated drawn");
    // In window coordinates a move up lowers y, so the box must shift more than 20 right and more
    // than 10 up, well within the 40 and 30 dragged.
    assertTrue("the drawing follows the mouse", moved.x > before.x + 20 && moved.y < before.y - 10);

    click(view, "Mouse Function", "Rotation");
    drag(view.getCanvas(), canvas.cx, canvas.cy, canvas.cx + 40, canvas.cy, 0); // 20 degrees
    // Here 40 pixels of horizontal drag give a Theta of 20 degrees, half a degree per pixel.
    assertEquals("Theta  020.0", p.getStatus().get(1));
    assertFalse(near(moved, drawnAsMapped(view, "rotated drawn")));

    // Show Status writes the status at the top left of the canvas.
    click(view, "Drawing Options", "Show Status");
    assertTrue(view.getCanvas().isShowingStatus());
    assertTrue(canvas.statusPixels() > 0);
    // The second click turns Show Status off again, and the status corner must then have no white
    // pixels.
    click(view, "Drawing Options", "Show Status");
    assertEquals(0, canvas.statusPixels());

    double scale = p.getScaleY();
    onEdt(() -> view.setScaleY(2));
    // setScaleY multiplies the current vertical scale instead of setting it, so a scale s becomes
    // 2s.
    assertEquals(2 * scale, p.getScaleY(), 1e-9);
    drawnAsMapped(view, "setScaleY drawn");
  }

  @Test public void toolbarWheelsByDefaultTranslateWithCtrlFineSteps() throws Exception {
    // Parallel is chosen first because the toolbar under test belongs to a ParallelProjection.
    onEdt(() -> view.setProjectionName("Parallel"));
    final ParallelProjection p = (ParallelProjection) view.getProjection(0);
    click(view, "Orientation Toolbar", "Parallel Projection");
    // With the start properties leaving translation control at its default, both bars hold a
    // Wheel.
    Wheel h = (Wheel) find((Container) p.getHorizontalBar(), Wheel.class);
    Wheel v = (Wheel) find((Container) p.getVerticalBar(), Wheel.class);
    waitFor("the bars laid out", () -> p.getHorizontalBar().getHeight() > 0 && p.getVerticalBar().getWidth() > 0);
    // A 20-pixel drag to the right on the horizontal wheel gives -20. The Ctrl drag back over the
    // same 20 pixels adds only a tenth, +2, which gives -18.
    drag(h, 5, 5, 25, 5, 0);
    assertEquals("a wheel turned right moves the view left", -20, p.stateMatrix.getTranslateX(), 1e-9);
    drag(h, 25, 5, 5, 5, InputEvent.CTRL_DOWN_MASK);
    assertEquals("Ctrl gives a tenth", -18, p.stateMatrix.getTranslateX(), 1e-9);
    // A 10-pixel drag down on the vertical wheel gives +10.
    drag(v, 5, 5, 5, 15, 0);
    assertEquals(10, p.stateMatrix.getTranslateY(), 1e-9);
    drawnAsMapped(view, "wheel translation drawn");
    click(view, "Orientation Toolbar", "None");
    waitFor("the bars removed", () -> p.getHorizontalBar().getHeight() == 0 && p.getVerticalBar().getWidth() == 0);
  }

  /**
   * Depth-first search for the first component of the given class, descending into any container;
   * it returns null when there is none.
   */
  static Component find(Container c, Class type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return child;
      if (child instanceof Container && find((Container) child, type) != null)
        return find((Container) child, type);
    }
    return null;
  }

  /** The canvas centre and an image of its status corner. */
  static class QuameRixCanvasAccess {
    final View view;
    final int cx, cy;

    QuameRixCanvasAccess(View view) {
      this.view = view;
      // The centre is taken once, at construction, so cx and cy do not follow a later resize of
      // the canvas.
      cx = view.getCanvas().getWidth() / 2;
      cy = view.getCanvas().getHeight() / 2;
    }

    /** White pixels in the top left strip (status lines) of the painted canvas. */
    int statusPixels() throws Exception {
      // A one-element array lets the EDT lambda pass its count back, because a captured local must
      // be effectively final.
      final int[] n = new int[1];
      onEdt(() -> {
        BufferedImage img = new BufferedImage(view.getCanvas().getWidth(), view.getCanvas().getHeight(),
                                              BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The canvas paints into an off-screen RGB image, so the count does not depend on what is
        // on the screen.
        view.getCanvas().paint(g);
        g.dispose();
        // Only the 120 by 50 pixel strip at the top left is scanned, and only pure white counts,
        // with the alpha bits masked off.
        for (int x = 0; x < 120; x++)
          for (int y = 0; y < 50; y++)
            if ((img.getRGB(x, y) & 0xffffff) == 0xffffff) n[0]++;
      });
      return n[0];
    }
  }
}
