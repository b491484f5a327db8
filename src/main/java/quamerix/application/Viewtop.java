package quamerix.application;

import quamerix.control.PopupMenu;
import quamerix.view.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

/**
 * The desktop holding the views, each in an internal frame.
 */
public class Viewtop extends Desktop {

  private Main main;
  private View selectedView;

  public Viewtop(Main main) {
    this.main = main;
  }

  public void setSelectedView(View view) {
    selectedView = view;
  }

  /**
   * The selected view; null when none is.
   */
  public View getSelectedView() {
    return selectedView;
  }

  /**
   * Clone View (the selected view, else the first one), Save Event... and Hide/Show Controls.
   */
  public PopupMenu getPopupMenu() {
    PopupMenu menu = new PopupMenu("Views");

    JMenuItem cloneItem = new JMenuItem("Clone View");
    final View view = selectedView != null ? selectedView :
                      (main.getViews().isEmpty() ? null : (View) main.getViews().get(0));
    cloneItem.setEnabled(view != null);
    cloneItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        main.addView((View) view.clone());
      }
    });
    menu.add(cloneItem);

    JMenuItem saveItem = new JMenuItem("Save Event...");
    saveItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(main) != JFileChooser.APPROVE_OPTION) return;
        final String file = chooser.getSelectedFile().getPath();
        // Saving may first reload the event and wait for the views, so it runs off this thread.
        new Thread("Save Event") {
          public void run() {
            try {
              main.getEventLoader().getHepRep1Manager().saveEventToFile(file);
            } catch (IOException ex) {
              main.showError("Could not save the event to " + file + ": " + ex.getMessage(),
                             "Save Event");
            }
          }
        }.start();
      }
    });
    menu.add(saveItem);

    JMenuItem controlsItem = new JMenuItem("Hide/Show Controls");
    controlsItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        main.getApptop().actionPerformed(e);
      }
    });
    menu.add(controlsItem);
    return menu;
  }

}
