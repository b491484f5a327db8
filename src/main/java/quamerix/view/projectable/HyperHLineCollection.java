/*
 * Builds one horizontal line for each point of a collection, with an optional linked shadow set.
 * The constructor converts the elements in iteration order and allocates u and v buffers of that
 * length. updateDrawables copies the projected coordinates into the buffers, takes the smallest w
 * as the common depth and adds the drawables to the canvas on the first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.HLineCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperHLineCollection extends AbstractProjectable {

	private HLineCollection hLine;
	private HLineCollection shadowHLine;
	protected int numberOfPoints;
	protected double[] uPoints;
	protected double[] vPoints;
	protected double minW;

	public HyperHLineCollection(TreeNode parent,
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


		// numberOfPoints fixes the length of both buffers, so later calls cannot pass more points
		// than were given here.
		numberOfPoints = tmp.size();
		pointsToProject = new Point3D [numberOfPoints];
		tmp.copyInto(pointsToProject);

		uPoints = new double [numberOfPoints];
		vPoints = new double [numberOfPoints];

		hLine = new HLineCollection(this,
					    drawLayer, size);

		if (marksLayerFrame) {
			shadowHLine = new HLineCollection(this,
							  shadowLayer, marksLayerFrameWidth);
			shadowHLine.setLink(hLine);
			shadowHLine.setShadow(true);
		}

	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {

		// Reset on each call so that only this frame's depths count. Example: w = {0.9, 0.3} gives
		// minW 0.3.
		minW = Double.MAX_VALUE;
		for (int i = 0; i < size; i++) {
			uPoints[i] = u[i];
			vPoints[i] = v[i];
			if (w[i] < minW) {
				minW = w[i];
			}
		}

		hLine.update(uPoints, vPoints, minW, drawingVisible[0]);
		if (!areDrawablesValid) {
			canvas.addDrawable(hLine);
			canvas.addDrawable(shadowHLine);
			areDrawablesValid = true;
		}
	}
}
