package quamerix.control;

import quamerix.application.Main;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The "Cuts" control: one editable cut per attribute, listed as "node:attribute" with a field for
 * its condition (such as "> 1.5"). HepRep1Manager fills it with the Physics attributes of each
 * type, once per type. Attributes are keyed by "node:attribute", so each is listed once. A
 * condition applies once its field is confirmed (Enter): every view then loads its event again,
 * without the instances that fail a cut of their type.
 */
public class CutControl extends JPanel {
  private static CutControl instance;

  private static final String[] OPERATORS = { "<=", ">=", "==", "!=", "<", ">" };

  private Hashtable cuts = new Hashtable();
  /** the confirmed conditions by "node:attribute" */
  private Hashtable applied = new Hashtable();
  private Hashtable initialized = new Hashtable();

  private CutControl() {
    super(new GridBagLayout());
    setName("Cuts");
  }

  public static synchronized CutControl getInstance() {
    if (instance == null) instance = new CutControl();
    return instance;
  }

  /**
   * Returns true once setInitialized was called for the node name.
   */
  public boolean isInitialized(String nodeName) {
    return initialized.containsKey(nodeName);
  }

  public void setInitialized(String nodeName) {
    initialized.put(nodeName, nodeName);
  }

  /**
   * Returns the condition entered for the attribute ("" when none), or null when the attribute is
   * not listed.
   */
  public String getCut(String nodeName, String attName) {
    JTextField field = (JTextField) cuts.get(nodeName + ":" + attName);
    if (field == null) return null;
    return field.getText().trim();
  }

  /**
   * Lists the attribute given as "node:attribute", unless it is listed already. The row is added
   * on the event thread; getCut sees it at once.
   */
  public synchronized void setCut(final String key) {
    if (cuts.containsKey(key)) return;
    final JTextField field = new JTextField(6);
    field.setToolTipText("Cut on " + key + ", e.g. > 1.5");
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply(key, field.getText().trim());
      }
    });
    cuts.put(key, field);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = getComponentCount() / 2;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(key + " "), c);
        c.gridx = 1;
        c.weightx = 1;
        add(field, c);
        revalidate();
      }
    });
  }

  /**
   * Applies the condition to the attribute given as "node:attribute" ("" removes its cut) and has
   * every view load its event again. A condition that can't be read only gives a message.
   */
  private void apply(String key, String condition) {
    if (condition.length() > 0) {
      try {
        passes("", condition); // only reads the condition
      } catch (IllegalArgumentException e) {
        Main.getInstance().showError(e.getMessage(), "Cut Not Applied");
        return;
      }
      applied.put(key, condition);
    } else {
      applied.remove(key);
    }
    Main.getInstance().getEventLoader().reloadCurrentEvent();
  }

  /**
   * Returns true when the node passes every applied cut of the node name, reading its values as
   * HepRepNode.getAttValue does (its own, else inherited); a node without the value fails.
   */
  public boolean passes(String nodeName, HepRepNode node) {
    for (Enumeration e = applied.keys(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      if (!key.startsWith(nodeName + ":")) continue;
      HepRepAttValue value = node.getAttValue(key.substring(nodeName.length() + 1));
      if (value == null || !passes(value.getString(), (String) applied.get(key))) return false;
    }
    return true;
  }

  /**
   * Returns true when the value passes the condition, a comparison (<, <=, >, >=, == or !=) and a
   * value, such as "> 1.5". Numbers compare as numbers, other values as strings. Throws
   * IllegalArgumentException for a condition that can't be read.
   */
  static boolean passes(String value, String condition) {
    String c = condition.trim();
    String op = null;
    for (int i = 0; i < OPERATORS.length && op == null; i++) {
      if (c.startsWith(OPERATORS[i])) op = OPERATORS[i];
    }
    String target = op == null ? "" : c.substring(op.length()).trim();
    if (target.length() == 0) {
      throw new IllegalArgumentException("Cut \"" + condition + "\" can't be read: give a comparison"
        + " (<, <=, >, >=, ==, !=) and a value, e.g. > 1.5");
    }
    int order;
    try {
      order = Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(target));
    } catch (NumberFormatException e) {
      order = value.trim().compareTo(target);
    }
    if (op.equals("<")) return order < 0;
    if (op.equals("<=")) return order <= 0;
    if (op.equals(">")) return order > 0;
    if (op.equals(">=")) return order >= 0;
    if (op.equals("==")) return order == 0;
    return order != 0;
  }
}
