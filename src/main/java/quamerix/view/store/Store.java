package quamerix.view.store;

import quamerix.application.Main;
import quamerix.loader.DisconnectedFromCacheException;
import quamerix.loader.EventID;
import quamerix.loader.GeometryID;
import quamerix.loader.ID;
import quamerix.loader.Loader;
import quamerix.loader.Proxy;
import quamerix.view.View;
import quamerix.view.pipe.Pipe;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Holds what a view draws: a root node with the detector geometry and the current event. Data
 * comes through the view's Proxy from the Cache; the store keeps its own copy of each tree, so
 * every view has its own nodes, visibility and projectables.
 */
public class Store {

  private Pipe pipe;
  private View view;
  private Main main;
  private Proxy proxy;
  private TreeNode root;
  private DetectorTreeModel treeModel;
  private DetectorTree tree;
  /** the event shown, and its node under the root */
  private EventID eventID;
  private TreeNode eventNode;
  /** the event being loaded, and the status message shown meanwhile */
  private EventID loadingID;
  private String loadingMessage;
  private boolean destroyed = false;
  /** full names of types switched on while not loaded */
  private Vector typesToShow = new Vector();

  public Store(Pipe pipe) {
    this.pipe = pipe;
    // the pipe is still being built, but its canvas knows the view
    view = pipe.getCanvas().getView();
    main = Main.getInstance();
    proxy = view.createProxy(this);
    root = new TreeNode("Data", "", null);
    treeModel = new DetectorTreeModel(root, this);
    tree = new DetectorTree(treeModel);
  }

  public Pipe getPipe() { return pipe; }
  public View getView() { return view; }
  public Proxy getProxy() { return proxy; }
  public DetectorTree getTree() { return tree; }
  /** The root of everything drawn: geometry and event nodes. */
  public TreeNode getRoot() { return root; }

  /**
   * Replaces the event by the one named id, loaded through the cache with the EventLoader; null
   * just drops the current event. A load still running for another event is stopped.
   */
  public void loadEvent(EventID id) {
    if (id != null && (id.equals(loadingID) || (loadingID == null && id.equals(eventID)))) return;
    if (loadingID != null) {
      proxy.stopLoading(loadingID);
      endLoading();
    }
    if (id == null) {
      dropEvent();
      pipe.rerepresent();
      return;
    }
    loadingID = id;
    loadingMessage = "Loading event "+id.toShortString();
    view.setNewEventLoading(true);
    view.eventLoading(loadingMessage);
    proxy.load(id, main.getEventLoader());
  }

  /** Runs loadEvent on the event dispatch thread, after the events already queued. */
  public void loadEventLater(final EventID id) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (!destroyed) loadEvent(id);
      }
    });
  }

  /** Stops the event load, if one is running. */
  public void stopLoadingEvent() throws DisconnectedFromCacheException {
    if (proxy.isDisconnected()) {
      throw new DisconnectedFromCacheException("The store of view "+view.getViewNumber()+" is disconnected from the cache");
    }
    if (loadingID != null) {
      proxy.stopLoading(loadingID);
      endLoading();
    }
  }

  /** Adds the geometry named id under the root when it has been loaded. */
  public void loadGeometry(GeometryID id, Loader loader) {
    proxy.load(id, loader);
  }

  /** The type's node in the next event is shown, whatever the type's own visibility. */
  void showTypeWhenLoaded(String typeName) {
    if (!typesToShow.contains(typeName)) typesToShow.addElement(typeName);
  }

  /**
   * Loads the contents not loaded yet of node and of its shown descendants (deferred geometry
   * parts), now that they are shown.
   */
  void loadShownContents(TreeNode node) {
    if (!node.isVisible()) return;
    if (!node.isCached() && node.getID() != null && node.getLoader() != null) {
      proxy.load(node.getID(), node.getLoader());
    }
    Enumeration e = node.children();
    while (e.hasMoreElements()) {
      loadShownContents((TreeNode)e.nextElement());
    }
  }

  /** Called by the proxy, on any thread, with the cache's tree for id. */
  public void dataReady(final ID id, final TreeNode nodes) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (destroyed) return;
        if (id instanceof EventID) {
          eventReady((EventID)id, nodes);
        } else {
          contentsReady(id, nodes);
        }
      }
    });
  }

  private void eventReady(EventID id, TreeNode nodes) {
    if (!id.equals(loadingID)) {
      proxy.unload(id);
      return;
    }
    String message = loadingMessage;
    loadingID = null;
    dropEvent();
    eventID = id;
    eventNode = copy(nodes);
    showTypes(eventNode);
    typesToShow.removeAllElements();
    root.add(eventNode);
    treeModel.nodesWereInserted(root, new int[] {root.getIndex(eventNode)});
    tree.expandPath(new TreePath(eventNode.getPath()));
    view.setNewEventLoading(false);
    view.setNewEventDrawing(true);
    view.eventReady(message);
    view.labelIfIncomplete();
    pipe.rerepresent();
  }

  /**
   * Fills the not yet loaded nodes named id with the loaded tree's children; with none (a
   * geometry asked for by loadGeometry) the tree is added under the root, before the event.
   */
  private void contentsReady(ID id, TreeNode nodes) {
    Vector waiting = new Vector();
    findNotLoaded(root, id, waiting);
    if (waiting.isEmpty()) {
      TreeNode node = copy(nodes);
      int index = root.getChildCount();
      if (eventNode != null) index = root.getIndex(eventNode);
      root.insert(node, index);
      treeModel.nodesWereInserted(root, new int[] {index});
      // the hidden root starts collapsed (it had no children); without an event to expand it,
      // the geometry would not show in the tree
      tree.expandPath(new TreePath(root.getPath()));
      loadShownContents(node);
    } else {
      for (int i=0; i<waiting.size(); i++) {
        TreeNode node = (TreeNode)waiting.elementAt(i);
        Enumeration e = nodes.children();
        while (e.hasMoreElements()) {
          node.add(copy((TreeNode)e.nextElement()));
        }
        node.setCacheState(true);
        treeModel.nodeStructureChanged(node);
        loadShownContents(node);
      }
    }
    pipe.rerepresent();
  }

  /** Shows the type nodes switched on in this view while their type was not loaded. */
  private void showTypes(TreeNode node) {
    if (node.getTypeName() != null && typesToShow.contains(node.getTypeName())) node.setVisible(true);
    Enumeration e = node.children();
    while (e.hasMoreElements()) {
      showTypes((TreeNode)e.nextElement());
    }
  }

  private void findNotLoaded(TreeNode node, ID id, Vector found) {
    if (!node.isCached() && id.equals(node.getID())) found.addElement(node);
    Enumeration e = node.children();
    while (e.hasMoreElements()) {
      findNotLoaded((TreeNode)e.nextElement(), id, found);
    }
  }

  /** Called by the proxy when the data for id could not be loaded. */
  public void loadFailed(final ID id) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (destroyed) return;
        if (id instanceof EventID) {
          if (!id.equals(loadingID)) return;
          endLoading();
          main.showError("Could not load event "+id.toShortString()+".", "Load Failed");
        } else {
          Vector waiting = new Vector();
          findNotLoaded(root, id, waiting);
          for (int i=0; i<waiting.size(); i++) {
            TreeNode node = (TreeNode)waiting.elementAt(i);
            node.setVisible(false);
            treeModel.nodeChanged(node);
          }
          main.showError("Could not load geometry "+id.toShortString()+".", "Load Failed");
        }
      }
    });
  }

  /** Called by the proxy when the load of id was aborted. */
  public void loadAborted(final ID id) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (destroyed) return;
        if (id.equals(loadingID)) endLoading();
      }
    });
  }

  /** Disconnects from the cache and releases every node's projectables. */
  public void destroy() {
    destroyed = true;
    proxy.disconnect();
    treeModel.hideAttributeDialog();
    root.destroy();
  }

  private void endLoading() {
    loadingID = null;
    view.setNewEventLoading(false);
    view.eventReady(loadingMessage);
  }

  /** Removes the event node and gives its data back to the cache. */
  private void dropEvent() {
    if (eventNode != null) {
      int index = root.getIndex(eventNode);
      root.remove(index);
      treeModel.nodesWereRemoved(root, new int[] {index}, new Object[] {eventNode});
      eventNode.destroy();
      eventNode = null;
    }
    if (eventID != null) {
      proxy.unload(eventID);
      eventID = null;
    }
  }

  /** A copy of the cache's tree for this view alone. */
  private static TreeNode copy(TreeNode node) {
    TreeNode copy = new TreeNode(node.getNameCore(), node.getNameExtra(), node.getRepresentation(),
        node.getID(), node.getLoader(), node.isCached(), node.getHepRepNode(), node.isVisible());
    copy.setVisibilityState(node.getVisibilityState());
    copy.setTypeName(node.getTypeName());
    Enumeration e = node.children();
    while (e.hasMoreElements()) {
      copy.add(copy((TreeNode)e.nextElement()));
    }
    return copy;
  }
}
