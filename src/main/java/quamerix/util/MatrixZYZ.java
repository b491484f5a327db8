package quamerix.util;

import java.io.Serializable;

/**
 * State matrix of a view: a rotation, a scale per axis and a translation, applied in that order,
 * so a point p maps to S * (R * p) + T. The rotation starts from the Euler angles phi, theta and
 * omega in radians (about Z, then Y, then Z again); the translation is in view units, after
 * scaling. All
 * changes act in view space: rotate turns the already rotated picture, scale zooms about the view
 * origin (the translation is scaled with it), translate shifts. The initial state is kept for the
 * resets.
 */
public class MatrixZYZ implements Cloneable, Serializable {
    private double[][] r = new double[3][3];
    private double[] s = new double[3];
    private double[] t = new double[3];
    private double phi0, theta0, omega0;
    private double[] s0 = new double[3];
    private double[] t0 = new double[3];

    /**
     * The identity: no rotation, scale 1, no translation.
     */
    public MatrixZYZ() {
	this(0, 0, 0, 1, 1, 1, 0, 0, 0);
    }

    public MatrixZYZ(double phi, double theta, double omega, double sx,
	    double sy, double sz, double dx, double dy, double dz) {
	phi0 = phi;
	theta0 = theta;
	omega0 = omega;
	s0[0] = sx;
	s0[1] = sy;
	s0[2] = sz;
	t0[0] = dx;
	t0[1] = dy;
	t0[2] = dz;
	reset();
    }

    // Object Interface

    public Object clone() {
	try {
	    MatrixZYZ m = (MatrixZYZ) super.clone();
	    m.r = new double[3][];
	    for (int i = 0; i < 3; i++)
		m.r[i] = r[i].clone();
	    m.s = s.clone();
	    m.t = t.clone();
	    m.s0 = s0.clone();
	    m.t0 = t0.clone();
	    return m;
	} catch (CloneNotSupportedException e) {
	    throw new InternalError(e.toString());
	}
    }

    // Mapping

    public double getU(double x, double y, double z) {
	return s[0] * (r[0][0] * x + r[0][1] * y + r[0][2] * z) + t[0];
    }

    public double getV(double x, double y, double z) {
	return s[1] * (r[1][0] * x + r[1][1] * y + r[1][2] * z) + t[1];
    }

    public double getW(double x, double y, double z) {
	return s[2] * (r[2][0] * x + r[2][1] * y + r[2][2] * z) + t[2];
    }

    // Changes

    /**
     * Turns the picture by phi about Z, then theta about Y, then omega about Z (right-handed, so a
     * positive omega turns x towards y: counter clockwise on a screen whose y is up).
     */
    public void rotate(double phi, double theta, double omega) {
	premultiply(rotationZ(phi));
	premultiply(rotationY(theta));
	premultiply(rotationZ(omega));
    }

    /**
     * Turns the picture by a about Z (x towards y), then b about X (z towards y), then c about Y
     * (x towards z), the order and senses that Convert and PolyHedron.rotateZXY use. Unlike rotate,
     * the angles are in degrees, as the geometry files give them to Convert.
     */
    public void rotateZXY(double a, double b, double c) {
	premultiply(rotationZ(Math.toRadians(a)));
	premultiply(rotationX(-Math.toRadians(b)));
	premultiply(rotationY(-Math.toRadians(c)));
    }

    public void translate(double dx, double dy, double dz) {
	t[0] += dx;
	t[1] += dy;
	t[2] += dz;
    }

    /**
     * Multiplies the scale of each axis by its factor. The translation is multiplied too, so the
     * point at the view origin stays where it is.
     */
    public void scale(double fx, double fy, double fz) {
	s[0] *= fx;
	s[1] *= fy;
	s[2] *= fz;
	t[0] *= fx;
	t[1] *= fy;
	t[2] *= fz;
    }

    /**
     * Sets rotation, scale and translation at once, as transformView needs them.
     */
    public void set(double phi, double theta, double omega, double sx,
	    double sy, double sz, double dx, double dy, double dz) {
	setRotation(phi, theta, omega);
	s[0] = sx;
	s[1] = sy;
	s[2] = sz;
	t[0] = dx;
	t[1] = dy;
	t[2] = dz;
    }

    public void resetRotation() {
	setRotation(phi0, theta0, omega0);
    }

    public void resetTranslation() {
	System.arraycopy(t0, 0, t, 0, 3);
    }

    public void resetScale() {
	System.arraycopy(s0, 0, s, 0, 3);
    }

    public void reset() {
	resetRotation();
	resetScale();
	resetTranslation();
    }

    // State

    public double getTranslateX() {
	return t[0];
    }

    public double getTranslateY() {
	return t[1];
    }

    public double getTranslateZ() {
	return t[2];
    }

    public double getScaleX() {
	return s[0];
    }

    public double getScaleY() {
	return s[1];
    }

    public double getScaleZ() {
	return s[2];
    }

    public double getScaleX0() {
	return s0[0];
    }

    public double getScaleY0() {
	return s0[1];
    }

    public double getScaleZ0() {
	return s0[2];
    }

    /**
     * The rotation as Z-Y-Z Euler angles: R = Rz(omega) Ry(theta) Rz(phi), theta in [0, PI]. When
     * theta is 0 or PI only phi + omega (or omega - phi) is defined; phi is then 0.
     */
    public double getPhi() {
	if (isDegenerate())
	    return 0;
	return Math.atan2(r[2][1], -r[2][0]);
    }

    public double getTheta() {
	return Math.atan2(Math.sqrt(r[0][2] * r[0][2] + r[1][2] * r[1][2]),
		r[2][2]);
    }

    public double getOmega() {
	if (isDegenerate())
	    return Math.atan2(r[2][2] * r[1][0], r[2][2] * r[0][0]);
	return Math.atan2(r[1][2], r[0][2]);
    }

    private boolean isDegenerate() {
	return Math.abs(r[0][2]) < 1e-12 && Math.abs(r[1][2]) < 1e-12;
    }

    // Matrices

    private void setRotation(double phi, double theta, double omega) {
	for (int i = 0; i < 3; i++)
	    for (int j = 0; j < 3; j++)
		r[i][j] = (i == j) ? 1 : 0;
	rotate(phi, theta, omega);
    }

    private void premultiply(double[][] m) {
	double[][] p = new double[3][3];
	for (int i = 0; i < 3; i++)
	    for (int j = 0; j < 3; j++)
		p[i][j] = m[i][0] * r[0][j] + m[i][1] * r[1][j] + m[i][2]
			* r[2][j];
	r = p;
    }

    private static double[][] rotationX(double a) {
	double c = Math.cos(a), s = Math.sin(a);
	return new double[][] { { 1, 0, 0 }, { 0, c, -s }, { 0, s, c } };
    }

    private static double[][] rotationY(double a) {
	double c = Math.cos(a), s = Math.sin(a);
	return new double[][] { { c, 0, s }, { 0, 1, 0 }, { -s, 0, c } };
    }

    private static double[][] rotationZ(double a) {
	double c = Math.cos(a), s = Math.sin(a);
	return new double[][] { { c, -s, 0 }, { s, c, 0 }, { 0, 0, 1 } };
    }
}
