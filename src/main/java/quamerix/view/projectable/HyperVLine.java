/*
 * Wraps one 3D point as a projectable that draws a vertical line marker, with an optional frame
 * line on the shadow layer that is linked to the main line and flagged as a shadow. The
 * Enumeration and HepRepPoint constructors convert their input and delegate to the Point3D
 * constructor. updateDrawable moves the line to the projected position and adds the drawables to
 * the canvas on its first call only.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.VLine;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperVLine extends AbstractProjectable {

   // Drawables
   private VLine vLine;
   private VLine shadowVLine;

   public HyperVLine(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Enumeration points) {
      // Only the first element is taken. An empty enumeration throws NoSuchElementException.
      this(node, layer, color, frame, frameColor, frameWidth, width,
            Point3D.create(points.nextElement()));
   }

   public HyperVLine(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, HepRepPoint point) {
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(point));
   }

   public HyperVLine(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Point3D point) {

      // The layer is truncated to int, so 4.2 becomes layer 4.
      super(node, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      pointsToProject = new Point3D[1];
      pointsToProject[0] = point;

      vLine = new VLine(this, drawLayer, width);
      if (frame) {
         shadowVLine = new VLine(this, shadowLayer, frameWidth);
         shadowVLine.setLink(vLine);
         shadowVLine.setShadow(true);
      }
   }

   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas) {

      vLine.update(x, y, z, visible);

      // The flag stops later updates from adding the lines to the canvas again.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(vLine);
         hepRcanvas.addDrawable(shadowVLine);
         areDrawablesValid = true;
      }
   }

}
