/*
 * Bends x and y radially by scale / (1 + alpha·r) and bends the depth by |z| in the same way.
 * Whenever alpha or rfix changes, scale is reset to 1 + alpha·rfix, so points at radius rfix keep
 * their size. With alpha 0.01 and rfix 200, scale is 3: a point at r 0 is enlarged 3 times, at r
 * 200 it is left unchanged, and at r 400 it is shrunk to 0.6. Three mouse modes adjust alpha, rfix
 * and phi by dragging, and getStatus reports the parameter of the active mode.
 */
package quamerix.view.projection;

import quamerix.util.Geometry;
import quamerix.view.pipe.Pipe;

import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

public class FishEyeProjection extends AbstractProjection {
    private DecimalFormat fmt = new DecimalFormat(" 0000.000;-0000.000");
    private double alpha;
    private double rfix;
    private double scale;
    private double phi;

    public FishEyeProjection(Pipe pipe) {
	super(pipe, "Fish Eye Projection");
	addMouseMode("alpha");
	addMouseMode("rfix");
	addMouseMode("phi");
	// The mode names must be added before reset, and reset goes through the setters, so it
	// reprojects three times.
	reset();
    }

    // Object Interface

    public Object clone() {
	// The copy shares this pipe. Its constructor calls reset, then the fields are overwritten
	// directly, without the setters, so scale is copied as it stands rather than recomputed.
	FishEyeProjection projection = new FishEyeProjection(
		FishEyeProjection.this.pipe);
	projection.alpha = FishEyeProjection.this.alpha;
	projection.rfix = FishEyeProjection.this.rfix;
	projection.scale = FishEyeProjection.this.scale;
	projection.phi = FishEyeProjection.this.phi;
	return projection;
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	double dy = startY - endY;
	// Both distances are measured from the drawable's origin, and their ratio scales the
	// parameter. Dragging from a distance of 100 to one of 200 doubles alpha.
	double d1 = Geometry.distance(0, 0, startX, startY);
	double d2 = Geometry.distance(0, 0, endX, endY);
	switch (getMouseModeIndex()) {
	// With no mode selected the drag is consumed without changing anything.
	case -1:
	    return true;
	case 0:
	    setAlpha(alpha * (d2 / d1));
	    return true;
	case 1:
	    setRfix(rfix * (d2 / d1));
	    return true;
	case 2:
	    // Each pixel dragged upward (startY greater than endY) adds 0.01 radian to phi.
	    setPhi(phi + dy / 100);
	    return true;
	default:
	    return false;
	}
    }

    public double getU(double x, double y, double z) {
	return factor(x, y) * x;
    }

    public double getV(double x, double y, double z) {
	return factor(x, y) * y;
    }

    public double getW(double x, double y, double z) {
	// Depth is compressed by its own magnitude, not by the x, y radius.
	return factor(z) * z;
    }

    private double r(double x, double y) {
	return Math.sqrt(x * x + y * y);
    }

    private double factor(double x, double y) {
	double r = r(x, y);
	return scale / (1 + alpha * r);
    }

    private double factor(double z) {
	return scale / (1 + alpha * Math.abs(z));
    }

    public void setAlpha(double alpha) {
	this.alpha = alpha;
	// Keeps the factor at radius rfix equal to 1: (1 + alpha·rfix) / (1 + alpha·rfix).
	scale = 1.0 + alpha * rfix;
	reproject();
    }

    public void setRfix(double rfix) {
	this.rfix = rfix;
	scale = 1.0 + alpha * rfix;
	reproject();
    }

    public void setPhi(double phi) {
	// Adding 2π before taking the remainder folds phi into the range 0 to π for inputs above -2π.
	// For phi = -0.5, (6.283 - 0.5) % 3.1416 gives about 2.642.
	this.phi = (phi + Math.PI * 2) % Math.PI;
	reproject();
    }

    /**
     * A single Vector is reused and resized to one entry on every call, so callers always get the
     * same instance back.
     */
    private Vector status = new Vector(10);

    public Vector getStatus() {
	switch (getMouseModeIndex()) {
	case 0:
	    status.setSize(1);
	    status.setElementAt("Alpha " + fmt.format(alpha), 0);
	    break;
	case 1:
	    status.setSize(1);
	    status.setElementAt("Rfix " + fmt.format(rfix), 0);
	    break;
	case 2:
	    status.setSize(1);
	    status.setElementAt("Phi " + fmt.format(phi), 0);
	    break;
	default:
	    status.setSize(1);
	    status.setElementAt("No Parameters", 0);
	    break;
	}
	return status;
    }

    // AbstractProjection Interface

    public void reset() {
	// Order matters. setAlpha runs while rfix is still 0, so scale is briefly 1, and setRfix then
	// brings it to 3.
	setAlpha(0.01);
	setRfix(200);
	setPhi(0);
    }
}
