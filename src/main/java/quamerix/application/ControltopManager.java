package quamerix.application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** Manages activation and resizing of Controltop ControlFrames.
 */
public class ControltopManager extends DefaultDesktopManager {

  private Hashtable resizable;

  public ControltopManager() {
    resizable = new Hashtable();
  }

  public void closeFrame(JInternalFrame f) {
    JDesktopPane desktop = getDesktop(f);
    // The desktop is looked up first because closing removes the frame from its parent, after
    // which the lookup would find nothing.
    super.closeFrame(f);
    desktop.revalidate();
    desktop.repaint();
  }

  public void maximizeFrame(JInternalFrame f) {
  }

  public void minimizeFrame(JInternalFrame f) {
  }

  public void iconifyFrame(JInternalFrame f) {
    // Remembers whether the frame was resizable; iconified frames are never resizable.
    resizable.put(f,new Boolean(f.isResizable()));
    f.setResizable(false);
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void deiconifyFrame(JInternalFrame f) {
    // A frame with no recorded state becomes resizable.
    boolean canResize = true;
    Boolean couldResize = (Boolean)resizable.get(f);
    if(couldResize!=null) {
      canResize = couldResize.booleanValue();
      resizable.remove(f);
    }
    f.setResizable(canResize);
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void activateFrame(JInternalFrame f) {
    f.setMaximizable(false);
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void deactivateFrame(JInternalFrame f) {
  }

  public void beginDraggingFrame(JComponent f) {
    getDesktop(f).moveToFront(f);
  }

  /**
   * The frame is removed before the search so it is never compared against itself. It is then
   * reinserted before the first component whose top lies above its new top.
   */
  public void endDraggingFrame(JComponent f) {
    Container parent = f.getParent();
    parent.remove(f);
    int newY = f.getBounds().y;
    int pos = 0;
    while(pos<parent.getComponentCount() && newY<=parent.getComponent(pos).getBounds().y) pos++;
    parent.add(f,pos);
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void dragFrame(JComponent f, int newX, int newY) {
    Rectangle r = f.getBounds();
    // The old x is kept, so frames move only vertically. Only the location is set, with no
    // revalidation, so the layout does not put the frame back before it is dropped.
    f.setLocation(r.x,newY);
  }
  
  public void beginResizingFrame(JComponent f, int direction) {
    // The frame is not moved to the front: the layout stacks the frames in their order, so that
    // would move it to the bottom of the column while it is resized.
  }

  public void endResizingFrame(JComponent f) {
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
    Rectangle r = f.getBounds();
    // Only y and height follow the drag; x and width stay fixed. The content's preferred height
    // takes the change, so the frame's preferred height, which the layout uses, is the new one.
    JComponent content = ((JInternalFrame) f).getRootPane();
    Dimension d = content.getPreferredSize();
    d.height += newHeight - f.getPreferredSize().height;
    content.setPreferredSize(d);
    f.setBounds(r.x, newY, r.width, newHeight);
  }

  /**
   * Returns null when no JDesktopPane encloses the frame; the callers here dereference it
   * directly.
   */
  JDesktopPane getDesktop(JComponent frame) {
    Component c = frame.getParent();
    JDesktopPane pane = null;
    while(pane==null) {
      if(c instanceof JDesktopPane) {
        pane = (JDesktopPane) c;
      } else {
        if(c!=null) {
          c = c.getParent();
        } else {
          break;
        }
      }
    }
    return pane;
  }

}
