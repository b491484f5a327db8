package quamerix.control;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small tool bar button with an icon, an optional text and a tool tip. Without text and with an
 * empty icon the tool tip is shown as its text, so the button can still be told apart.
 */
public class Button extends JButton {

  public Button(Icon icon, ActionListener listener, String toolTip, String text) {
    super(icon);
    if (text == null && icon.getIconWidth() <= 0)
      text = toolTip;
    setText(text);
    setToolTipText(toolTip);
    setMargin(new Insets(1, 1, 1, 1));
    setFocusable(false);
    addActionListener(listener);
  }
}
