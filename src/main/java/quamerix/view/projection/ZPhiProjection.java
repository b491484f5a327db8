package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

import java.util.Vector;

/**
 * Z-Phi projection: the cylinder around the z axis unrolled, phi across in degrees (-180 to 180)
 * and z up. The depth is rho, so outer points are drawn over inner ones.
 */
public class ZPhiProjection extends AbstractProjection {
    private Vector status = new Vector(1);

    public ZPhiProjection(Pipe pipe) {
	super(pipe, "Z-Phi Projection");
	status.addElement("Phi across (degrees), Z up");
    }

    // Object Interface

    public Object clone() {
	return new ZPhiProjection(pipe);
    }

    // Projection Interface

    public double getU(double x, double y, double z) {
	return Math.toDegrees(Math.atan2(y, x));
    }

    public double getV(double x, double y, double z) {
	return z;
    }

    public double getW(double x, double y, double z) {
	return Math.sqrt(x * x + y * y);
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
