package quamerix.control;

import quamerix.application.Main;
import quamerix.view.View;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The "Labels" control: for each Physics attribute, listed as "node:attribute", the label flag
 * that says what is written beside the drawn data. The flag (0 to 15) adds up SHOW_NAME,
 * SHOW_DESC, SHOW_VALUE and SHOW_EXTRA, one check box each. Changing a flag redraws every view
 * from its data.
 */
public class LabelControl extends JPanel {
  public static final int SHOW_NAME = 1;
  public static final int SHOW_DESC = 2;
  public static final int SHOW_VALUE = 4;
  public static final int SHOW_EXTRA = 8;

  private static final String[] BOX_NAMES = { "N", "D", "V", "E" };
  private static final String[] BOX_TIPS = { "name", "description", "value", "extra" };

  private static LabelControl instance;

  private Hashtable flags = new Hashtable();
  private Hashtable types = new Hashtable();

  private LabelControl() {
    super(new GridBagLayout());
    setName("Labels");
  }

  public static synchronized LabelControl getInstance() {
    if (instance == null) instance = new LabelControl();
    return instance;
  }

  /**
   * Returns true once an attribute of the node name is listed.
   */
  public boolean hasType(String nodeName) {
    return types.containsKey(nodeName);
  }

  /**
   * Lists the attribute with its flag, unless it is listed already. A flag of -1 means none was
   * given: the data's own label flag decides.
   */
  public synchronized void addLabelFlag(String nodeName, String attName, int flag) {
    final String key = nodeName + ":" + attName;
    if (flags.containsKey(key)) return;
    types.put(nodeName, nodeName);
    flags.put(key, Integer.valueOf(flag));
    final JPanel boxes = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    for (int i = 0; i < BOX_NAMES.length; i++) {
      final int bit = 1 << i;
      JCheckBox box = new JCheckBox(BOX_NAMES[i], flag > 0 && (flag & bit) != 0);
      box.setToolTipText("Show the " + BOX_TIPS[i] + " of " + key);
      box.setMargin(new Insets(0, 0, 0, 2));
      box.setIconTextGap(1);
      box.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          int old = Math.max(0, getLabelFlag(key));
          setLabelFlag(key, e.getStateChange() == ItemEvent.SELECTED ? old | bit : old & ~bit);
        }
      });
      boxes.add(box);
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = getComponentCount() / 2;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(key + " "), c);
        c.gridx = 1;
        c.weightx = 1;
        add(boxes, c);
        revalidate();
      }
    });
  }

  /**
   * Returns the flag of the attribute, or -1 when it is not listed or has no flag given.
   */
  public int getLabelFlag(String nodeName, String attName) {
    return getLabelFlag(nodeName + ":" + attName);
  }

  private int getLabelFlag(String key) {
    Integer flag = (Integer) flags.get(key);
    return flag == null ? -1 : flag.intValue();
  }

  /**
   * Stores the flag and has every view represent its data again, so the labels follow.
   */
  private void setLabelFlag(String key, int flag) {
    flags.put(key, Integer.valueOf(flag));
    Iterator views = Main.getInstance().getViews().iterator();
    while (views.hasNext())
      ((View) views.next()).getPipe().rerepresent();
  }
}
