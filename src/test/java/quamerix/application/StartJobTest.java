/*
 * Starts with no arguments and checks the result. The window must show one view named "no data
 * loaded" inside the view area, and the tree control must sit inside the "Data Visibility Tree"
 * frame. The view's popup must list exactly five top menus in a fixed order.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import quamerix.DisplayTestSupport;
import quamerix.control.TreeAction;
import quamerix.view.View;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 11: the display starts with a window, one empty view, the tree control and the view popup. */
public class StartJobTest {

  @Test
  public void startShowsViewTreeControlAndPopup() throws Exception {
    Main main = DisplayTestSupport.start();
    assertTrue(main.isShowing());
    assertEquals(1, main.getViews().size());
    View view = DisplayTestSupport.view(main, 0);
    assertEquals("no data loaded", view.getName());
    assertTrue(SwingUtilities.isDescendingFrom(view, main.getViewtop()));
    JInternalFrame tree = null;
    for (JInternalFrame f : main.getControltop().getAllFrames()) {
      if ("Data Visibility Tree".equals(f.getTitle())) tree = f;
    }
    // If no frame has that title, tree stays null and this check fails.
    assertTrue(SwingUtilities.isDescendingFrom(TreeAction.getInstance(main), tree));
    JPopupMenu popup = view.buildPopupMenu();
    String[] menus = {"Orientation Actions", "Orientation Toolbar", "Projection", "Mouse Function",
        "Drawing Options"};
    MenuElement[] items = popup.getSubElements();
    // The count is checked first, so an added or removed menu fails before the texts are compared;
    // every element is cast to JMenuItem.
    assertEquals(menus.length, items.length);
    for (int i = 0; i < menus.length; i++) {
      assertEquals(menus[i], ((JMenuItem)items[i]).getText());
    }
  }
}
