package quamerix.view.pipe;

import quamerix.control.Action;

import java.awt.Component;
import java.util.Vector;

/**
 *  A Projection takes any 3D point and transforms it into a 2D (x,y) set.
 */
public interface Projection extends Cloneable, MouseHandler {

  /**
   * Returns the projection's name.
   *
   * @return the Projection's name.
   */
  public String getName();

  /**
   * Sets the Projection's name.
   *
   * @param aName the new name.
   */
  public void setName(String aName);

  /**
   * Destroys its contents and releases its resources.
   */
  void destroy();

  /**
   * Add an action to the Projection.
   */
  public void addAction(Action anObject);

  /**
   * Returns the Projection's actions.
   *
   * @return the Vector of actions.
   */
  public Vector getActions();

  /**
   * Add a mouse mode to the Projection.
   *
   * @return the index of the added mouse mode.
   */
  public int addMouseMode(String anObject);

  /**
   * Returns the short names of all the Projection's mouse mode.
   *
   * @return the Vector of possible mouse mode's names.
   */
  public Vector getMouseModes();

  /**
   * Returns the short name of the Projection's mouse mode.
   *
   * @return the ProjectionMode's name.
   */
  public String getMouseMode();

  /**
   * Returns the short index of the Projection's mouse mode.
   *
   * @return the ProjectionMode's index.
   */
  public int getMouseModeIndex();

  /**
   * Sets an indexed Projection's mouse mode.
   *
   * @param i the mouse mode index.
   */
  public void setMouseMode(int i);

  /**
   * Sets a named Projection's mouse mode.
   *
   * @param s the mouse mode name.
   */
  public void setMouseMode(String s);

  /**
   * Returns true if the Projection supports scrollBars for view management.
   *
   * @return if the Projection supports scrollBars for view management.
   */
  boolean isBarAvailable();

  /**
   * Returns the vertical Component used to control scaling/translations by the user.
   */
  public Component getVerticalBar();

  /**
   * Returns the horizontal Component used to control scaling/translations by the user.
   */
  public Component getHorizontalBar();

  /**
   * Returns the named corner Component of the projection's bar.
   *
   * @return the corner Component.
   */
  public Component getCorner(String aName);

  /**
   * Reprojects the drawables.
   */
  public void reproject();

  /**
   * Starts the projection of the given Projectable.
   */
  public void startProjection(Projectable anObject);

  /**
   *  Returns true if the point with coordinate (x,y,z)
   *  would be visible.
   */
  public boolean isVisible(double x, double y, double z, int indexProjection);

  /**
   * Returns the coordinate u of a "local" representation of the point coordinate X, Y, Z.
   */
  public double getU(double x, double y, double z);

  /**
   * Returns the coordinate v of a "local" representation of the point coordinate X, Y, Z.
   */
  public double getV(double x, double y, double z);

  /**
   * Returns the coordinate w of a "local" representation of the point coordinate X, Y, Z.
   */
  public double getW(double x, double y, double z);

  /**
   * Returns the X scaling factor of the projection.
   */
  public double getScaleX();

  /**
   * Returns the Y scaling factor of the projection.
   */
  public double getScaleY();

  /**
   * Returns the Z scaling factor of the projection.
   */
  public double getScaleZ();

  /**
   * Returns the X initial scaling factor of the projection.
   */
  public double getScaleX0();

  /**
   * Returns the Y initial scaling factor of the projection.
   */
  public double getScaleY0();

  /**
   * Returns the Z initial scaling factor of the projection.
   */
  public double getScaleZ0();

  /**
   * Scales the current solid with the given factor.
   */
  public void scale(double factor);

  /**
   * Scales the current X solid with the given factor.
   */
  public void scaleX(double factor);

  /**
   * Scales the current Y solid with the given factor.
   */
  public void scaleY(double factor);

  /**
   * Scales the current Z solid with the given factor.
   */
  public void scaleZ(double factor);

  /**
   * Return a vector of string containing a status of the projection.
   */
  public Vector getStatus();

  /**
   * Reset the projection.
   */
  public void reset();
}
