/*
 * Holds the 3D points of a polyline and turns their projected coordinates into a 2D polyline
 * drawable. Both constructors copy the input points into pointsToProject and size the per-point u,
 * v and visibility buffers to match. The second constructor also creates a shadow polyline linked
 * to the main one. updateDrawables copies each projected point into those buffers, collects the
 * nearest depth and an overall visibility flag, and passes them to the 2D polyline. The drawables
 * are registered with the canvas on the first update only.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Polyline2D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Polyline3D extends AbstractProjectable {
    protected Polyline2D polyline2D;
    protected Polyline2D polyline2Dshadow;
    protected int numberOfPoints;
    protected double uPoints[];
    protected double vPoints[];
    protected boolean visiblePoints[];
    protected boolean visible;
    protected double minW;

    public Polyline3D(TreeNode treeNode, int layer, double lineWidth,
	    double lineFrameWidth, Color lineColor, Color lineFrameColor,
	    Color pickColor, double x[], double y[], double z[]) {
	super(treeNode, layer, lineColor, lineFrameColor, pickColor, null);
	// The point count comes from x alone, so y and z must hold at least as many entries or the
	// loop below throws.
	numberOfPoints = x.length;
	uPoints = new double[numberOfPoints];
	vPoints = new double[numberOfPoints];
	visiblePoints = new boolean[numberOfPoints];
	pointsToProject = new Point3D[numberOfPoints];
	for (int i = 0; i < numberOfPoints; i++) {
	    pointsToProject[i] = new Point3D(x[i], y[i], z[i]);
	}
	polyline2D = new Polyline2D(this, drawLayer, numberOfPoints, lineWidth);
	if (lineFrameWidth > 0) {
	    polyline2Dshadow = new Polyline2D(this, shadowLayer, 0,
		    lineFrameWidth);
	    polyline2Dshadow.setShadow(true);
	    polyline2Dshadow.setLink(polyline2D);
	}
    }

    public Polyline3D(TreeNode treeNode, double priority, Color lineColor,
	    boolean hasFrameLine, Color frameColor, double frameLineWidth,
	    String linePattern, double lineWidth, String lineHasArrow,
	    Collection points) {
	super(treeNode, (int) priority, lineColor, frameColor,
		AbstractRepresentation.PICK_COLOR, null);
	// The collection is copied into a Vector so its elements can be read by index. Point order
	// follows the collection's iterator.
	Vector v = new Vector();
	for (Iterator i = points.iterator(); i.hasNext();) {
	    v.addElement(i.next());
	}
	numberOfPoints = v.size();
	uPoints = new double[numberOfPoints];
	vPoints = new double[numberOfPoints];
	visiblePoints = new boolean[numberOfPoints];
	pointsToProject = new Point3D[numberOfPoints];
	for (int i = 0; i < numberOfPoints; i++) {
	    pointsToProject[i] = Point3D.create(v.elementAt(i));
	}
	polyline2D = new Polyline2D(this, drawLayer, numberOfPoints, lineWidth);
	if (hasFrameLine) {
	    polyline2Dshadow = new Polyline2D(this, shadowLayer, 0,
		    frameLineWidth);
	    polyline2Dshadow.setShadow(true);
	    polyline2Dshadow.setLink(polyline2D);
	}
    }

    public void updateDrawables(int size, double[] u, double[] v, double[] w,
	    boolean[] visible, QuameRixCanvas canvas) {
	// minW starts at Double.MAX_VALUE so the first depth always replaces it. For w = {3, 1, 2} the
	// loop leaves minW = 1.
	minW = Double.MAX_VALUE;
	this.visible = false;
	// The loop runs to the caller's size, not numberOfPoints, so size must not exceed the buffer
	// length. The polyline counts as visible if any one point is visible.
	for (int i = 0; i < size; i++) {
	    uPoints[i] = u[i];
	    vPoints[i] = v[i];
	    visiblePoints[i] = visible[i];
	    this.visible = this.visible || visible[i];
	    if (w[i] < minW)
		minW = w[i];
	}
	polyline2D.update(uPoints, vPoints, visiblePoints, minW, this.visible);
	// areDrawablesValid makes sure each drawable is added to the canvas once; later calls only
	// refresh the polyline's data.
	if (!areDrawablesValid) {
	    canvas.addDrawable(polyline2D);
	    canvas.addDrawable(polyline2Dshadow);
	    areDrawablesValid = true;
	}
    }
}
