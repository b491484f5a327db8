package quamerix.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JInternalFrame;

public class ControlFrame extends JInternalFrame {

  /**
   * The constructor creates a internal frame for the given
   * component, which will be used as the content of the internal
   * frame.
   *
   * @param control The component of the internal frame
   * @param resizable Whether the internal frame can be resized
   */
  public ControlFrame(Component control,boolean resizable) {
    // The flags are resizable as given, closable, never maximizable, and iconifiable; the title is
    // the control's name.
    super(control.getName(),resizable,true,false,true);
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center",control);
  }

  /**
   * Returns the preferred size of the internal frame.
   * Overrides the standard method to correctly size the JInternalFrame in iconic stage.
   * @return The preferred size of the component
   */
  public Dimension getPreferredSize() {
    int width=0;
    int height=0;
    // Children are summed in both directions, unlike a layout's usual maximum.
    for (int i=0;i<getComponentCount();i++) {
      Component c = getComponent(i);
      if(isIcon()) {
        // While iconified, only the child whose class name contains "Title" counts, so the frame
        // shrinks to its title bar height.
        if(c.getClass().toString().indexOf("Title")!=-1) {
          width  += c.getPreferredSize().width;
          height += c.getPreferredSize().height;
	}
      } else {
        width  += c.getPreferredSize().width;
        height += c.getPreferredSize().height;
      }
    }
    // Requires a non-null border.
    Insets insets = getBorder().getBorderInsets(this);
    width  += insets.right+insets.left;
    height += insets.top+insets.bottom;
    return new Dimension(width,height);
  }
  
  /**
   * Ignored, so the size always comes from getPreferredSize.
   */
  public void setPreferredSize(Dimension d) {};

  /**
   * Invalidate the form
   */
  public void invalidate() {
    // Each invalidation also revalidates and repaints the enclosing Desktop, if any.
    super.invalidate();
    Desktop.validateDesktop(this);
  }
	
}
