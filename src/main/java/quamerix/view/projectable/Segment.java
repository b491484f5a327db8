/*
 * Projects a two-point line segment. It stores the two endpoints, builds the main line drawable
 * and, when the shadow width is positive, a linked shadow line. On each update the line gets both
 * projected endpoints and their mean depth, and both drawables are added to the canvas on the
 * first update only.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Line;
import quamerix.view.store.TreeNode;

import java.awt.Color;

public class Segment extends AbstractProjectable {
    private Line line;
    private Line shadowLine;

    public Segment(TreeNode treeNode, int layer, Color lineColor,
	    Color shadowColor, Color pickColor, int width, int shadowWidth,
	    double x1, double y1, double z1, double x2, double y2, double z2) {
	super(treeNode, layer, lineColor, shadowColor, pickColor, null);
	pointsToProject = new Point3D[2];
	pointsToProject[0] = new Point3D(x1, y1, z1);
	pointsToProject[1] = new Point3D(x2, y2, z2);
	line = new Line(this, drawLayer, width);
	if (shadowWidth > 0) {
	    shadowLine = new Line(this, shadowLayer, shadowWidth);
	    shadowLine.setShadow(true);
	    shadowLine.setLink(line);
	}
    }

    public void updateDrawables(int length, double u[], double v[], double w[],
	    boolean visible[], QuameRixCanvas canvas) {
	// Depth is the mean of the two endpoint depths, so w = 2 and w = 4 give 3. Visibility is taken
	// from the first endpoint alone.
	line.update(u[0], v[0], u[1], v[1], (w[0] + w[1]) / 2, visible[0]);
	// The flag stops the line and its shadow from being added to the canvas again on later
	// updates.
	if (!areDrawablesValid) {
	    canvas.addDrawable(line);
	    canvas.addDrawable(shadowLine);
	    areDrawablesValid = true;
	}
    }
}
