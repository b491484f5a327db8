package quamerix.view.store;

import quamerix.application.Main;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepNode;
import quamerix.loader.EventLoader;
import quamerix.loader.HepRep1TypeList;
import quamerix.view.pipe.Projection;
import quamerix.view.projection.AbstractProjection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The model of a view's data tree. Besides the tree structure it switches nodes visible and keeps
 * the nodes picked in the view.
 */
public class DetectorTreeModel extends DefaultTreeModel {

  private Store store;
  private Vector pickedNodes;
  private JDialog attributeDialog;

  public DetectorTreeModel(TreeNode root, Store store) {
    super(root);
    this.store = store;
    pickedNodes = new Vector();
  }

  /**
   * Shows or hides a node and redraws the view. A shown HepRep type that was not loaded makes the
   * event load again with it; shown contents not loaded yet are loaded through the cache.
   */
  public void setNodeVisible(TreeNode node, boolean visible) {
    setVisible(node, visible);
    store.getPipe().rerepresent();
  }

  private void setVisible(TreeNode node, boolean visible) {
    node.setVisible(visible);
    nodeChanged(node);
    if (!visible) return;
    String typeName = node.getTypeName();
    if (typeName != null) {
      EventLoader loader = Main.getInstance().getEventLoader();
      HepRep1TypeList typeList = loader.getHepRep1Manager().getTypeList();
      if (typeList != null && !typeList.isToBeLoaded(typeName)) {
        typeList.setToBeLoaded(typeName, true);
        store.showTypeWhenLoaded(typeName);
        loader.reloadCurrentEvent();
      }
    }
    store.loadShownContents(node);
  }

  /** Unpicks every picked node. */
  public void dropAllNodes() {
    for (int i=0; i<pickedNodes.size(); i++) {
      TreeNode node = (TreeNode)pickedNodes.elementAt(i);
      node.setPicked(false);
      nodeChanged(node);
    }
    pickedNodes.removeAllElements();
    store.getPipe().redraw();
  }

  /** Marks the nodes picked and redraws the view. */
  public void pickNodes(Vector nodes) {
    for (int i=0; i<nodes.size(); i++) {
      TreeNode node = (TreeNode)nodes.elementAt(i);
      node.setPicked(true);
      if (!pickedNodes.contains(node)) pickedNodes.addElement(node);
      nodeChanged(node);
    }
    store.getPipe().redraw();
  }

  /**
   * Turns the first projection to the view given by the first node that has one: attributes
   * ViewPhi, ViewTheta, ViewOmega, ViewScale and ViewX, ViewY, ViewZ (absent ones count as 0, the
   * scale as 1).
   */
  public void transformView(Vector nodes) {
    Projection projection = store.getPipe().getProjection(0);
    if (!(projection instanceof AbstractProjection)) return;
    for (int i=0; i<nodes.size(); i++) {
      HepRepNode h = ((TreeNode)nodes.elementAt(i)).getHepRepNode();
      if (h == null) continue;
      HepRepAttValue phi = h.getAttValue("ViewPhi");
      HepRepAttValue theta = h.getAttValue("ViewTheta");
      HepRepAttValue omega = h.getAttValue("ViewOmega");
      HepRepAttValue scale = h.getAttValue("ViewScale");
      HepRepAttValue x = h.getAttValue("ViewX");
      HepRepAttValue y = h.getAttValue("ViewY");
      HepRepAttValue z = h.getAttValue("ViewZ");
      if (phi == null && theta == null && omega == null && scale == null
          && x == null && y == null && z == null) continue;
      ((AbstractProjection)projection).transformView(value(phi, 0), value(theta, 0),
          value(omega, 0), value(scale, 1), value(x, 0), value(y, 0), value(z, 0));
      store.getPipe().reproject();
      return;
    }
  }

  private static double value(HepRepAttValue v, double none) {
    return (v == null) ? none : v.getDouble();
  }

  /** Shows the children of each node and opens it in the tree. */
  public void showDaughters(Vector nodes) {
    for (int i=0; i<nodes.size(); i++) {
      TreeNode node = (TreeNode)nodes.elementAt(i);
      if (node.getChildCount() == 0) continue;
      Enumeration e = node.children();
      while (e.hasMoreElements()) {
        setVisible((TreeNode)e.nextElement(), true);
      }
      if (store.getTree() != null) store.getTree().expandPath(new TreePath(node.getPath()));
    }
    store.getPipe().rerepresent();
  }

  /**
   * Opens a dialog listing the attribute values of each node's HepRep node, its own and those it
   * inherits; nodes without one are skipped.
   */
  public void showNodeAttributes(Vector nodes) {
    hideAttributeDialog();
    Vector rows = new Vector();
    for (int i=0; i<nodes.size(); i++) {
      TreeNode node = (TreeNode)nodes.elementAt(i);
      Hashtable seen = new Hashtable();
      for (HepRepNode h = node.getHepRepNode(); h != null; h = h.getParent()) {
        Enumeration values = h.getAttValues();
        while (values.hasMoreElements()) {
          HepRepAttValue value = (HepRepAttValue)values.nextElement();
          String key = value.getName().toLowerCase();
          if (seen.containsKey(key)) continue;
          seen.put(key, value);
          Vector row = new Vector();
          row.addElement(node.toString());
          row.addElement(value.getName());
          row.addElement(value.toString());
          rows.addElement(row);
        }
      }
    }
    if (rows.isEmpty()) return;
    Vector columns = new Vector();
    columns.addElement("Object");
    columns.addElement("Attribute");
    columns.addElement("Value");
    JTable table = new JTable(rows, columns);
    table.setEnabled(false);
    attributeDialog = new JDialog(Main.getInstance(), "Attributes", false);
    attributeDialog.getContentPane().add(new JScrollPane(table));
    attributeDialog.pack();
    attributeDialog.setLocationRelativeTo(Main.getInstance());
    attributeDialog.setVisible(true);
  }

  /** Closes the attribute dialog, if one is open. */
  public void hideAttributeDialog() {
    if (attributeDialog != null) {
      attributeDialog.dispose();
      attributeDialog = null;
    }
  }
}
