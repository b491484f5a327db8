/*
 * Builds one cross for each point of a collection, plus a linked shadow set when marksLayerFrame
 * is true. The points are converted in iteration order, and two buffers of the same length receive
 * the projected coordinates. Each updateDrawables call refills those buffers, computes the
 * smallest depth and updates the cross collection, which is added to the canvas on the first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.CrossCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperCrossCollection extends AbstractProjectable {
	private CrossCollection cross;
	private CrossCollection shadowCross;
	protected int numberOfPoints;
	protected double[] uPoints;
	protected double[] vPoints;
	/**
	 * Starts at Integer.MAX_VALUE widened to double; updateDrawables replaces it with
	 * Double.MAX_VALUE before scanning.
	 */
	protected double minW = Integer.MAX_VALUE;


	public HyperCrossCollection(TreeNode parent,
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
		pointsToProject = new Point3D[numberOfPoints];
		tmp.copyInto(pointsToProject);

		uPoints = new double[numberOfPoints];
		vPoints = new double[numberOfPoints];

		cross = new CrossCollection(this,
					    drawLayer, size);
		if (marksLayerFrame) {

			shadowCross = new CrossCollection(this,
							  shadowLayer, marksLayerFrameWidth);
			shadowCross.setLink(cross);
			shadowCross.setShadow(true);
		}

	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {

		// Example: w = {3.0, -1.0} yields minW -1.0, a single depth given to the whole collection.
		minW = Double.MAX_VALUE;
		for (int i = 0; i < size; i++) {
			uPoints[i] = u[i];
			vPoints[i] = v[i];
			if (w[i] < minW) {
				minW = w[i];
			}
		}

		// Only drawingVisible[0] is passed on, so one flag applies to every cross; the same buffer
		// arrays are passed on each call.
		cross.update(uPoints, vPoints, minW, drawingVisible[0]);
		if (!areDrawablesValid) {
			canvas.addDrawable(cross);
			canvas.addDrawable(shadowCross);
			areDrawablesValid = true;
		}
	}
}
