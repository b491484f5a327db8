/*
 * Builds a one-point horizontal-line marker, plus a linked shadow line of width shadowWidth in the
 * shadow layer when shadows is true. The Enumeration and HepRepPoint constructors convert to a
 * Point3D and delegate. updateDrawable moves the main line to the projected coordinates on each
 * call and adds both lines to the canvas on the first call.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.HLine;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperHLine extends AbstractProjectable {
	private HLine hLine;
	private HLine shadowHLine;

	public HyperHLine(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Enumeration vectors) {
		// Uses only the first enumerated element.
		this(parent, layer, color, shadows, shadowColor,
				shadowWidth, size, Point3D.create(vectors.nextElement()));
	}


	public HyperHLine(TreeNode parent,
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

	public HyperHLine(TreeNode parent,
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
		hLine = new HLine(this, drawLayer, size);
		if (shadows) {
			shadowHLine = new HLine(this, shadowLayer, shadowWidth);
			shadowHLine.setLink(hLine);
			shadowHLine.setShadow(true);
		}
	}

	public void updateDrawable(double u, double v, double w,
			boolean drawingVisible, QuameRixCanvas canvas) {
		// The shadow line receives no coordinates here; it is tied to the main line through
		// setLink.
		hLine.update(u, v, w, drawingVisible);
		if (!areDrawablesValid) {
			canvas.addDrawable(hLine);
			canvas.addDrawable(shadowHLine);
			areDrawablesValid = true;
		}
	}
}
