package quamerix.view.projection;

import quamerix.util.MatrixZYZ;
import quamerix.view.pipe.Pipe;

import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Perspective projection: the parallel picture seen by an eye on the depth axis at a distance in
 * front of the window. A point at depth w is drawn enlarged by distance / (distance - w), so the
 * near side looks bigger; points at or behind the eye are not drawn. The "Distance" mouse mode
 * moves the eye: drag up to come closer.
 */
public class PerspectiveProjection extends ParallelProjection {
    private static final double DISTANCE = 1000.0;
    private static final double DISTANCE_DRAG = 100.0;
    private double distance;

    public PerspectiveProjection(Pipe pipe) {
	this(pipe, new MatrixZYZ(), DISTANCE);
    }

    private PerspectiveProjection(Pipe pipe, MatrixZYZ matrix,
	    double distance) {
	super(pipe, "Perspective Projection", matrix);
	this.distance = distance;
	addMouseMode("Distance");
    }

    // Object Interface

    public Object clone() {
	return new PerspectiveProjection(pipe, (MatrixZYZ) stateMatrix.clone(),
		distance);
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	switch (getMouseModeIndex()) {
	case 5:
	    // Mouse y grows upwards: a drag up shortens the distance.
	    distance *= Math.exp((startY - endY) / DISTANCE_DRAG);
	    reproject();
	    return true;
	default:
	    return super.mouseDrag(startX, startY, endX, endY, modifiers,
		    drawable);
	}
    }

    public boolean isVisible(double x, double y, double z, int projectLayer) {
	return super.getW(x, y, z) < distance;
    }

    public double getU(double x, double y, double z) {
	return super.getU(x, y, z) * enlargement(x, y, z);
    }

    public double getV(double x, double y, double z) {
	return super.getV(x, y, z) * enlargement(x, y, z);
    }

    private double enlargement(double x, double y, double z) {
	return distance / (distance - super.getW(x, y, z));
    }

    private Vector status = new Vector(10);
    private DecimalFormat distanceFormat = new DecimalFormat(" 00000.0");

    public Vector getStatus() {
	switch (getMouseModeIndex()) {
	case 5:
	    status.setSize(1);
	    status.setElementAt("Distance " + distanceFormat.format(distance), 0);
	    return status;
	default:
	    return super.getStatus();
	}
    }

    // AbstractProjection Interface

    public void reset() {
	distance = DISTANCE;
	super.reset();
    }
}
