package quamerix.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Lays out a View: the "status" panel, when visible, as a strip across the top, the "canvas"
 * below it, the "vertical" bar to the right of the canvas and the "horizontal" bar under it. Bars
 * and panel take their preferred thickness; the canvas gets the rest. Adding null under a name
 * clears that slot; a child left in no slot is given no room.
 */
public class ViewLayout implements LayoutManager, Serializable {
  private Component status;
  private Component canvas;
  private Component horizontal;
  private Component vertical;

  public void addLayoutComponent(String name, Component comp) {
    if ("status".equals(name)) status = comp;
    else if ("canvas".equals(name)) canvas = comp;
    else if ("horizontal".equals(name)) horizontal = comp;
    else if ("vertical".equals(name)) vertical = comp;
  }

  public void removeLayoutComponent(Component comp) {
    if (comp == status) status = null;
    if (comp == canvas) canvas = null;
    if (comp == horizontal) horizontal = null;
    if (comp == vertical) vertical = null;
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  private Dimension size(Container parent, boolean preferred) {
    Dimension c = dimension(canvas, preferred);
    Dimension s = dimension(status, preferred);
    Dimension h = dimension(horizontal, preferred);
    Dimension v = dimension(vertical, preferred);
    Insets insets = parent.getInsets();
    int width = Math.max(s.width, Math.max(c.width, h.width) + v.width);
    int height = s.height + Math.max(c.height, v.height) + h.height;
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  /**
   * The size of a slot's component; nothing for an empty slot or an invisible component.
   */
  private Dimension dimension(Component comp, boolean preferred) {
    if (comp == null || !comp.isVisible()) return new Dimension(0, 0);
    return preferred ? comp.getPreferredSize() : comp.getMinimumSize();
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int x = insets.left;
    int y = insets.top;
    int width = parent.getWidth() - insets.left - insets.right;
    int height = parent.getHeight() - insets.top - insets.bottom;

    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c != status && c != canvas && c != horizontal && c != vertical)
        c.setBounds(0, 0, 0, 0);
    }

    int statusHeight = dimension(status, true).height;
    if (status != null) status.setBounds(x, y, width, statusHeight);
    int barWidth = dimension(vertical, true).width;
    int barHeight = dimension(horizontal, true).height;
    int canvasWidth = Math.max(0, width - barWidth);
    int canvasHeight = Math.max(0, height - statusHeight - barHeight);
    if (canvas != null) canvas.setBounds(x, y + statusHeight, canvasWidth, canvasHeight);
    if (vertical != null) vertical.setBounds(x + canvasWidth, y + statusHeight, barWidth, canvasHeight);
    if (horizontal != null)
      horizontal.setBounds(x, y + statusHeight + canvasHeight, canvasWidth, barHeight);
  }
}
