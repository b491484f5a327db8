package quamerix.view.store;

import quamerix.heprep.HepRepNode;
import quamerix.loader.ID;
import quamerix.loader.Loader;
import quamerix.view.pipe.Projectable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the data tree: geometry parts, the event, its types and instances. A node with a
 * Representation is drawn by the projectables it makes; a hidden node hides its whole subtree. A
 * node may stand for data not loaded yet (an ID and its Loader, not cached).
 */
public class TreeNode extends DefaultMutableTreeNode {

  private String nameCore;
  private String nameExtra;
  private Representation representation;
  private boolean visible;
  /** 0 when hidden, 1 when shown */
  private int visibilityState;
  private ID id;
  private Loader loader;
  private boolean cacheState = true;
  private HepRepNode hepRepNode;
  private String typeName;
  private Vector projectables;
  private boolean picked = false;
  /** set while this node releases its projectables, whose destroy calls back here */
  private boolean destroying = false;

  public TreeNode(String nameCore, String nameExtra, Representation r) {
    this(nameCore, nameExtra, r, true);
  }

  public TreeNode(String nameCore, String nameExtra, Representation r, boolean visible) {
    this.nameCore = nameCore;
    this.nameExtra = nameExtra;
    this.representation = r;
    setVisible(visible);
  }

  /**
   * A node whose contents, named by id, are loaded by loader; cacheState false means they are
   * not loaded yet.
   */
  public TreeNode(String nameCore, String nameExtra, Representation r, ID id, Loader loader,
                  boolean cacheState, HepRepNode hepRepNode, boolean visible) {
    this(nameCore, nameExtra, r, visible);
    this.id = id;
    this.loader = loader;
    this.cacheState = cacheState;
    this.hepRepNode = hepRepNode;
  }

  public String getNameCore() { return nameCore; }
  public void setNameCore(String nameCore) { this.nameCore = nameCore; }
  public String getNameExtra() { return nameExtra; }
  public void setNameExtra(String nameExtra) { this.nameExtra = nameExtra; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) {
    this.visible = visible;
    visibilityState = visible ? 1 : 0;
  }

  public int getVisibilityState() { return visibilityState; }

  public void setVisibilityState(int state) {
    visibilityState = state;
    visible = state != 0;
  }

  public ID getID() { return id; }
  public void setID(ID id) { this.id = id; }
  public Loader getLoader() { return loader; }
  public void setLoader(Loader loader) { this.loader = loader; }
  /** False while the contents named by getID() are still to be loaded. */
  public boolean isCached() { return cacheState; }
  public void setCacheState(boolean cacheState) { this.cacheState = cacheState; }

  public Representation getRepresentation() { return representation; }
  public HepRepNode getHepRepNode() { return hepRepNode; }
  public void setHepRepNode(HepRepNode hepRepNode) { this.hepRepNode = hepRepNode; }

  /** The full type path (e.g. "Track/Hit") of a HepRep type node, else null. */
  public String getTypeName() { return typeName; }
  public void setTypeName(String typeName) { this.typeName = typeName; }

  /**
   * The projectables of this node, made by its representation on the first call and kept until
   * clearProjectables().
   */
  public synchronized Vector getProjectables() {
    if (projectables == null) {
      Vector v = null;
      if (representation != null) v = representation.represent(this);
      projectables = (v != null) ? v : new Vector();
    }
    return projectables;
  }

  /** Destroys the projectables, so the next getProjectables() represents the node again. */
  public synchronized void clearProjectables() {
    Vector old = projectables;
    projectables = null;
    if (old == null) return;
    boolean wasDestroying = destroying;
    destroying = true;
    for (int i=0; i<old.size(); i++) {
      ((Projectable)old.elementAt(i)).destroy();
    }
    destroying = wasDestroying;
  }

  public boolean isPickable() { return representation != null; }
  public boolean isPicked() { return picked; }
  public void setPicked(boolean picked) { this.picked = picked; }

  /**
   * Releases the projectables of this node and its subtree. A call made by one of them while they
   * are destroyed returns at once.
   */
  public void destroy() {
    if (destroying) return;
    destroying = true;
    clearProjectables();
    Enumeration e = children();
    while (e.hasMoreElements()) {
      ((TreeNode)e.nextElement()).destroy();
    }
    destroying = false;
  }

  public String toString() {
    return nameCore + nameExtra;
  }
}
