package quamerix.application;

import quamerix.control.PopupMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.Scrollable;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class Desktop extends JDesktopPane
                     implements Scrollable, InternalFrameListener, MouseListener {

  /**
   * Property that maps to the number of JInternalFrames in the JDesktopPane.
   */
  public static final String INTERNAL_FRAMES_COUNT = "InternalFramesCount";
	
  /**
   * The vector of JInternalFrames in the JDesktopPane
   */
  private Vector internalFrames;

  /**
   * Property representing the currently selected JInternalFrame
   * (the one in front); null if no frame is active.
   */
  public static final String SELECTED_FRAME = "SelectedFrame";

  /**
   * Holds the selected JInternalFrame
   */
  private JInternalFrame selectedFrame = null;
	
  /**
   * Property representing the visibility of the JDesktopPane
   */
  public static final String VISIBLE = "Visible";
	
  /**
   * The constructor.
   */
  public Desktop() {
    internalFrames = new Vector();
    addMouseListener(this);
  }

  /**
   * Method to return the desired PopupMenu
   */
  public PopupMenu getPopupMenu() {
    // With null, no popup is shown.
    return null;	
  }

  protected Dimension preferredSize = null;

  /**
   * Get the desktop PreferredSize
   * @return the preferred dimension of the desktop, instead of scrollpane
   */
  public Dimension getPreferredSize() {
    // A stored size takes precedence over the layout's size.
    if(preferredSize!=null) return  preferredSize;
    return super.getPreferredSize();
  }

  /**
   * Set the desktop PreferredSize
   * @param d The preferred dimension of the desktop
   */
  public void setPreferredSize(Dimension d) {
    preferredSize = d;
  }
	
  /**
   * Get the preferred viewport size
   * @return the preferred viewport size
   */
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * Get the unit increments
   * @return the unit increments
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return 1;
  }

  /**
   * Get the block increments
   * @return the block increments
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    // Used for both orientations. Example: a visible height of 400 scrolls by 360.
    return (int)(visibleRect.height*0.9);
  }

  /**
   * Method to enable tracking viewport width
   * @return tracking viewport width?
   */
  public boolean getScrollableTracksViewportWidth() {
    // False here and for height, so the desktop keeps its preferred size and the viewport scrolls.
    return false;
  }

  /**
   * Method to enable tracking viewport height
   * @return tracking viewport height?
   */
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  /**
   * Adds a JInternalFrame to the desktop.
   * When overriding, the user must call super.addImpl!
   */
  protected void addImpl(Component comp, Object constraints, int index) {
    // Covers an add that arrives before the constructor assigns the vector, as from superclass
    // construction.
    if (internalFrames == null) {
      System.out.println("Desktop:addImpl:found internalFrames to be null.");
      System.out.println("Will instantiate new copy of internalFrames and proceed.");
      internalFrames = new Vector();
    }
    int old = internalFrames.size();
    if (comp instanceof JInternalFrame) {
      JInternalFrame frame = (JInternalFrame) comp;
      // A frame already tracked is neither added twice nor given a second listener.
      if (!internalFrames.contains(frame)) {
        internalFrames.addElement(frame);
        frame.addInternalFrameListener(this);
      }
    }
    // The count event fires after the superclass add, so listeners see the frame present. It fires
    // only when the count changed.
    super.addImpl(comp,constraints,index);
    int newValue = internalFrames.size(); 
    if (newValue != old) {
      firePropertyChange(INTERNAL_FRAMES_COUNT,old,newValue);
    }
    if (comp instanceof JInternalFrame) {
      JInternalFrame frame = (JInternalFrame) comp;
      // A frame added while already selected becomes the selected frame at once.
      if (frame.isSelected()) {
        fireSelectedFrameChange(frame);
      }
    }
  }

  /**
   * Method used to change the selectedFrame variable and fire a PropertyChange.
   * The method should be called whenever the new selected frame should be set
   * or update throughout the Desktop. 
   */
  public void fireSelectedFrameChange(JInternalFrame newValue) {
    JInternalFrame old = selectedFrame;
    selectedFrame = newValue;
    // An event fires only when the reference changes; null means no frame is active.
    if (newValue != old) {
      firePropertyChange(SELECTED_FRAME,old,newValue);
    }
  }

  /**
   * Gets the vector of JInternalFrames in the desktop.
   */
  public Vector getInternalFrames() {
    // Returns the field itself, so changes made by the caller alter the tracked list.
    return internalFrames;
  }

  /**
   * Shows or hides the desktop. 
   */
  public void setVisible(boolean state) {
    if (isVisible()!=state) {
      // The old value is captured before the change, and nothing fires when the state is
      // unchanged.
      Boolean old = new Boolean(isVisible());
      super.setVisible(state);
      firePropertyChange(VISIBLE,old,new Boolean(state));
    }
  }
	
  /**
   * Returns the selected frame
   */
  public JInternalFrame getSelectedFrame() {
    return selectedFrame;
  }
	
  /**
   * Called when a JInternalFrame gets activated.
   */
  public void internalFrameActivated(InternalFrameEvent e) {
    JInternalFrame frame = (JInternalFrame)e.getSource();
    if (!frame.isClosed() && frame.isSelected()) {
      fireSelectedFrameChange(frame);
    }
  }
	
  /**
   * Called when a JInternalFrame is closed.
   */
  public void internalFrameClosed(InternalFrameEvent e) {
    if (internalFrames == null) {
      System.out.println("Desktop:internalFrameClosed:found internalFrames to be null.");
      System.out.println("Will instantiate new copy of internalFrames and proceed.");
      internalFrames = new Vector();
    }
    int oldCount = internalFrames.size();
    internalFrames.removeElement(e.getSource());
    // PropertyChangeSupport skips the event when both sizes are equal, as when the source was not
    // tracked.
    firePropertyChange(INTERNAL_FRAMES_COUNT,oldCount,internalFrames.size());
  }

  /**
   * Called when a JInternalFrame is closing.
   */
  public void internalFrameClosing(InternalFrameEvent e) {
  }
	
  /**
   * Called when a JInternalFrame is deactivated.
   */
  public void internalFrameDeactivated(InternalFrameEvent e) { 
    // Selection is cleared whichever frame was deactivated.
    fireSelectedFrameChange(null);
  }
	
  /**
   * Called when a JInternalFrame is deiconified.
   */
  public void internalFrameDeiconified(InternalFrameEvent e) {
    JInternalFrame frame = (JInternalFrame)e.getSource();
    frame.moveToFront();
  }
	
  /**
   * Called when a JInternalFrame is iconified.
   */
  public void internalFrameIconified(InternalFrameEvent e) {
  }
	
  /**
   * Called when a JInternalFrame is opened.
   */
  public void internalFrameOpened(InternalFrameEvent e) {
  }

  /**
   * Called when the mouse is clicked.
   */
  public void mouseClicked(MouseEvent event) {
  }
	
  /**
   * Called when the mouse is pressed.
   */
  public void mousePressed(MouseEvent event) {
    // Swing reports the popup trigger on press on some platforms and on release on others, so both
    // handlers check it.
    if (event.isPopupTrigger()){
      PopupMenu menu = getPopupMenu(); 
      if (menu != null) menu.show((Component)event.getSource(), event.getX(), event.getY());
         // Note; the source is the desktop itself
    }
  }

  /**
   * Called when the mouse is released.
   */
  public void mouseReleased(MouseEvent event) {
    if (event.isPopupTrigger()){
      PopupMenu menu = getPopupMenu(); 
      if (menu != null) menu.show((Component)event.getSource(), event.getX(), event.getY());
         // Note; the source is the desktop itself
    }
  }

  /**
   * Called when the mouse enters.
   */
  public void mouseEntered(MouseEvent event) {
  }

  /**
   * Called when the mouse exits.
   */
  public void mouseExited(MouseEvent event) {
  }

  // Static utility functions

  /**
   * Static method to get a desktop pane for a component...
   * @return The desktop to which the component belongs
   */
  public static Desktop getDesktop(JComponent frame) {
    Component c = frame.getParent();
    Desktop pane = null;
    // Walks up to the nearest enclosing Desktop and returns null if there is none.
    while(pane==null) {
      if(c instanceof Desktop) {
        pane = (Desktop)c;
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

  /**
   * Static method to validate a desktop pane for a component...
   */
  public static void validateDesktop(JComponent frame) {
    // Does nothing when the component is outside any Desktop.
    Desktop top = getDesktop(frame);
    if(top!=null) {
      top.revalidate();
      top.repaint();
    }
  }

}
