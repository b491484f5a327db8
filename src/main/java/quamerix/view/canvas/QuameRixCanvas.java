package quamerix.view.canvas;

import quamerix.application.Main;
import quamerix.util.FastVector;
import quamerix.util.Polygon;
import quamerix.util.QuameRixColor;
import quamerix.view.View;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Pipe;
import quamerix.view.pipe.Projection;
import quamerix.view.store.TreeNode;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.freehep.graphics2d.VectorGraphics;

/**
 * The drawing area of a View. Drawables hold pixel coordinates relative to the
 * centre of the canvas with y pointing down (a projection's (u,v), v up, is
 * held as (u,-v)); mouse events reach the pipe relative to the centre with y
 * pointing up, so the pick handlers' polygons (y negated) meet the drawables.
 */
public class QuameRixCanvas extends JComponent implements MouseListener, MouseMotionListener {

  private View view;
  private Pipe pipe;
  /**
   * Every drawable handed in by the projectables; also the lock of drawing and updating.
   */
  private FastVector drawables = new FastVector();
  private JPopupMenu popup;
  private Polygon draggingPolygon;
  private boolean draggingPolygonClosed;

  private boolean showingShadows;
  private boolean antiAlias;
  private boolean fastMode;
  private boolean showingStatus;
  private boolean showingAttributes = false;
  private boolean viewInTree = false;
  private boolean transformingView = false;
  private boolean showingDaughters = false;
  /**
   * Set by repaintFast for the next paint only, which is fast while a dragging polygon shows.
   */
  private boolean fastOnce = false;

  /** Last mouse point (canvas-centre coordinates) while a button is down. */
  private int lastX, lastY;
  private boolean dragging = false;
  private boolean popupPressed = false;

  public QuameRixCanvas(View view) {
    this.view = view;
    Main main = Main.getInstance();
    showingShadows = main.getBooleanProperty("showShadows");
    antiAlias = main.getBooleanProperty("antiAlias");
    fastMode = main.getBooleanProperty("fastMode");
    showingStatus = main.getBooleanProperty("showStatus");
    setOpaque(true);
    setBackground(QuameRixColor.black());
    addMouseListener(this);
    addMouseMotionListener(this);
    // The pipe (and through it the store and the drawing thread) needs the view stored first.
    pipe = view.createPipe(this);
  }

  public View getView() {
    return view;
  }

  public Pipe getPipe() {
    return pipe;
  }

  /**
   * Adds a drawable; projectables also hand in the null shadows they lack, which are dropped.
   */
  public void addDrawable(Drawable drawable) {
    if (drawable == null) return;
    synchronized (drawables) {
      drawables.addElement(drawable);
    }
  }

  /**
   * The drawables, in drawing order once the pipe has ordered them. Holds only drawables, so
   * AbstractDrawable.order can sort its trimmed array.
   */
  public FastVector getDrawables() {
    return drawables;
  }

  public void clearDrawables() {
    synchronized (drawables) {
      drawables.removeAllElements();
    }
  }

  public void setPopup(JPopupMenu popup) {
    this.popup = popup;
  }

  /**
   * Releases the pipe (its thread, projections and store) and the drawables.
   */
  public void destroy() {
    removeMouseListener(this);
    removeMouseMotionListener(this);
    if (pipe != null) {
      pipe.destroy();
      pipe = null;
    }
    clearDrawables();
    popup = null;
    draggingPolygon = null;
  }

  /**
   * Polygon in drawable coordinates drawn over the picture, closed or as a polyline; null
   * removes it.
   */
  public void setDraggingPolygon(Polygon polygon, boolean closed) {
    draggingPolygon = polygon;
    draggingPolygonClosed = closed;
    repaint();
  }

  /**
   * Repaints once in fast mode, as while a pick handler drags.
   */
  public void repaintFast() {
    fastOnce = true;
    repaint();
  }

  /**
   * The box around all visible drawables, in drawable coordinates; empty at the centre when
   * none has a box.
   */
  public Rectangle getBoundingBox() {
    Rectangle box = null;
    synchronized (drawables) {
      for (int i = 0; i < drawables.size(); i++) {
        Drawable d = (Drawable) drawables.elementAt(i);
        if (d.isShadow() || !d.isVisible()) continue;
        Rectangle r = d.getBoundingBox();
        if (r == null) continue;
        if (box == null) box = new Rectangle(r);
        else box.add(r);
      }
    }
    return box == null ? new Rectangle() : box;
  }

  public boolean isShowingShadows() { return showingShadows; }
  public void setShowingShadows(boolean state) { showingShadows = state; repaint(); }
  public boolean isAntiAlias() { return antiAlias; }
  public void setAntiAlias(boolean state) { antiAlias = state; repaint(); }
  public boolean isFastMode() { return fastMode; }
  public void setFastMode(boolean state) { fastMode = state; repaint(); }
  public boolean isShowingStatus() { return showingStatus; }
  public void setShowingStatus(boolean state) { showingStatus = state; repaint(); }
  public boolean isShowingAttributes() { return showingAttributes; }
  public void setShowingAttributes(boolean state) { showingAttributes = state; }
  public boolean isViewableInTree() { return viewInTree; }
  public void setViewInTree(boolean state) { viewInTree = state; }
  public boolean isTransformingView() { return transformingView; }
  public void setTransformingView(boolean state) { transformingView = state; }
  public boolean isShowingDaughters() { return showingDaughters; }
  public void setShowingDaughters(boolean state) { showingDaughters = state; }

  protected void paintComponent(Graphics g) {
    Graphics copy = g.create();
    VectorGraphics vg = VectorGraphics.create(copy);
    int width = getWidth();
    int height = getHeight();
    vg.setColor(getBackground());
    vg.fillRect(0, 0, width, height);
    boolean fast = fastMode || (fastOnce && draggingPolygon != null);
    fastOnce = false;
    vg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAlias && !fast ?
      RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    vg.translate(width / 2, height / 2);
    synchronized (drawables) {
      // While any drawn node is picked, the others take the pick color.
      boolean picking = false;
      for (int i = 0; i < drawables.size() && !picking; i++) {
        Drawable d = (Drawable) drawables.elementAt(i);
        TreeNode node = d.getProjectable() == null ? null : d.getProjectable().getTreeNode();
        picking = !d.isShadow() && d.isVisible() && node != null && node.isPicked();
      }
      for (int i = 0; i < drawables.size(); i++) {
        Drawable d = (Drawable) drawables.elementAt(i);
        if (d.isShadow()) {
          Drawable link = d.getLink();
          if (showingShadows && link != null && link.isVisible()) d.drawShadow(vg, link);
        } else if (d.isVisible()) {
          d.draw(vg, fast, picking);
        }
      }
    }
    vg.setLineWidth(1.0);
    Polygon polygon = draggingPolygon;
    if (polygon != null) {
      vg.setColor(QuameRixColor.white());
      if (draggingPolygonClosed) vg.drawPolygon(polygon.xpoints, polygon.ypoints, polygon.npoints);
      else vg.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
    }
    vg.translate(-(width / 2), -(height / 2));
    Projection projection = pipe == null ? null : pipe.getMouseProjection();
    if (showingStatus && projection != null) {
      Vector status = projection.getStatus();
      vg.setColor(QuameRixColor.white());
      int line = vg.getFontMetrics().getHeight();
      for (int i = 0; i < status.size(); i++) {
        vg.drawString(String.valueOf(status.elementAt(i)), 5, (i + 1) * line);
      }
    }
    copy.dispose();
  }

  // Mouse events go to the pipe in canvas-centre coordinates, y up.

  private int toX(MouseEvent e) { return e.getX() - getWidth() / 2; }
  private int toY(MouseEvent e) { return getHeight() / 2 - e.getY(); }

  private boolean showPopup(MouseEvent e) {
    if (!e.isPopupTrigger() || popup == null) return false;
    popup.show(this, e.getX(), e.getY());
    return true;
  }

  public void mousePressed(MouseEvent e) {
    popupPressed = showPopup(e);
    if (popupPressed || pipe == null) return;
    lastX = toX(e);
    lastY = toY(e);
    dragging = false;
    pipe.mousePress(lastX, lastY, e.getModifiers(), getBounds());
  }

  public void mouseDragged(MouseEvent e) {
    if (popupPressed || pipe == null) return;
    int x = toX(e);
    int y = toY(e);
    dragging = true;
    pipe.mouseDrag(lastX, lastY, x, y, e.getModifiers(), getBounds());
    lastX = x;
    lastY = y;
  }

  public void mouseReleased(MouseEvent e) {
    if (showPopup(e) || popupPressed || pipe == null) return;
    pipe.mouseRelease(toX(e), toY(e), e.getModifiers(), getBounds());
    if (dragging) {
      dragging = false;
      pipe.mouseDragEnded(toX(e), toY(e), e.getModifiers(), getBounds());
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (popupPressed || pipe == null) return;
    pipe.mouseClick(toX(e), toY(e), e.getModifiers(), getBounds());
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

}
