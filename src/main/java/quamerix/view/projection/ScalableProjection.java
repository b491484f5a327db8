package quamerix.view.projection;

import quamerix.util.MatrixZYZ;
import quamerix.view.pipe.Pipe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Projection through a state matrix (rotation, scale, translation) that the mouse can scale. Its
 * mouse modes are "Scaling" (drag up to zoom in), "Scaling X" (drag right to stretch x) and
 * "Scaling Y" (drag up to stretch y); zooming keeps the window center in place. Subclasses fill
 * the orientation tool bar: horizontalButtons sit at the left of horizontalBar, which is shown
 * under the view, and verticalBar is shown at its right.
 */
public abstract class ScalableProjection extends AbstractProjection {
    /**
     * Pixels of drag that scale by a factor e.
     */
    private static final double SCALE_DRAG = 100.0;

    protected MatrixZYZ stateMatrix;
    protected JPanel horizontalButtons = new JPanel(new FlowLayout(
	    FlowLayout.LEFT, 0, 0));
    protected JPanel horizontalBar = new JPanel(new BorderLayout());
    protected JPanel verticalBar = new JPanel(new BorderLayout());

    protected ScalableProjection(Pipe pipe, String name, MatrixZYZ matrix) {
	super(pipe, name);
	stateMatrix = matrix;
	horizontalBar.add(horizontalButtons, BorderLayout.WEST);
	addMouseMode("Scaling");
	addMouseMode("Scaling X");
	addMouseMode("Scaling Y");
    }

    /**
     * Angles in radians (Z-Y-Z), scales, and the translation in view units.
     */
    protected ScalableProjection(Pipe pipe, String name, double phi,
	    double theta, double omega, double sx, double sy, double sz,
	    double dx0, double dy0, double dz0) {
	this(pipe, name, new MatrixZYZ(phi, theta, omega, sx, sy, sz, dx0,
		dy0, dz0));
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	// Mouse y grows upwards (the canvas hands the pointer from its centre, y up).
	double up = Math.exp((endY - startY) / SCALE_DRAG);
	switch (getMouseModeIndex()) {
	case 0:
	    scale(up);
	    return true;
	case 1:
	    scaleX(Math.exp((endX - startX) / SCALE_DRAG));
	    return true;
	case 2:
	    scaleY(up);
	    return true;
	default:
	    return super.mouseDrag(startX, startY, endX, endY, modifiers,
		    drawable);
	}
    }

    public boolean isBarAvailable() {
	return horizontalButtons.getComponentCount() > 0
		|| horizontalBar.getComponentCount() > 1
		|| verticalBar.getComponentCount() > 0;
    }

    public Component getHorizontalBar() {
	return horizontalBar;
    }

    public Component getVerticalBar() {
	return verticalBar;
    }

    public double getU(double x, double y, double z) {
	return stateMatrix.getU(x, y, z);
    }

    public double getV(double x, double y, double z) {
	return stateMatrix.getV(x, y, z);
    }

    public double getW(double x, double y, double z) {
	return stateMatrix.getW(x, y, z);
    }

    public double getScaleX() {
	return stateMatrix.getScaleX();
    }

    public double getScaleY() {
	return stateMatrix.getScaleY();
    }

    public double getScaleZ() {
	return stateMatrix.getScaleZ();
    }

    public double getScaleX0() {
	return stateMatrix.getScaleX0();
    }

    public double getScaleY0() {
	return stateMatrix.getScaleY0();
    }

    public double getScaleZ0() {
	return stateMatrix.getScaleZ0();
    }

    /**
     * Multiplies the scale of all three axes by the factor.
     */
    public void scale(double factor) {
	stateMatrix.scale(factor, factor, factor);
	reproject();
    }

    public void scaleX(double factor) {
	stateMatrix.scale(factor, 1, 1);
	reproject();
    }

    public void scaleY(double factor) {
	stateMatrix.scale(1, factor, 1);
	reproject();
    }

    public void scaleZ(double factor) {
	stateMatrix.scale(1, 1, factor);
	reproject();
    }

    /**
     * Turns the view to the Z-Y-Z angles, multiplies the initial scale by scaleFactor and puts the
     * point (x, y, z) in the middle of the window.
     */
    public void transformView(double phi, double theta, double omega,
	    double scaleFactor, double x, double y, double z) {
	stateMatrix.set(phi, theta, omega, getScaleX0() * scaleFactor,
		getScaleY0() * scaleFactor, getScaleZ0() * scaleFactor, 0, 0, 0);
	stateMatrix.translate(-stateMatrix.getU(x, y, z), -stateMatrix.getV(x,
		y, z), -stateMatrix.getW(x, y, z));
	reproject();
    }

    private Vector status = new Vector(10);
    private DecimalFormat scaleFormat = new DecimalFormat(" 0000.000;-0000.000");

    public Vector getStatus() {
	switch (getMouseModeIndex()) {
	case 0:
	case 1:
	case 2:
	    status.setSize(3);
	    status.setElementAt("Scale X " + scaleFormat.format(getScaleX()), 0);
	    status.setElementAt("Scale Y " + scaleFormat.format(getScaleY()), 1);
	    status.setElementAt("Scale Z " + scaleFormat.format(getScaleZ()), 2);
	    return status;
	default:
	    status.setSize(1);
	    status.setElementAt("No Parameters", 0);
	    return status;
	}
    }

    // AbstractProjection Interface

    public void reset() {
	stateMatrix.reset();
	reproject();
    }
}
