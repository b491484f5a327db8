/*
 * Wraps one 3D point as a projectable that draws a star marker, with an optional frame star on the
 * shadow layer that is linked to the main star and flagged as a shadow. The Enumeration and
 * HepRepPoint constructors convert their input with Point3D.create and pass it to the Point3D
 * constructor. updateDrawable moves the star to the projected position and adds the drawables to
 * the canvas on its first call only.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Star;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperStar extends AbstractProjectable {

   // Drawables
   private Star star;
   private Star shadowStar;

   public HyperStar(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Enumeration points) {
      // Only the first element of the enumeration is read. If it is empty, nextElement throws
      // NoSuchElementException.
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(points.nextElement()));
   }

   public HyperStar(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, HepRepPoint point) {
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(point));
   }

   public HyperStar(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Point3D point) {
      // The layer is truncated to int, so 3.9 becomes layer 3.
      super(node, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      pointsToProject = new Point3D[1];
      pointsToProject[0] = point;

      star = new Star(this, drawLayer, width);
      if (frame) {
         shadowStar = new Star(this, shadowLayer, frameWidth);
         shadowStar.setLink(star);
         shadowStar.setShadow(true);
      }
   }

   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas) {

      star.update(x, y, z, visible);

      // The areDrawablesValid flag keeps later updates from adding the stars to the canvas again.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(star);
         hepRcanvas.addDrawable(shadowStar);
         areDrawablesValid = true;
      }
   }

}
