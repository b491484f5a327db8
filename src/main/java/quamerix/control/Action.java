package quamerix.control;

import javax.swing.AbstractAction;

/**
 * A named Swing action whose description is shown as the tool tip of the menu items and buttons
 * made from it. Subclasses implement actionPerformed.
 */
public abstract class Action extends AbstractAction {

  public Action(String name, String description) {
    super(name);
    putValue(SHORT_DESCRIPTION, description);
  }
}
