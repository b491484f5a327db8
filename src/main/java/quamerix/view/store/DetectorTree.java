package quamerix.view.store;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The data visibility tree of a view: a check box per node shows and switches its visibility.
 * Picked nodes are written in bold.
 */
public class DetectorTree extends JTree {

  public DetectorTree(DetectorTreeModel model) {
    super(model);
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new CheckBoxRenderer());
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null) return;
        // only a press on the box itself switches; the name still selects the row
        Rectangle bounds = getPathBounds(path);
        if (e.getX() > bounds.x + checkBoxWidth()) return;
        TreeNode node = (TreeNode)path.getLastPathComponent();
        getDetectorTreeModel().setNodeVisible(node, !node.isVisible());
      }
    });
  }

  public DetectorTreeModel getDetectorTreeModel() {
    return (DetectorTreeModel)getModel();
  }

  private static int checkBoxWidth() {
    javax.swing.Icon icon = UIManager.getIcon("CheckBox.icon");
    return (icon != null) ? icon.getIconWidth() + 4 : 20;
  }

  /** Draws a node as a check box labelled with its name. */
  static class CheckBoxRenderer extends JCheckBox implements TreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      TreeNode node = (TreeNode)value;
      setText(node.toString());
      setSelected(node.isVisible());
      setFont(node.isPicked() ? tree.getFont().deriveFont(Font.BOLD) : tree.getFont());
      setOpaque(selected);
      setBackground(UIManager.getColor("Tree.selectionBackground"));
      setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
      return this;
    }
  }
}
