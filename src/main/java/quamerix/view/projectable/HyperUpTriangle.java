/*
 * Wraps one 3D point as a projectable that draws an upward triangle marker, with an optional frame
 * triangle on the shadow layer that is linked to the main one and flagged as a shadow. Every
 * constructor leads to the Point3D one, the others first converting their input with
 * Point3D.create. updateDrawable moves the triangle to the projected position and registers the
 * drawables with the canvas on its first call only.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.UpTriangle;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperUpTriangle extends AbstractProjectable {

   // Drawables
   private UpTriangle upTriangle;
   private UpTriangle shadowUpTriangle;

   public HyperUpTriangle(TreeNode node, double layer, Color color,
         boolean frame, Color frameColor, double frameWidth, double width,
         Enumeration points) {
      // Consumes only the first element of the enumeration. An empty enumeration makes nextElement
      // throw NoSuchElementException.
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(points.nextElement()));
   }

   public HyperUpTriangle(TreeNode node, double layer, Color color,
         boolean frame, Color frameColor, double frameWidth, double width,
         HepRepPoint point) {
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(point));
   }

   public HyperUpTriangle(TreeNode node, double layer, Color color,
         boolean frame, Color frameColor, double frameWidth, double width,
         Point3D point) {

      // The double layer is cast to int, dropping any fraction, so 1.5 becomes layer 1.
      super(node, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      // A single projected point is enough because the marker is drawn around one position.
      pointsToProject = new Point3D[1];
      pointsToProject[0] = point;

      upTriangle = new UpTriangle(this, drawLayer, width);
      if (frame) {
         shadowUpTriangle = new UpTriangle(this, shadowLayer, frameWidth);
         shadowUpTriangle.setLink(upTriangle);
         shadowUpTriangle.setShadow(true);
      }
   }

   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas) {

      upTriangle.update(x, y, z, visible);

      // Guarded by areDrawablesValid, so the triangles are added to the canvas once and later
      // calls only move them.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(upTriangle);
         hepRcanvas.addDrawable(shadowUpTriangle);
         areDrawablesValid = true;
      }
   }

}
