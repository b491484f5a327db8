package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

import java.util.Vector;

/**
 * Phi-Theta projection: the directions seen from the origin, phi up (-180 to 180 degrees) and the
 * polar angle theta across as 90 - theta (-90 to 90 degrees), so the +z direction is at the right
 * as in the Rho-Z projection. Points nearer the origin are drawn over farther ones.
 */
public class PhiThetaProjection extends AbstractProjection {
    private Vector status = new Vector(1);

    public PhiThetaProjection(Pipe pipe) {
	super(pipe, "Phi-Theta Projection");
	status.addElement("90 - Theta across, Phi up (degrees)");
    }

    // Object Interface

    public Object clone() {
	return new PhiThetaProjection(pipe);
    }

    // Projection Interface

    public double getU(double x, double y, double z) {
	return Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y)));
    }

    public double getV(double x, double y, double z) {
	return Math.toDegrees(Math.atan2(y, x));
    }

    public double getW(double x, double y, double z) {
	return -Math.sqrt(x * x + y * y + z * z);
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
