package quamerix.control;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small tool bar button with an icon, an optional text and a tool tip. An empty icon is left
 * out, and a button with neither shows its tool tip as text, so it can still be told apart.
 */
public class Button extends JButton {

  public Button(Icon icon, ActionListener listener, String toolTip, String text) {
    super(icon.getIconWidth() > 0 ? icon : null);
    if (text == null && icon.getIconWidth() <= 0)
      text = toolTip;
    setText(text);
    setToolTipText(toolTip);
    setMargin(new Insets(1, 1, 1, 1));
    setFocusable(false);
    addActionListener(listener);
  }
}
