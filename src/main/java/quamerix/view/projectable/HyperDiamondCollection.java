/*
 * Builds one diamond for each point of a collection, with an optional shadow set linked to it. The
 * constructor converts the points in iteration order and allocates u and v buffers of the same
 * length. updateDrawables copies the projected coordinates into them, takes the minimum w as the
 * depth of the whole set and adds the drawables to the canvas once.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.DiamondCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperDiamondCollection extends AbstractProjectable {
	private DiamondCollection diamond;
	private DiamondCollection shadowDiamond;
	protected int numberOfPoints;
	protected double[] uPoints;
	protected double[] vPoints;
	/**
	 * Defaults to 0 until the first updateDrawables call sets it.
	 */
	protected double minW;

	public HyperDiamondCollection(TreeNode parent,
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
			// Each element is converted by Point3D.create, and the order in pointsToProject
			// follows the collection's iterator.
			tmp.addElement(Point3D.create((it.next())));
		}

		numberOfPoints = tmp.size();
		pointsToProject = new Point3D [numberOfPoints];
		tmp.copyInto(pointsToProject);

		uPoints = new double [numberOfPoints];
		vPoints = new double [numberOfPoints];

		diamond = new DiamondCollection(this,
						drawLayer, size);
		if (marksLayerFrame) {
			shadowDiamond = new DiamondCollection(this,
							      shadowLayer, marksLayerFrameWidth);
			shadowDiamond.setLink(diamond);
			shadowDiamond.setShadow(true);
		}

	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {

		minW = Double.MAX_VALUE;
		// Runs over size entries, which must not exceed numberOfPoints, or the buffer writes throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < size; i++) {
			uPoints[i] = u[i];
			vPoints[i] = v[i];
			if (w[i] < minW) {
				minW = w[i];
			}
		}

		diamond.update(uPoints, vPoints, minW, drawingVisible[0]);
		if (!areDrawablesValid) {
			canvas.addDrawable(diamond);
			canvas.addDrawable(shadowDiamond);
			areDrawablesValid = true;
		}
	}
}
