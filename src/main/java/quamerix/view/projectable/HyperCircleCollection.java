/*
 * Builds one circle marker for each point of a collection, with an optional linked shadow set. The
 * constructor converts the elements to Point3D in iteration order and sizes the coordinate buffers
 * to the point count. updateDrawables copies the projected u and v values into those buffers,
 * finds the smallest w and passes them to the circle collection, which is added to the canvas on
 * the first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.CircleCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperCircleCollection extends AbstractProjectable {
	private CircleCollection circle;
	private CircleCollection shadowCircle;
	protected int numberOfPoints;
	protected double[] uPoints;
	protected double[] vPoints;
	protected double minW = Integer.MAX_VALUE;


	public HyperCircleCollection(TreeNode parent,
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

		circle = new CircleCollection(this, drawLayer, size);
		if (marksLayerFrame) {
			shadowCircle = new CircleCollection(this, shadowLayer, marksLayerFrameWidth);
			shadowCircle.setLink(circle);
			shadowCircle.setShadow(true);
		}

	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {

		// Reset on each call so that minW is the minimum for this frame only. Example: w of 2.0,
		// 0.5 and 1.3 gives 0.5. With size 0 it stays Double.MAX_VALUE. size must not exceed
		// numberOfPoints, the length of the buffers.
		minW = Double.MAX_VALUE;
		for (int i = 0; i < size; i++) {
			uPoints[i] = u[i];
			vPoints[i] = v[i];
			if (w[i] < minW) {
				minW = w[i];
			}
		}

		// Only drawingVisible[0] is passed on, so one flag applies to every circle in the set.
		circle.update(uPoints, vPoints, minW, drawingVisible[0]);
		if (!areDrawablesValid) {
			canvas.addDrawable(circle);
			canvas.addDrawable(shadowCircle);
			areDrawablesValid = true;
		}
	}
}
