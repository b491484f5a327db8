package quamerix.view.pipe;

import quamerix.application.Main;
import quamerix.util.Point3D;
import quamerix.view.View;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.AbstractDrawable;
import quamerix.view.projectable.AbstractProjectable;
import quamerix.view.projectable.HyperText;
import quamerix.view.store.Store;
import quamerix.view.store.TreeNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Does a pipe's drawing work away from the event thread. Requests are coalesced: one pending
 * flag per level, and a higher level (rerepresent, reproject, reorder, redraw) includes the
 * lower ones.
 */
public class GraphicsThread extends Thread {

  private GraphicsPipe pipe;
  private boolean exit = false;
  private boolean rerepresent = false;
  private boolean reproject = false;
  private boolean reorder = false;
  private boolean redraw = false;
  /**
   * Per projectable class: true when it takes its points one at a time (updateDrawable).
   */
  private Hashtable single = new Hashtable();

  public GraphicsThread(Main main, GraphicsPipe pipe) {
    super("GraphicsThread");
    this.pipe = pipe;
    setDaemon(true);
  }

  public synchronized void exit() {
    exit = true;
    notify();
  }

  /**
   * Rebuilds the projectables of every node, then projects, orders and draws.
   */
  public synchronized void rerepresent() {
    rerepresent = true;
    notify();
  }

  /**
   * Projects the existing projectables again (drawables update in place), orders and draws.
   */
  public synchronized void reproject() {
    reproject = true;
    notify();
  }

  public synchronized void reorder() {
    reorder = true;
    notify();
  }

  public synchronized void redraw() {
    redraw = true;
    notify();
  }

  public void run() {
    while (true) {
      boolean doRepresent, doProject, doOrder;
      synchronized (this) {
        while (!exit && !(rerepresent || reproject || reorder || redraw)) {
          try {
            wait();
          } catch (InterruptedException e) {
            return;
          }
        }
        if (exit) return;
        doRepresent = rerepresent;
        doProject = doRepresent || reproject;
        doOrder = doProject || reorder;
        rerepresent = reproject = reorder = redraw = false;
      }
      // The pipe may be destroyed meanwhile; what is left of this pass is dropped.
      QuameRixCanvas canvas = pipe.getCanvas();
      Store store = pipe.getStore();
      if (canvas == null || store == null) continue;
      View view = canvas.getView();
      try {
        view.setDrawing(true);
        if (doProject) project(canvas, store, doRepresent);
        if (doOrder) {
          synchronized (canvas.getDrawables()) {
            AbstractDrawable.order(pipe.getOrder(), canvas.getDrawables());
          }
        }
        canvas.repaint();
        if (doProject && view.isNewEventDrawing()) view.setNewEventDrawing(false);
      } catch (RuntimeException e) {
        if (pipe.getCanvas() != null) e.printStackTrace();
      } finally {
        view.setDrawing(false);
      }
    }
  }

  /**
   * Runs the projectables of each drawn node (it and its ancestors visible) through the
   * projections in cascade. With represent, the drawables and every node's projectables are
   * dropped first, so the projectables are made again and add their drawables anew.
   */
  private void project(QuameRixCanvas canvas, Store store, boolean represent) {
    TreeNode root = store.getRoot();
    if (represent) {
      canvas.clearDrawables();
      if (root != null) {
        Vector nodes = new Vector();
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
          nodes.addElement(e.nextElement());
        }
        for (int i = 0; i < nodes.size(); i++) {
          ((TreeNode) nodes.elementAt(i)).clearProjectables();
        }
      }
    }
    Projection[] projections = pipe.getProjection();
    if (root == null || projections == null) return;
    // Representing may be slow, so it happens before the drawables are locked.
    Vector projectables = new Vector();
    collect(root, projectables);
    synchronized (canvas.getDrawables()) {
      for (int i = 0; i < projectables.size(); i++) {
        project((Projectable) projectables.elementAt(i), projections, canvas);
      }
    }
  }

  private void collect(TreeNode node, Vector projectables) {
    if (!node.isVisible()) return;
    projectables.addAll(node.getProjectables());
    for (int i = 0; i < node.getChildCount(); i++) {
      collect((TreeNode) node.getChildAt(i), projectables);
    }
  }

  private void project(Projectable projectable, Projection[] projections, QuameRixCanvas canvas) {
    Point3D[] points = projectable.getPointsToProject();
    if (points == null || points.length == 0) return;
    for (int k = 0; k < projections.length; k++) {
      if (projections[k] != null) projections[k].startProjection(projectable);
    }
    int n = points.length;
    double[] u = new double[n];
    double[] v = new double[n];
    double[] w = new double[n];
    boolean[] visible = new boolean[n];
    for (int i = 0; i < n; i++) {
      double x = points[i].x;
      double y = points[i].y;
      double z = points[i].z;
      boolean isVisible = true;
      for (int k = 0; k < projections.length; k++) {
        Projection p = projections[k];
        if (p == null) continue;
        isVisible &= p.isVisible(x, y, z, k);
        double pu = p.getU(x, y, z);
        double pv = p.getV(x, y, z);
        double pw = p.getW(x, y, z);
        x = pu;
        y = pv;
        z = pw;
      }
      // The last projection gives pixels from the canvas centre with v up; drawables hold v down.
      u[i] = x;
      v[i] = -y;
      w[i] = z;
      visible[i] = isVisible;
    }
    if (projectable instanceof HyperText && ((HyperText) projectable).isHepRepLabel()) {
      // Point 0 is the origin, point 1 the label: the text is set to lie away from the origin.
      int hAlign = u[1] >= u[0] ? VectorGraphics.TEXT_LEFT : VectorGraphics.TEXT_RIGHT;
      int vAlign = v[1] >= v[0] ? VectorGraphics.TEXT_TOP : VectorGraphics.TEXT_BOTTOM;
      ((HyperText) projectable).updateDrawable(u[1], v[1], w[1], visible[1], canvas,
                                               hAlign, vAlign);
    } else if (n == 1 && isSingle(projectable)) {
      projectable.updateDrawable(u[0], v[0], w[0], visible[0], canvas);
    } else {
      projectable.updateDrawables(n, u, v, w, visible, canvas);
    }
  }

  /**
   * A projectable takes single points when it does not override updateDrawables.
   */
  private boolean isSingle(Projectable projectable) {
    Class c = projectable.getClass();
    Boolean isSingle = (Boolean) single.get(c);
    if (isSingle == null) {
      try {
        isSingle = Boolean.valueOf(c.getMethod("updateDrawables", new Class[] {
          int.class, double[].class, double[].class, double[].class, boolean[].class,
          QuameRixCanvas.class }).getDeclaringClass() == AbstractProjectable.class);
      } catch (NoSuchMethodException e) {
        isSingle = Boolean.TRUE;
      }
      single.put(c, isSingle);
    }
    return isSingle.booleanValue();
  }

}
