package quamerix.control;

import quamerix.application.Main;
import quamerix.view.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The "Data Visibility Tree" control: shows the DetectorTree of the view in the selected frame.
 */
public class TreeAction extends JPanel {

  private static TreeAction instance;
  private Main main;
  private JScrollPane scroll;

  private TreeAction(Main main) {
    super(new BorderLayout());
    this.main = main;
    setName("Data Visibility Tree");
    scroll = new JScrollPane();
    scroll.setPreferredSize(new Dimension(200, 250));
    add(scroll, BorderLayout.CENTER);
  }

  /**
   * The control of the given application, made on the first call.
   */
  public static TreeAction getInstance(Main main) {
    if (instance == null || instance.main != main) instance = new TreeAction(main);
    return instance;
  }

  /**
   * Shows the tree of the view inside the frame; a null frame, or one without a live view,
   * clears the control.
   */
  public void selectedFrameChange(JInternalFrame frame) {
    Component tree = null;
    if (frame != null) {
      Iterator views = main.getViews().iterator();
      while (views.hasNext()) {
        View view = (View) views.next();
        if (SwingUtilities.isDescendingFrom(view, frame)) tree = view.getTree();
      }
    }
    scroll.setViewportView(tree);
    scroll.revalidate();
    scroll.repaint();
  }

}
