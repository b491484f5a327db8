/*
 * Base class for projectable shapes: it holds the tree node, four colours, the input points and
 * two sort keys that combine an outer layer with a fixed draw and shadow order. Subclasses fill
 * pointsToProject and build their drawables. They then override updateDrawable or updateDrawables
 * to receive projected coordinates and hand their drawables to the canvas once.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.pipe.Projectable;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.io.Serializable;

public abstract class AbstractProjectable implements Projectable, Serializable {
	protected TreeNode node;
	protected Color color;
	protected Color fillColor;
	protected Color shadowColor;
	protected Color pickColor;
	/**
	 * Stays false until a subclass has added its drawables to the canvas; the subclass then sets
	 * it, so the drawables are added only once.
	 */
	protected boolean areDrawablesValid;
	protected int drawLayer = 100;
	protected int shadowLayer = 50;
	protected Point3D [] pointsToProject;
	protected AbstractProjectable(TreeNode parent,
			int bigLayer, Color aCol,
			Color shadCol, Color pickCol, Color fillC) {
		// the outer layer goes into the upper bits, the draw/shadow order into the lower ones
		drawLayer |= bigLayer << 16;
		// Example: bigLayer 3 gives 3 << 16 = 196608, so drawLayer becomes 196708 and shadowLayer
		// 196658, which keeps the shadow just below its own shape.
		shadowLayer |= bigLayer << 16;

		color = aCol;
		shadowColor = shadCol;
		pickColor = pickCol;
		fillColor = fillC;

		node = parent;
		areDrawablesValid = false;
	}

	public void destroy() {
		if (node != null) {
			node.destroy();
			node = null;
		}
		pointsToProject = null;
	}

	/**
	 * In picking mode only a picked node keeps its own colour; any other node gets pickColor.
	 */
	public Color getColor(boolean pickingMode) {
		if (pickingMode && !getTreeNode().isPicked()) {
			return pickColor;
		} else {
			return color;
		}
	}

	public Color getFillColor(boolean pickingMode) {
		if (pickingMode && !getTreeNode().isPicked()) {
			return null;
		} else {
			return fillColor;
		}
	}


	public Color getShadowColor() {
		return shadowColor;
	}

	public Point3D [] getPointsToProject() {
		return pointsToProject;
	}

	public TreeNode getTreeNode() {
		return node;
	}

	public void updateDrawables(int size, double[] u, double[] v, double[] w,
			boolean[] drawingVisible, QuameRixCanvas canvas) {
		// Default that only reports on stderr; collection subclasses override it, and single-point
		// ones override updateDrawable instead.
		System.err.println("WARNING: updateDrawables(" + size + ") was called on "
				+ this.getClass() + " but is not implemented.");
	}

	public void updateDrawable(double u, double v, double w, boolean drawingVisible,
			QuameRixCanvas canvas) {
		System.err.println("WARNING: updateDrawables() was called on "
				+ this.getClass() + " but is not implemented.");
	}

}
