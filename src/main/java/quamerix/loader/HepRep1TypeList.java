package quamerix.loader;

import quamerix.application.Main;
import quamerix.heprep.HepRepType;
import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The types of the current source by full name (e.g. "Track/Hit"), each with its default
 * visibility and whether it is to be loaded. A name the list does not know is loaded.
 */
public class HepRep1TypeList {
  private Vector typeNames = new Vector();
  private Hashtable defaultVisibilities = new Hashtable();
  private Hashtable toBeLoaded = new Hashtable();

  /**
   * Adds a type, or replaces its default visibility; it is to be loaded as visible says. The
   * version is not kept: types are told apart by name.
   */
  public void addType(String name, String version, boolean visible) {
    if (!typeNames.contains(name)) {
      typeNames.addElement(name);
    }
    defaultVisibilities.put(name, Boolean.valueOf(visible));
    toBeLoaded.put(name, Boolean.valueOf(visible));
  }

  /** Full type names in the order they were added. */
  public Vector getTypeNames() {
    return (Vector)typeNames.clone();
  }

  public boolean hasTypeName(String name) {
    return typeNames.contains(name);
  }

  /** The sorted type names, each followed by ";": equal for equal sets of names. */
  public String getStringOfKeys() {
    Vector names = getTypeNames();
    Collections.sort(names);
    StringBuffer keys = new StringBuffer();
    for (int i=0; i<names.size(); i++) {
      keys.append(names.elementAt(i)).append(';');
    }
    return keys.toString();
  }

  public boolean isToBeLoaded(String fullTypeName) {
    Boolean state = (Boolean)toBeLoaded.get(fullTypeName);
    return state == null || state.booleanValue();
  }

  /** An unknown name is added, with this state as its default visibility. */
  public void setToBeLoaded(String fullTypeName, boolean state) {
    if (!hasTypeName(fullTypeName)) {
      addType(fullTypeName, "", state);
    }
    toBeLoaded.put(fullTypeName, Boolean.valueOf(state));
  }

  /**
   * A reload loads what the views show: every type that has nodes in a view's tree is to be
   * loaded when one of those nodes is visible. Types without nodes keep their state.
   */
  public void reviewTypesToBeLoaded() {
    Hashtable shown = new Hashtable();
    Iterator views = Main.getInstance().getViews().iterator();
    while (views.hasNext()) {
      View view = (View)views.next();
      Enumeration nodes = view.getStore().getRoot().preorderEnumeration();
      while (nodes.hasMoreElements()) {
        TreeNode node = (TreeNode)nodes.nextElement();
        String name = node.getTypeName();
        if (name != null && node.getHepRepNode() instanceof HepRepType) {
          boolean visible = node.isVisible() || Boolean.TRUE.equals(shown.get(name));
          shown.put(name, Boolean.valueOf(visible));
        }
      }
    }
    Enumeration names = shown.keys();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      setToBeLoaded(name, ((Boolean)shown.get(name)).booleanValue());
    }
  }

  /**
   * Loads the types that the "initialVisibility" property names: "Type;" or "Type(...)", and
   * "Main/Sub;" for a sub-type. The others are not loaded.
   */
  public void setTypeLoadingByInitialVisibility() {
    String initialVisibility = Main.getInstance().getInitialVisibility();
    for (int i=0; i<typeNames.size(); i++) {
      String name = (String)typeNames.elementAt(i);
      toBeLoaded.put(name, Boolean.valueOf(initialVisibility.indexOf(name+";") != -1 ||
                                           initialVisibility.indexOf(name+"(") != -1));
    }
  }

  public void setTypeLoadingByDefaultVisibility() {
    for (int i=0; i<typeNames.size(); i++) {
      String name = (String)typeNames.elementAt(i);
      toBeLoaded.put(name, defaultVisibilities.get(name));
    }
  }

  /** True when no main type is to be loaded: a sub-type ("Main/Sub") loads only inside its main type. */
  public boolean noTypesShouldBeLoaded() {
    for (int i=0; i<typeNames.size(); i++) {
      String name = (String)typeNames.elementAt(i);
      if (name.indexOf('/') == -1 && isToBeLoaded(name)) {
        return false;
      }
    }
    return true;
  }
}
