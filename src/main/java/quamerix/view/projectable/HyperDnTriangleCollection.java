/*
 * Builds one downward triangle for each point of a collection, with an optional linked shadow set
 * in the shadow layer. The constructor converts the elements in iteration order and sizes the u
 * and v buffers to match. Each updateDrawables call copies the projected coordinates into those
 * buffers, reduces all depths to their minimum and updates the triangle collection, which is added
 * to the canvas on the first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.DnTriangleCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperDnTriangleCollection extends AbstractProjectable {

	private DnTriangleCollection dnTriangle;
	private DnTriangleCollection shadowDnTriangle;
	protected int numberOfPoints;
	protected double[] uPoints;
	protected double[] vPoints;
	/**
	 * Left at 0 until updateDrawables runs.
	 */
	protected double minW;

	public HyperDnTriangleCollection(TreeNode parent,
			double layer,
			Color color,
			boolean marksLayerFrame,
			Color marksLayerFrameColor,
			double marksLayerFrameWidth,
			double size,
			Collection vectors) {
		super(parent, (int) layer, color, marksLayerFrameColor, AbstractRepresentation.PICK_COLOR, null);
		Vector tmp = new Vector();
		Iterator it = vectors.iterator();
		while (it.hasNext()) {
			tmp.addElement(Point3D.create(it.next()));
		}

		numberOfPoints = tmp.size();
		pointsToProject = new Point3D [numberOfPoints];
		tmp.copyInto(pointsToProject);

		uPoints = new double [numberOfPoints];
		vPoints = new double [numberOfPoints];

		dnTriangle = new DnTriangleCollection(this, drawLayer, size);

		if (marksLayerFrame) {
			shadowDnTriangle = new DnTriangleCollection(this,
								    shadowLayer, marksLayerFrameWidth);
			shadowDnTriangle.setLink(dnTriangle);
			shadowDnTriangle.setShadow(true);
		}

	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {

		// Example: w of 4.2, 1.1 and 2.7 gives minW 1.1. If size is 0, minW remains
		// Double.MAX_VALUE.
		minW = Double.MAX_VALUE;
		for (int i = 0; i < size; i++) {
			uPoints[i] = u[i];
			vPoints[i] = v[i];
			if (w[i] < minW) {
				minW = w[i];
			}
		}

		// Only the first visibility flag is used for the whole set.
		dnTriangle.update(uPoints, vPoints, minW, drawingVisible[0]);
		if (!areDrawablesValid) {
			canvas.addDrawable(dnTriangle);
			canvas.addDrawable(shadowDnTriangle);
			areDrawablesValid = true;
		}
	}
}
