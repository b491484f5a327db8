package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

import java.util.Vector;

/**
 * Rho-Z projection: z across and rho = sqrt(x*x + y*y) up, with rho counted downwards for points
 * below the z axis (y < 0), so the upper and lower halves of the detector stay apart. The depth is
 * x.
 */
public class RhoZProjection extends AbstractProjection {
    private Vector status = new Vector(1);

    public RhoZProjection(Pipe pipe) {
	super(pipe, "Rho-Z Projection");
	status.addElement("Z across, Rho up (down for y < 0)");
    }

    // Object Interface

    public Object clone() {
	return new RhoZProjection(pipe);
    }

    // Projection Interface

    public double getU(double x, double y, double z) {
	return z;
    }

    public double getV(double x, double y, double z) {
	return y < 0 ? -Math.sqrt(x * x + y * y) : Math.sqrt(x * x + y * y);
    }

    public double getW(double x, double y, double z) {
	return x;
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
