package quamerix.view.projection;

import quamerix.util.Geometry;
import quamerix.view.pipe.Pipe;

import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Fish-eye along one axis: that coordinate c becomes scale * c / (1 + alpha * |c|), so far values
 * are compressed more, while the other two coordinates are kept. scale = 1 + alpha * rfix, so a
 * point at |c| = rfix stays where it is. The X form compresses x; Y_FishEyeProjection and
 * Z_FishEyeProjection are the same for y and z. Mouse modes "alpha" and "rfix" scale their value
 * by the ratio of the pointer's distances from the origin, as in FishEyeProjection.
 */
public class X_FishEyeProjection extends AbstractProjection {
    private DecimalFormat fmt = new DecimalFormat(" 0000.000;-0000.000");
    /**
     * The compressed axis: 0 for x, 1 for y, 2 for z.
     */
    private int axis;
    private double alpha;
    private double rfix;
    private double scale;

    public X_FishEyeProjection(Pipe pipe) {
	this(pipe, "X Fish Eye Projection", 0);
    }

    protected X_FishEyeProjection(Pipe pipe, String name, int axis) {
	super(pipe, name);
	this.axis = axis;
	addMouseMode("alpha");
	addMouseMode("rfix");
	reset();
    }

    // Object Interface

    public Object clone() {
	return copyTo(new X_FishEyeProjection(pipe));
    }

    /**
     * Gives the projection this one's parameters and returns it.
     */
    protected X_FishEyeProjection copyTo(X_FishEyeProjection projection) {
	projection.alpha = alpha;
	projection.rfix = rfix;
	projection.scale = scale;
	return projection;
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	double d1 = Geometry.distance(0, 0, startX, startY);
	double d2 = Geometry.distance(0, 0, endX, endY);
	// With no mode, or from the origin, there is nothing to change.
	if (getMouseModeIndex() < 0 || d1 == 0)
	    return true;
	if (getMouseModeIndex() == 0)
	    alpha *= d2 / d1;
	else
	    rfix *= d2 / d1;
	scale = 1.0 + alpha * rfix;
	reproject();
	return true;
    }

    public double getU(double x, double y, double z) {
	return axis == 0 ? compress(x) : x;
    }

    public double getV(double x, double y, double z) {
	return axis == 1 ? compress(y) : y;
    }

    public double getW(double x, double y, double z) {
	return axis == 2 ? compress(z) : z;
    }

    private double compress(double c) {
	return scale * c / (1 + alpha * Math.abs(c));
    }

    private Vector status = new Vector(10);

    public Vector getStatus() {
	status.setSize(1);
	switch (getMouseModeIndex()) {
	case 0:
	    status.setElementAt("Alpha " + fmt.format(alpha), 0);
	    break;
	case 1:
	    status.setElementAt("Rfix " + fmt.format(rfix), 0);
	    break;
	default:
	    status.setElementAt("No Parameters", 0);
	    break;
	}
	return status;
    }

    // AbstractProjection Interface

    /**
     * The same start values as FishEyeProjection: alpha 0.01 and rfix 200.
     */
    public void reset() {
	alpha = 0.01;
	rfix = 200;
	scale = 1.0 + alpha * rfix;
	reproject();
    }
}
