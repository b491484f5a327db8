package quamerix.view.pipe;

import quamerix.control.Action;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.store.Store;

import java.io.Serializable;

import javax.swing.JMenu;

/**
 *  The Pipe takes care of representing, projecting and ordering drawables
 *  onto a canvas by delegating specific tasks to strategies.
 */
public interface Pipe extends MouseHandler, Serializable {


  /**
   * Destroys its contents and releases its resources.
   */
  void destroy();

  /**
   * Return the QuameRixCanvas associated to this pipe.
   *
   * @return the canvas of this pipe.
   */
  public QuameRixCanvas getCanvas();

  /**
   * Returns the Store whose HepRep is to be visualized.
   *
   * @return the Store associated to this HepRepPipe.
   */
  public Store getStore();

  /**
   * Returns the projections currently used by the pipe.
   *
   * @return the array of projections.
   */
  public Projection[] getProjection();

  /**
   * Return the Projection with the given index.
   *
   * @return the projection at the given index.
   */
  public Projection getProjection(int index);

  /**
   * Sets the current Projection used to define the visible HepRep surface.
   *
   * @param anObject the projection.
   */
  public void setProjection(Projection anObject);

  /**
   * Sets a new array of Projection to build HepRep
   *
   * @param anObject the projections.
   */
  public void setProjection(Projection[] anObject);

  /**
   * Returns the reset action defined for this Pipe.
   *
   * @return the Reset Action defined for this Pipe.
   */
  public Action getResetAction();

  /**
   * Requests the Pipe to build a JMenu whose contents are a set
   * of Actions that can be directly run on the Pipe.
   *
   * @return the JMenu containing a set of actions for this Pipe.
   */
  public JMenu createActionMenu();

  /**
   * Requests the Pipe to build a JMenu whose contents are a set of
   * modes the user can choose for interaction with the Pipe.
   *
   * @return the JMenu containing a set of mouse mode for this Pipe.
   */
  public JMenu createMouseModeMenu();

  /**
   * Creates a JMenu containing the bar modes of the Pipe.
   *
   * @return a JMenu associated to this pipe.
   */
  public JMenu createBarModeMenu();

  /**
   * Gets the current Projection defined for the drawing pipe.
   *
   * @return the Projection currently used to define the visible HepRep surface.
   */
  public Projection getMouseProjection();

  /**
   * Gets the current Mouse mode defined for the drawing pipe.
   *
   * @return the Mouse mode currently used to define the interaction with the user.
   */
  public String getMouseMode();

  /**
   * Sets the current Mouse mode used to define the interaction with the user.
   *
   * @param mouseMode the Mouse mode.
   */
  public void setMouseMode(String mouseMode);

  /**
   *  Defines the order in which the Projectables are drawn.
   */
  public void setOrder(String order);

  /**
   *  Returns the order in which the Projectables are drawn.
   */
  public String getOrder();

  /**
   *  Requests a new representation of the current Projectables.
   */
  public void rerepresent();

  /**
   *  Requests a reprojection of the current Drawables.
   */
  public void reproject();

  /**
   *  Requests a reordering of the current Drawables.
   */
  public void reorder();

  /**
   *  Requests a new display of the current Drawables.
   */
  public void redraw();

} // Pipe
