package quamerix.application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

import javax.swing.JViewport;

/**
 * Stacks the control frames of the Controltop from the top down, each at the full width and at its
 * preferred height. The last component is at the top and the first at the bottom: this is the
 * order ControltopManager.endDraggingFrame keeps, inserting a dropped frame after every frame
 * that lies below it. Invisible components take no room.
 */
public class ControltopLayout implements LayoutManager, Serializable {

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  /**
   * The widest preferred width and the sum of the preferred heights, plus the insets.
   */
  public Dimension preferredLayoutSize(Container parent) {
    int width = 0;
    int height = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (!c.isVisible()) continue;
      Dimension d = c.getPreferredSize();
      width = Math.max(width, d.width);
      height += d.height;
    }
    Insets insets = parent.getInsets();
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Frames take the width of the visible column (the scroll pane's viewport), so that their title
   * buttons stay in view when the Controltop is wider than the column.
   */
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Container column = parent.getParent() instanceof JViewport ? parent.getParent() : parent;
    int width = column.getWidth() - insets.left - insets.right;
    int y = insets.top;
    for (int i = parent.getComponentCount() - 1; i >= 0; i--) {
      Component c = parent.getComponent(i);
      if (!c.isVisible()) continue;
      int height = c.getPreferredSize().height;
      c.setBounds(insets.left, y, width, height);
      y += height;
    }
  }
}
