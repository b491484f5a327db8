/*
 * Places a text label at a single projected point. The only point to project is the origin.
 * updateDrawable forwards the projected position and visibility to the Text2D drawable and adds
 * that drawable to the canvas the first time it is called.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Text2D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.awt.Font;

import org.freehep.graphics2d.TagString;

public class Text extends AbstractProjectable {
    private Text2D text;

    public Text(TreeNode treeNode, double priority, Color fontColor, Font font,
	    double scale, double centerPlacement, int textJustification,
	    int textPlacement, TagString textTagString, boolean hasTextFrame,
	    Color frameColor, double textLineWidth, boolean hasTextBanner,
	    Color bannerColor, boolean hasTextRotates) {
	// The banner colour goes into the superclass's second colour slot, and the pick colour is
	// always the shared representation pick colour.
	super(treeNode, (int) priority, fontColor, bannerColor,
		AbstractRepresentation.PICK_COLOR, null);
	pointsToProject = new Point3D[1];
	pointsToProject[0] = new Point3D(0, 0, 0);
	text = new Text2D(this, drawLayer, scale, centerPlacement,
		textJustification, textPlacement, textTagString, font,
		hasTextFrame, frameColor, textLineWidth, hasTextBanner,
		hasTextRotates);
    }

    public void updateDrawable(double x, double y, double z, boolean visible,
	    QuameRixCanvas canvas) {
	// The z value is passed through together with x and y, and the flag below keeps the canvas
	// from getting a duplicate drawable.
	text.update(x, y, z, visible);
	if (!areDrawablesValid) {
	    canvas.addDrawable(text);
	    areDrawablesValid = true;
	}
    }
}
