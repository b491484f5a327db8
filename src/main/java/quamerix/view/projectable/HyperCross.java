/*
 * Builds a one-point cross marker and, when shadows is true, a second cross of width shadowWidth
 * in the shadow layer, linked to the first. Every constructor ends in the Point3D one, which
 * stores the point as the only entry of pointsToProject. updateDrawable moves the main cross to
 * the projected position on each call and adds both crosses to the canvas once.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Cross;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperCross extends AbstractProjectable {
	private Cross cross;
	private Cross shadowCross;

	public HyperCross(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Enumeration vectors) {
		// Only the first enumerated vector is taken.
		this(parent, layer, color, shadows, shadowColor, shadowWidth, size,
				Point3D.create(vectors.nextElement()));
	}


	public HyperCross(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			HepRepPoint point) {
		this(parent, layer, color, shadows, shadowColor,
				shadowWidth, size, Point3D.create(point));
	}

	public HyperCross(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Point3D point) {
		super(parent, (int) layer, color, shadowColor, AbstractRepresentation.PICK_COLOR, null);

		pointsToProject = new Point3D[1];
		pointsToProject[0] = point;
		cross = new Cross(this, drawLayer, size);
		if (shadows) {
			shadowCross = new Cross(this, shadowLayer, shadowWidth);
			shadowCross.setLink(cross);
			shadowCross.setShadow(true);
		}
	}

	public void updateDrawable(double u, double v, double w,
			boolean drawingVisible, QuameRixCanvas canvas) {
		// The shadow cross gets no coordinates here; it follows the main cross through its link.
		cross.update(u, v, w, drawingVisible);
		if (!areDrawablesValid) {
			canvas.addDrawable(cross);
			canvas.addDrawable(shadowCross);
			areDrawablesValid = true;
		}
	}
}
