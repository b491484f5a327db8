/*
 * Base class for projections that map x, y, z to screen u, v and depth w. It keeps the owning
 * pipe, a name, a list of actions and a list of named mouse modes with a current index, where -1
 * means no mode. The mouse handlers return false by default, the scales return 1, every point
 * counts as visible, and the scale and transform operations only print a message. Subclasses
 * supply getU, getV, getW, getStatus, reset and clone. reproject forwards to the pipe until
 * destroy clears it, and static helpers test the modifier bits of an event.
 */
package quamerix.view.projection;

import quamerix.control.Action;
import quamerix.view.pipe.Pipe;
import quamerix.view.pipe.Projectable;
import quamerix.view.pipe.Projection;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

public abstract class AbstractProjection implements Projection, Serializable {
    protected Pipe pipe;
    protected String name;
    private Vector actions = new Vector();
    /**
     * -1 means no mode is selected; getMouseMode then returns "-".
     */
    private int mouseMode = -1;
    /**
     * A mode's index is its position in this list, and subclasses switch on those indices.
     */
    private Vector mouseModes = new Vector();

    protected AbstractProjection(Pipe pipe, String name) {
	this.pipe = pipe;
	this.name = name;
    }

    // Object Interface

    public abstract Object clone();

    // Projection Interface

    public String getName() {
	return this.name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void destroy() {
	// Once the pipe is null, reproject does nothing.
	pipe = null;
    }

    public void addAction(Action action) {
	actions.addElement(action);
    }

    public Vector getActions() {
	return this.actions;
    }

    public void clearActions() {
	this.actions.clear();
    }

    public int addMouseMode(String mouseMode) {
	// indexOf returns the first equal entry, so a duplicate name returns the earlier index. Adding
	// "a", "b" and then "a" again returns 0 for the third call.
	mouseModes.addElement(mouseMode);
	return mouseModes.indexOf(mouseMode);
    }

    public Vector getMouseModes() {
	return this.mouseModes;
    }

    public void setMouseMode(String mouseMode) {
	// An empty name clears the mode without a message. A name that is not found prints an error
	// and also clears the mode to -1.
	if (!mouseMode.equals("")) {
	    for (int i = 0; i < mouseModes.size(); i++) {
		// The first entry with a matching name wins.
		if (((String) mouseModes.elementAt(i)).equals(mouseMode)) {
		    this.mouseMode = i;
		    return;
		}
	    }
	    System.out.println("ERROR: Mouse mode '" + mouseMode
		    + "' not found.");
	}
	this.mouseMode = -1;
    }

    public void setMouseMode(int mouseMode) {
	// Only the upper bound is checked, so -1 can be passed to deselect. An index equal to or past
	// the list size is ignored and keeps the current mode.
	if (mouseMode < mouseModes.size())
	    this.mouseMode = mouseMode;
    }

    public String getMouseMode() {
	if (this.mouseMode == -1)
	    return "-";
	return (String) mouseModes.elementAt(this.mouseMode);
    }

    public int getMouseModeIndex() {
	return mouseMode;
    }

    public boolean isBarAvailable() {
	return false;
    }

    public Component getVerticalBar() {
	return null;
    }

    public Component getHorizontalBar() {
	return null;
    }

    public Component getCorner(String cornerDirection) {
	return null;
    }

    public boolean isMethodToRegister(Method method) {
	// A method qualifies only if it is public, not static and not abstract.
	return Modifier.isPublic(method.getModifiers())
		&& (!Modifier.isStatic(method.getModifiers()))
		&& (!Modifier.isAbstract(method.getModifiers()));
    }

    /**
     * Each default mouse handler reports false and changes nothing; subclasses override the ones
     * they use.
     */
    public boolean mouseClick(int x, int y, int modifiers, Rectangle drawable) {
	return false;
    }

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	return false;
    }

    public boolean mouseDragEnded(int startX, int startY, int modifiers,
	    Rectangle drawable) {
	return false;
    }

    public boolean mouseRelease(int startX, int startY, int modifiers,
	    Rectangle drawable) {
	return false;
    }

    public boolean mousePress(int startX, int startY, int modifiers,
	    Rectangle drawable) {
	return false;
    }

    /**
     * The null check keeps a destroyed projection from reprojecting.
     */
    public void reproject() {
	if (pipe != null)
	    pipe.reproject();
    }

    // Projection Class Interface

    public void startProjection(Projectable projectable) {
    }

    /**
     * By default every point is visible, whatever its layer.
     */
    public boolean isVisible(double x, double y, double z, int projectLayer) {
	return true;
    }

    /**
     * Every scale defaults to 1, so multiplying by it leaves values unchanged.
     */
    public double getScaleX() {
	return 1;
    }

    public double getScaleY() {
	return 1;
    }

    public double getScaleZ() {
	return 1;
    }

    public double getScaleX0() {
	return 1;
    }

    public double getScaleY0() {
	return 1;
    }

    public double getScaleZ0() {
	return 1;
    }

    public abstract double getU(double x, double y, double z);

    public abstract double getV(double x, double y, double z);

    public abstract double getW(double x, double y, double z);

    /**
     * Unsupported operations print a message and leave the projection's state as it was.
     */
    public void scale(double delta) {
	System.out.println("scale function not supported by this projection.");
    }

    public void scaleX(double delta) {
	System.out.println("scale function not supported by this projection.");
    }

    public void scaleY(double delta) {
	System.out.println("scale function not supported by this projection.");
    }

    public void scaleZ(double delta) {
	System.out.println("scale function not supported by this projection.");
    }

    public void transformView(double phi, double theta, double omega,
	    double scaleFactor, double x, double y, double z) {
	System.out
		.println("transform view function not supported by this projection.");
    }

    public abstract Vector getStatus();

    // Abstract Projection Inteface

    public abstract void reset();

    // Utility Methods

    public static boolean isCtrlPressed(ActionEvent event) {
	return isCtrlPressed(event.getModifiers());
    }

    public static boolean isAltPressed(ActionEvent event) {
	return isAltPressed(event.getModifiers());
    }

    public static boolean isShiftPressed(ActionEvent event) {
	return isShiftPressed(event.getModifiers());
    }

    public static boolean isMetaPressed(ActionEvent event) {
	return isMetaPressed(event.getModifiers());
    }

    /**
     * A bit test against the event mask. modifiers = CTRL_MASK | SHIFT_MASK makes the ctrl and
     * shift tests true and the alt test false.
     */
    public static boolean isCtrlPressed(int modifiers) {
	return (modifiers & ActionEvent.CTRL_MASK) != 0;
    }

    public static boolean isAltPressed(int modifiers) {
	return (modifiers & ActionEvent.ALT_MASK) != 0;
    }

    public static boolean isShiftPressed(int modifiers) {
	return (modifiers & ActionEvent.SHIFT_MASK) != 0;
    }

    public static boolean isMetaPressed(int modifiers) {
	return (modifiers & ActionEvent.META_MASK) != 0;
    }
}
