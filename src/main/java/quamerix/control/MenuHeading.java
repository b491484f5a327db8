package quamerix.control;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A bold title inside a menu that groups the items below it; it cannot be chosen.
 */
public class MenuHeading extends JLabel {

  public MenuHeading(String title) {
    super(title);
    setFont(getFont().deriveFont(Font.BOLD));
    setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
  }
}
