package quamerix.control;

import javax.swing.JPopupMenu;

/**
 * The popup menu of views and desktops; the label names it.
 */
public class PopupMenu extends JPopupMenu {

  public PopupMenu(String label) {
    super(label);
  }
}
