/*
 * Builds a one-point diamond marker, with an optional shadow diamond of width shadowWidth in the
 * lower shadow layer, linked to the main one. The Enumeration and HepRepPoint constructors convert
 * their input to a Point3D and delegate. On each projection, updateDrawable places the main
 * diamond at the projected u, v and w, and the first call also adds both diamonds to the canvas.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Diamond;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperDiamond extends AbstractProjectable {
	private Diamond diamond;
	private Diamond shadowDiamond;

	public HyperDiamond(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Enumeration vectors) {
		// Takes only the first element of the enumeration.
		this(parent, layer, color, shadows, shadowColor, shadowWidth, size,
				Point3D.create(vectors.nextElement()));
	}

	public HyperDiamond(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			HepRepPoint point) {
		this(parent, layer, color, shadows, shadowColor, shadowWidth, size, Point3D.create(point));
	}

	public HyperDiamond(TreeNode parent,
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

		// Uses size for the main diamond, while the shadow diamond below is built with shadowWidth
		// instead.
		diamond = new Diamond(this, drawLayer, size);

		if (shadows) {
			shadowDiamond = new Diamond(this, shadowLayer, shadowWidth);
			shadowDiamond.setLink(diamond);
			shadowDiamond.setShadow(true);
		}
	}

	public void updateDrawable(double u, double v, double w,
			boolean drawingVisible, QuameRixCanvas canvas) {
		diamond.update(u, v, w, drawingVisible);
		if (!areDrawablesValid) {
			canvas.addDrawable(diamond);
			canvas.addDrawable(shadowDiamond);
			areDrawablesValid = true;
		}
	}
}
