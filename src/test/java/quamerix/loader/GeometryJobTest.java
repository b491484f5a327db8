/*
 * Starts the display with only a geometry file and checks the detector tree, the deferred
 * calorimeter part loading through the cache, and each of the ten projections. Each projection is
 * chosen by clicking its item in a freshly built popup menu. After drawing settles, the visible
 * detector drawables must cover six nodes, with an orange calorimeter fill and no tracker fill.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.DisplayTestSupport;
import quamerix.application.Main;
import quamerix.util.QuameRixColor;
import quamerix.view.View;
import quamerix.view.drawable.AbstractDrawable;
import quamerix.view.drawable.Polygon2D;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Job 20: the geometry named at start, through Main. */
public class GeometryJobTest {

  @Test
  public void geometryDrawsInEveryProjectionAndDeferredPartLoadsWhenShown() throws Exception {
    Main main = DisplayTestSupport.start("geometry=detector.xml");
    final View view = DisplayTestSupport.view(main, 0);
    final TreeNode root = view.getStore().getRoot();
    // With no event, the detector is the root's only child.
    waitFor("geometry", () -> root.getChildCount() == 1);
    final TreeNode detector = (TreeNode)root.getChildAt(0);
    assertEquals("Demo Detector", detector.getNameCore());
    // shown in the tree without an event
    assertTrue(view.getStore().getTree().isVisible(new TreePath(detector.getPath())));
    final TreeNode calorimeter = (TreeNode)detector.getChildAt(2);
    assertEquals("Calorimeter", calorimeter.getNameCore());
    // The calorimeter is the detector's third child and has no children until it is shown.
    assertEquals(0, calorimeter.getChildCount());

    // the deferred part loads through the cache when its check box is switched on
    onEdt(() -> view.getStore().getTree().getDetectorTreeModel().setNodeVisible(calorimeter, true));
    waitFor("calorimeter loaded", () -> calorimeter.isCached() && calorimeter.getChildCount() == 1);

    JMenu projections = null;
    for (Object o : view.buildPopupMenu().getSubElements()) {
      if (((JMenuItem)o).getText().equals("Projection")) projections = (JMenu)o;
    }
    // The popup's top-level elements are menus; the Projection menu is found by its text, and its
    // item count gives the number of projections.
    assertEquals(10, projections.getItemCount());
    for (int i = 0; i < projections.getItemCount(); i++) {
      final String name = projections.getItem(i).getText();
      // The popup is rebuilt and the matching item is clicked on the event thread in each pass.
      onEdt(() -> {
        JPopupMenu popup = view.buildPopupMenu();
        for (Object o : popup.getSubElements()) {
          JMenu menu = (JMenu)o;
          if (!menu.getText().equals("Projection")) continue;
          for (int j = 0; j < menu.getItemCount(); j++) {
            if (menu.getItem(j).getText().equals(name)) menu.getItem(j).doClick();
          }
        }
      });
      assertEquals(name, view.getProjectionName());
      // Drawing must settle before the drawables are read.
      settled(view);
      // beam pipe circle and line, tracker circle, arc and outlined square, calorimeter block
      Set<TreeNode> drawn = new HashSet<TreeNode>();
      // The tracker fill starts at black and the calorimeter fill at null, so the asserts fail if
      // no matching polygon is seen.
      Color fillOfTracker = Color.black, fillOfCalorimeter = null;
      // The loop holds the list's monitor, so code that locks the same list cannot change it
      // during the iteration.
      synchronized (view.getCanvas().getDrawables()) {
        for (Object o : view.getCanvas().getDrawables()) {
          AbstractDrawable d = (AbstractDrawable)o;
          TreeNode node = d.getProjectable().getTreeNode();
          // Invisible drawables and nodes outside the detector subtree are skipped.
          if (!d.isVisible() || !detector.isNodeDescendant(node)) continue;
          drawn.add(node);
          // A polygon whose node is a direct child of the calorimeter is taken as the calorimeter
          // block; any other polygon is taken as the tracker's.
          if (d instanceof Polygon2D && node.getParent() == calorimeter) {
            fillOfCalorimeter = d.getProjectable().getFillColor(false);
          } else if (d instanceof Polygon2D) {
            fillOfTracker = d.getProjectable().getFillColor(false);
          }
        }
      }
      // drawn is a set, so a node drawn by several drawables counts once.
      assertEquals(name, 6, drawn.size());
      assertEquals(name, QuameRixColor.orange(), fillOfCalorimeter);
      assertNull(name, fillOfTracker);
    }
  }
}
