/*
 * Loads the example event and switches the "Track" node off and on through the tree model. It
 * counts the visible drawables whose projectable's tree node lies under a given node. Switching
 * Track off must remove exactly Track's drawables from the total under the root, and switching it
 * on must bring both counts back.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.settled;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.DisplayTestSupport;
import quamerix.view.View;
import quamerix.view.drawable.AbstractDrawable;
import quamerix.view.store.TreeNode;

import java.util.Enumeration;

import org.junit.Test;

/** Job 13: the tree lists the event's types and instances; a node switched off leaves the drawing. */
public class TreeJobTest {

  @Test
  public void switchingTrackOffAndOnRemovesAndRestoresItsDrawables() throws Exception {
    final View view = DisplayTestSupport.view(DisplayTestSupport.start("event=examples/event.xml"), 0);
    waitFor("event drawn", () -> DisplayTestSupport.drawables(view) > 0);
    int all = settled(view);
    final TreeNode track = find(view.getStore().getRoot(), "Track");
    assertEquals("Track instances and Hit type", 2, track.getChildCount());
    assertTrue(find(view.getStore().getRoot(), "Cluster") != null);
    assertTrue(find(track, "Hit") != null);
    int ofTrack = drawnUnder(view, track);
    assertTrue(ofTrack > 0);

    // The visibility change is made on the event thread, but the drawing follows later, so the
    // result is polled with waitFor.
    onEdt(() -> view.getStore().getTree().getDetectorTreeModel().setNodeVisible(track, false));
    waitFor("track gone", () -> drawnUnder(view, track) == 0);
    // The count under the root must equal the total minus Track's; a drawable hidden or added
    // anywhere else breaks this equality.
    assertEquals(all - ofTrack, visible(view));

    onEdt(() -> view.getStore().getTree().getDetectorTreeModel().setNodeVisible(track, true));
    waitFor("track back", () -> drawnUnder(view, track) == ofTrack);
    assertEquals(all, visible(view));
  }

  /**
   * The search is breadth-first, so the shallowest node with that name wins; it returns null when
   * no node has the name.
   */
  static TreeNode find(TreeNode from, String name) {
    Enumeration e = from.breadthFirstEnumeration();
    while (e.hasMoreElements()) {
      TreeNode n = (TreeNode)e.nextElement();
      if (name.equals(n.getNameCore())) return n;
    }
    return null;
  }

  static int visible(View view) {
    return drawnUnder(view, view.getStore().getRoot());
  }

  /**
   * Holds the drawables list's lock while iterating, as DisplayTestSupport.drawables does. Only
   * drawables flagged visible whose tree node lies under node are counted.
   */
  static int drawnUnder(View view, TreeNode node) {
    int n = 0;
    synchronized (view.getCanvas().getDrawables()) {
      for (Object o : view.getCanvas().getDrawables()) {
        AbstractDrawable d = (AbstractDrawable)o;
        if (d.isVisible() && node.isNodeDescendant(d.getProjectable().getTreeNode())) n++;
      }
    }
    return n;
  }
}
