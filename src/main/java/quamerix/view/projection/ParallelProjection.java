package quamerix.view.projection;

import quamerix.util.MatrixZYZ;
import quamerix.view.pipe.Pipe;

import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Parallel (orthographic) projection of 3D space: a flat projection whose picture can also be
 * turned in depth. It starts looking down the z axis, x to the right and y up. Its "Rotation"
 * mouse mode turns the picture about the window's vertical axis when dragging sideways and about
 * its horizontal axis when dragging up or down, so the near side follows the mouse.
 */
public class ParallelProjection extends FlatProjection {
    /**
     * Radians of turn per pixel of drag: half a degree.
     */
    private static final double ROTATE_DRAG = Math.PI / 360;

    public ParallelProjection(Pipe pipe) {
	this(pipe, "Parallel Projection", new MatrixZYZ());
    }

    protected ParallelProjection(Pipe pipe, String name, MatrixZYZ matrix) {
	super(pipe, name, matrix);
	addMouseMode("Rotation");
    }

    // Object Interface

    public Object clone() {
	return new ParallelProjection(pipe, getName(), (MatrixZYZ) stateMatrix
		.clone());
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	switch (getMouseModeIndex()) {
	case 4:
	    // About the vertical axis (Y), then about the horizontal axis (X), which is Y turned by a
	    // quarter turn about Z. Mouse y grows upwards; a drag down turns the near side (positive
	    // depth) down.
	    stateMatrix.rotate(0, (endX - startX) * ROTATE_DRAG, 0);
	    stateMatrix.rotate(Math.PI / 2, (startY - endY) * ROTATE_DRAG,
		    -Math.PI / 2);
	    reproject();
	    return true;
	default:
	    return super.mouseDrag(startX, startY, endX, endY, modifiers,
		    drawable);
	}
    }

    private Vector status = new Vector(10);
    private DecimalFormat angleFormat = new DecimalFormat(" 000.0;-000.0");

    public Vector getStatus() {
	switch (getMouseModeIndex()) {
	case 4:
	    status.setSize(3);
	    status.setElementAt("Phi   " + degrees(stateMatrix.getPhi()), 0);
	    status.setElementAt("Theta " + degrees(stateMatrix.getTheta()), 1);
	    status.setElementAt("Omega " + degrees(stateMatrix.getOmega()), 2);
	    return status;
	default:
	    return super.getStatus();
	}
    }

    private String degrees(double radians) {
	return angleFormat.format(Math.toDegrees(radians));
    }
}
