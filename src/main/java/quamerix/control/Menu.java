package quamerix.control;

import javax.swing.JMenu;

/**
 * A submenu of the popup menus, holding actions under MenuHeadings.
 */
public class Menu extends JMenu {

  public Menu(String name) {
    super(name);
  }
}
