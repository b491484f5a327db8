package quamerix.control;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The "Cuts" control: one editable cut per attribute, listed as "node:attribute" with a field for
 * its condition (such as "> 1.5"). HepRep1Manager fills it with the Physics attributes of each
 * type, once per type. Attributes are keyed by "node:attribute", so each is listed once.
 */
public class CutControl extends JPanel {
  private static CutControl instance;

  private Hashtable cuts = new Hashtable();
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
}
