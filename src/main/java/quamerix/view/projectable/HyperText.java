/*
 * Places a text label at a 3D position using a single Label2D, which carries the alignment, font,
 * optional banner, rotation angle, border and the HepRep flag. A HepRep label projects two points,
 * the origin and then the label position, while a plain label projects only its position.
 * updateDrawable moves the label to the projected position, and one overload also resets its
 * alignment. Both overloads add the label to the canvas on the first call only. No shadow drawable
 * is made. borderColor goes to the superclass in the slot where the marker classes pass their
 * frame colour.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Label2D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.awt.Font;

import org.freehep.graphics2d.TagString;

public class HyperText extends AbstractProjectable {

   // Drawables
   private Label2D text;
   private boolean isHepRepLabel;

   public HyperText(TreeNode node, double layer, Color color, double x,
         double y, double z, int hAlign, int vAlign, TagString tagString,
         Font font, boolean inBanner, Color bannerColor, double angle,
         boolean hasBorder, Color borderColor, boolean isHepRepLabel) {

      // The layer is truncated to int before being passed up.
      super(node, (int) layer, color, borderColor,
            AbstractRepresentation.PICK_COLOR, null);

      this.isHepRepLabel = isHepRepLabel;

      // HepRep labels also project the origin, the label position being
      // point 1
      if (isHepRepLabel()) {
         // Index 0 is the origin and index 1 is the label position, so setLabelOffset works on
         // index 1.
         pointsToProject = new Point3D[2];
         pointsToProject[0] = new Point3D(0.0, 0.0, 0.0);
         pointsToProject[1] = new Point3D(x, y, z);
      } else {
         pointsToProject = new Point3D[1];
         pointsToProject[0] = new Point3D(x, y, z);
      }

      text = new Label2D(this, drawLayer, hAlign, vAlign, tagString, font,
            inBanner, bannerColor, angle, hasBorder, isHepRepLabel);

   }

   /**
    * Defaults isHepRepLabel to false, so only the label position is projected.
    */
   public HyperText(TreeNode node, double layer, Color color, double x,
         double y, double z, int hAlign, int vAlign, TagString tagString,
         Font font, boolean inBanner, Color bannerColor, double angle,
         boolean hasBorder, Color borderColor) {
      this(node, layer, color, x, y, z, hAlign, vAlign, tagString, font,
            inBanner, bannerColor, angle, hasBorder, borderColor, false);
   }

   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas) {
      text.update(x, y, z, visible);

      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(text);
         areDrawablesValid = true;
      }
   }

   /**
    * Works like the overload above, but also applies the new horizontal and vertical alignment on
    * every update.
    */
   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas, int hAlign, int vAlign) { 
      text.update(x, y, z, visible, hAlign, vAlign);

      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(text);
         areDrawablesValid = true;
      }
   }

   /**
    * Shifts point 1 in place in x and y only. A label at (10, 5, 0) with an offset of (2, -1)
    * moves to (12, 4, 0). This needs the two-point HepRep layout, because a plain label has no
    * index 1 and the call throws ArrayIndexOutOfBoundsException.
    */
   public void setLabelOffset(double x, double y) {
      pointsToProject[1].x += x;
      pointsToProject[1].y += y;
   }

   public boolean isHepRepLabel() {
      return isHepRepLabel;
   }

   /**
    * Returns the drawable the label was built with.
    */
   public Label2D getText() {
      return text;
   }
}
