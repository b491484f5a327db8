package quamerix.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A thumb wheel turned by dragging along it. Each drag step sends a WheelEvent whose value is the
 * number of pixels dragged (a tenth of it while Ctrl is held, for fine steps), positive to the
 * right or downwards.
 */
public class Wheel extends JComponent {
  private static final int THICKNESS = 16;
  private static final int RIDGE = 6;
  private static final int HORIZONTAL = 0;

  private int orientation;
  private int length;
  private int last;
  private int turned = 0;
  private Vector listeners = new Vector();

  /**
   * @param orientation 0 for horizontal, 1 for vertical (as in SwingConstants)
   * @param length the preferred length in pixels
   * @param toolTip the tool tip
   */
  public Wheel(int orientation, int length, String toolTip) {
    this.orientation = orientation;
    this.length = length;
    setToolTipText(toolTip);
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        last = position(e);
      }

      public void mouseDragged(MouseEvent e) {
        int delta = position(e) - last;
        last = position(e);
        if (delta == 0) return;
        turned += delta;
        repaint();
        fireWheelChange((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0
                        ? delta / 10.0 : delta);
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  private int position(MouseEvent e) {
    return orientation == HORIZONTAL ? e.getX() : e.getY();
  }

  public void addWheelListener(WheelListener listener) {
    listeners.addElement(listener);
  }

  protected void fireWheelChange(double value) {
    WheelEvent event = new WheelEvent(this, value);
    for (int i = 0; i < listeners.size(); i++)
      ((WheelListener) listeners.elementAt(i)).wheelChange(event);
  }

  public Dimension getPreferredSize() {
    return orientation == HORIZONTAL ? new Dimension(length, THICKNESS)
                                     : new Dimension(THICKNESS, length);
  }

  public Dimension getMinimumSize() {
    return new Dimension(THICKNESS, THICKNESS);
  }

  /**
   * Draws the wheel as a shaded cylinder whose ridges move with the turns.
   */
  protected void paintComponent(Graphics g) {
    int along = orientation == HORIZONTAL ? getWidth() : getHeight();
    int across = orientation == HORIZONTAL ? getHeight() : getWidth();
    g.setColor(Color.lightGray);
    g.fillRect(0, 0, getWidth(), getHeight());
    for (int p = Math.floorMod(turned, RIDGE); p < along; p += RIDGE) {
      // Ridges near the ends of the cylinder are darker, as if seen at an angle.
      double edge = Math.sin(Math.PI * p / along);
      int grey = (int) (60 + 100 * (1 - edge));
      g.setColor(new Color(grey, grey, grey));
      if (orientation == HORIZONTAL)
        g.drawLine(p, 1, p, across - 2);
      else
        g.drawLine(1, p, across - 2, p);
    }
    g.setColor(Color.darkGray);
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
