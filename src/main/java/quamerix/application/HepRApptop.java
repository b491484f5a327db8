/*
 * Lays out a desktop beside a Controltop in a horizontal split pane, with the Controltop in a
 * scroll pane that scrolls only vertically. Divider positions are handled as fractions of the
 * pane's width. Each action event toggles whether the right-hand controls are shown; while hidden,
 * the divider sits at the far right and the old fraction is kept so it can be restored. A fraction
 * stored with setDividerLocationForLater is applied only when run is called.
 */
package quamerix.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class HepRApptop extends JPanel implements Runnable {
	private SplitPane allPanel;
  private Controltop controltop;
  private double width;

  public HepRApptop(Desktop desktop, Controltop controltop) {
    super();
    setLayout(new BorderLayout());
    this.controltop = controltop;
    JScrollPane scrollcontrol = new JScrollPane(controltop,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollcontrol.setBorder(null);
    scrollcontrol.getVerticalScrollBar().setUnitIncrement(17);
    allPanel = new SplitPane(JSplitPane.HORIZONTAL_SPLIT,desktop,scrollcontrol);
    add(allPanel,BorderLayout.CENTER);
  }

  public void setDividerLocation(double width) {
    // Fractions below 0.1, including an unset 0.0, fall back to 0.75.
    if(width<0.1) width = 0.75;
    allPanel.setDividerLocation(width);
  }

  public void setDividerLocationForLater(double width) {
    this.width = width;
  }

  public double getDividerLocation() {
    // While the controls are hidden, the fraction they return to.
    if (!allPanel.isAuxVisible()) return allPanel.oldDividerLocation;
    // Measures to the divider's centre; for example, location 595, divider size 10 and width 800
    // give 600/800 = 0.75.
    double location = allPanel.getDividerLocation()+allPanel.getDividerSize()/2;
    double width = allPanel.getWidth();
    return location/width;
  }

  public void actionPerformed(ActionEvent event) { allPanel.actionPerformed(event); }

  public void run() {
    setDividerLocation(width);
  }

  class SplitPane extends JSplitPane implements ActionListener {

    public SplitPane(int orientation, Component a, Component b) {
      super(orientation,a,b);
    }

    private boolean auxVisible = true;

    // Divider location remembered while the right component is hidden
    private double oldDividerLocation = -1;

    public boolean isAuxVisible() { 
      return auxVisible; 
    }

    public void setAuxVisible(boolean state) {
      if(auxVisible==state) {
        return;
      }
      auxVisible = state;
      int total = getOrientation()==JSplitPane.HORIZONTAL_SPLIT?getSize().width:getSize().height;
      if(state) {
        if(oldDividerLocation<0) {
          oldDividerLocation = (double)getDividerLocation()/total;
        }
        setDividerLocation(oldDividerLocation);
      } else {
        // Saved before the divider moves to 1.0, which gives the whole width to the left
        // component.
        oldDividerLocation = (double)getDividerLocation()/total;
        setDividerLocation(1.0);
      }
      // Disabling the split pane while the controls are hidden keeps the divider from being
      // dragged back out.
      setEnabled(state);
      getRightComponent().setVisible(state);
      if(getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
        controltop.setVisible(state);
      super.invalidate();
    }

    public void actionPerformed(ActionEvent event) {
      setAuxVisible(!isAuxVisible());
    }

    public void setBounds(int x,int y,int w,int h) {
      super.setBounds(x, y, w, h);
    }

  }
  
}
