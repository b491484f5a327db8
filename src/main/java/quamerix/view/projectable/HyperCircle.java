/*
 * Builds a one-point circle marker, with an optional wider shadow circle in the lower shadow
 * layer. The constructors reduce an Enumeration or a HepRepPoint to one Point3D. The projection
 * step then calls updateDrawable with that point's coordinates, which moves the main circle and,
 * on the first call only, adds both circles to the canvas.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Circle;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperCircle extends AbstractProjectable {
	private Circle circle;
	private Circle shadowCircle;

	public HyperCircle(TreeNode parent,
			double layer,
			Color color,
			boolean marksLayerFrame,
			Color marksLayerFrameColor,
			double marksLayerFrameWidth,
			double size,
			Enumeration vectors) {
		// Only the first element of the enumeration is used; any further elements are ignored.
		this(parent, layer, color, marksLayerFrame, marksLayerFrameColor,
				marksLayerFrameWidth, size, Point3D.create(vectors.nextElement()));
	}

	public HyperCircle(TreeNode parent,
			double layer,
			Color color,
			boolean marksLayerFrame,
			Color marksLayerFrameColor,
			double marksLayerFrameWidth,
			double size,
			HepRepPoint point) {
		this(parent, layer, color, marksLayerFrame, marksLayerFrameColor,
				marksLayerFrameWidth, size, Point3D.create(point));
	}

	public HyperCircle(TreeNode parent,
			double layer,
			Color color,
			boolean marksLayerFrame,
			Color marksLayerFrameColor,
			double marksLayerFrameWidth,
			double size,
			Point3D point) {
		// The layer is truncated to int, the frame colour becomes the shadow colour and no fill
		// colour is set.
		super(parent, (int) layer, color, marksLayerFrameColor, AbstractRepresentation.PICK_COLOR, null);

		pointsToProject = new Point3D[1];
		pointsToProject[0] = point;
		circle = new Circle(this, drawLayer, size);
		if (marksLayerFrame) {
			shadowCircle = new Circle(this, shadowLayer, marksLayerFrameWidth);
			shadowCircle.setShadow(true);
			// Only the main circle receives coordinates in updateDrawable; the shadow is tied to
			// it through this link.
			shadowCircle.setLink(circle);
		}
	}

	public void updateDrawable(double u, double v, double w,
			boolean drawingVisible, QuameRixCanvas canvas) {
		circle.update(u, v, w, drawingVisible);
		if (!areDrawablesValid) {
			canvas.addDrawable(circle);
			canvas.addDrawable(shadowCircle);
			areDrawablesValid = true;
		}
	}
}
