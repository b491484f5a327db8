/*
 * Checks which HepRep types an event load brings in. One display is started for the class with
 * initialVisibility IV. The scenario test waits for those types, switches another type on to load
 * it on demand, then turns every top-level type off and reopens the event to see the load fall
 * back to IV. typeListRules drives HepRep1TypeList directly, and typeNode, loaded and switchType
 * also serve SaveEventTest.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.start;
import static quamerix.DisplayTestSupport.view;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.application.Main;
import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 22: which types load (initialVisibility, type list, no types visible). */
public class TypeLoadingTest {
  private static final String IV = "Track;Cluster(red);Track/Hit;";
  private static Main main;

  @BeforeClass
  public static void startDisplay() throws Exception {
    main = start("event=examples/event.xml", "initialVisibility=" + IV);
  }

  /** The type node of this full name in the view's tree, null if none. */
  static TreeNode typeNode(View view, String name) throws Exception {
    final TreeNode[] found = new TreeNode[1];
    onEdt(() -> {
      Enumeration e = view.getStore().getRoot().preorderEnumeration();
      while (e.hasMoreElements()) {
        TreeNode n = (TreeNode) e.nextElement();
        // There is no break, so if two nodes carry the name, the last one in preorder is returned.
        if (name.equals(n.getTypeName())) found[0] = n;
      }
    });
    return found[0];
  }

  static int loaded(View view, String name) throws Exception {
    TreeNode n = typeNode(view, name);
    // -1 separates a missing type node from an unloaded one: Vertex has a node but 0 children
    // until it is switched on.
    return n == null ? -1 : n.getChildCount();
  }

  static void switchType(View view, String name, boolean on) throws Exception {
    TreeNode n = typeNode(view, name);
    onEdt(() -> view.getStore().getTree().getDetectorTreeModel().setNodeVisible(n, on));
  }

  @Test
  public void initialVisibilityPicksTypesOthersLoadLaterAndAllOffIsHandled() throws Exception {
    View view = view(main, 0);
    waitFor("Track and Cluster loaded", () -> loaded(view, "Track") == 2 && loaded(view, "Cluster") == 1
        && loaded(view, "Track/Hit") == 2);
    assertEquals(0, loaded(view, "Vertex"));
    assertFalse(typeNode(view, "Vertex").isVisible());

    switchType(view, "Vertex", true);
    // Track still at 2 shows that switching Vertex on adds its data without loading Track a second
    // time.
    waitFor("Vertex loaded on demand", () -> loaded(view, "Vertex") == 1 && loaded(view, "Track") == 2);

    for (String name : new String[] {"Track", "Cluster", "Vertex"}) switchType(view, name, false);
    // Kept to tell when the reopened event has replaced the type nodes.
    TreeNode old = typeNode(view, "Track");
    main.getEventLoader().openEvent("examples/event.xml");
    waitFor("load with no type visible falls back to initialVisibility", () -> typeNode(view, "Track") != old
        && loaded(view, "Track") == 2 && typeNode(view, "Track").isVisible() && loaded(view, "Vertex") == 0);
    assertEquals(1, loaded(view, "Cluster"));
    // The manager's flag for the no-types-visible case is cleared again once the fallback load is
    // done.
    assertFalse(main.getEventLoader().getHepRep1Manager().isHandlingNoTypesVisible());
  }

  @Test
  public void typeListRules() throws Exception {
    HepRep1TypeList list = new HepRep1TypeList();
    list.addType("Track", "1", true);
    list.addType("Track/Hit", "1", false);
    list.addType("Cluster", "1", true);
    list.addType("Vertex", "1", false);
    list.addType("Other", "1", true);
    assertTrue("an unknown type loads", list.isToBeLoaded("Unknown"));

    list.setTypeLoadingByInitialVisibility();
    assertTrue(list.isToBeLoaded("Track") && list.isToBeLoaded("Track/Hit") && list.isToBeLoaded("Cluster"));
    assertFalse(list.isToBeLoaded("Vertex") || list.isToBeLoaded("Other"));

    // Under default visibility the third addType argument decides: Other (true) loads, while
    // Track/Hit and Vertex (false) do not.
    list.setTypeLoadingByDefaultVisibility();
    assertTrue(list.isToBeLoaded("Other"));
    assertFalse(list.isToBeLoaded("Track/Hit") || list.isToBeLoaded("Vertex"));

    list.setToBeLoaded("Track", false);
    list.setToBeLoaded("Cluster", false);
    list.setToBeLoaded("Other", false);
    list.setToBeLoaded("Track/Hit", true);
    // Track/Hit is the only name marked, and as a sub-type it does not count as a type to load.
    assertTrue("a sub-type alone loads nothing", list.noTypesShouldBeLoaded());
    // An unknown name given to setToBeLoaded is added to the list.
    list.setToBeLoaded("New", true);
    assertTrue(list.hasTypeName("New"));
    assertFalse(list.noTypesShouldBeLoaded());

    HepRep1TypeList other = new HepRep1TypeList();
    String[] names = {"Vertex", "New", "Other", "Cluster", "Track/Hit", "Track"};
    for (String name : names) other.addType(name, "", true);
    // The key string is the same despite a different insertion order and different second and
    // third arguments.
    assertEquals("same names, same source", list.getStringOfKeys(), other.getStringOfKeys());
  }
}
