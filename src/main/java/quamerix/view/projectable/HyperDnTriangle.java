/*
 * Builds a one-point downward-triangle marker, with an optional shadow copy of width shadowWidth
 * in the lower shadow layer. The overloads reduce an Enumeration or a HepRepPoint to a Point3D and
 * end in the last constructor. updateDrawable moves the main triangle to each new projected
 * position and adds both triangles to the canvas on the first call only.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.DnTriangle;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperDnTriangle extends AbstractProjectable {
	private DnTriangle dnTriangle;
	private DnTriangle shadowDnTriangle;

	public HyperDnTriangle(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Enumeration vectors) {
		// Only the first element is read from the enumeration.
		this(parent, layer, color, shadows, shadowColor, shadowWidth, size,
				Point3D.create(vectors.nextElement()));
	}


	public HyperDnTriangle(TreeNode parent,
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

	public HyperDnTriangle(TreeNode parent,
			double layer,
			Color color,
			boolean shadows,
			Color shadowColor,
			double shadowWidth,
			double size,
			Point3D point) {
		// Truncates the layer to int and uses shadowColor as the shadow colour; no fill colour is
		// set.
		super(parent, (int) layer, color, shadowColor, AbstractRepresentation.PICK_COLOR, null);

		pointsToProject = new Point3D[1];
		pointsToProject[0] = point;
		dnTriangle = new DnTriangle(this, drawLayer, size);
		if (shadows) {
			shadowDnTriangle = new DnTriangle(this, shadowLayer, shadowWidth);
			shadowDnTriangle.setLink(dnTriangle);
			shadowDnTriangle.setShadow(true);
		}
	}

	public void updateDrawable(double u, double v, double w,
			boolean drawingVisible, QuameRixCanvas canvas) {
		// Only the main triangle is updated; the shadow follows it through setLink.
		dnTriangle.update(u, v, w, drawingVisible);
		if (!areDrawablesValid) {
			canvas.addDrawable(dnTriangle);
			canvas.addDrawable(shadowDnTriangle);
			areDrawablesValid = true;
		}

	}
}
