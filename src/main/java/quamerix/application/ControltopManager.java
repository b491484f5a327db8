package quamerix.application;

import java.awt.Component;
import java.awt.Container;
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
    // The old x is kept, so frames move only vertically.
    super.dragFrame(f,r.x,newY);
  }
  
  private int index=0;

  public void beginResizingFrame(JComponent f, int direction) {
    JDesktopPane parent = getDesktop(f);
    // The index is saved because moveToFront changes the order. Only one resize is tracked at a
    // time.
    index = parent.getIndexOf(f);
    parent.moveToFront(f);
  }

  public void endResizingFrame(JComponent f) {
    JDesktopPane parent = getDesktop(f);
    parent.remove(f);
    f.setPreferredSize(f.getSize());
    parent.add(f,index);
    getDesktop(f).revalidate();
    getDesktop(f).repaint();
  }

  public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
    Rectangle r = f.getBounds();
    // Only y and height follow the drag; x and width stay fixed.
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
