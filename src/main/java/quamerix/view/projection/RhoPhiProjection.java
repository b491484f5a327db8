package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

import java.util.Vector;

/**
 * Rho-Phi projection: the view along the z axis flattened onto the plane across it, so every
 * point keeps its rho and phi and loses its z (u = x, v = y, w = 0).
 */
public class RhoPhiProjection extends AbstractProjection {
    private Vector status = new Vector(1);

    public RhoPhiProjection(Pipe pipe) {
	super(pipe, "Rho-Phi Projection");
	status.addElement("Rho-Phi plane (x across, y up)");
    }

    // Object Interface

    public Object clone() {
	return new RhoPhiProjection(pipe);
    }

    // Projection Interface

    public double getU(double x, double y, double z) {
	return x;
    }

    public double getV(double x, double y, double z) {
	return y;
    }

    public double getW(double x, double y, double z) {
	return 0;
    }

    public Vector getStatus() {
	return status;
    }

    // AbstractProjection Interface

    /**
     * The map has no parameters, so a reset only draws again.
     */
    public void reset() {
	reproject();
    }
}
