/*
 * Wraps one 3D point as a projectable that draws a square marker, with an optional frame square on
 * the shadow layer that is linked to the main square and marked as a shadow. All three
 * constructors end in the Point3D one. updateDrawable receives the projected position of
 * pointsToProject[0], moves the square there, and registers the drawables with the canvas on its
 * first call only.
 */
package quamerix.view.projectable;

import hep.graphics.heprep.HepRepPoint;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Square;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Enumeration;

public class HyperSquare extends AbstractProjectable {

   // Drawables
   private Square square;
   private Square shadowSquare;

   public HyperSquare(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Enumeration points) {
      // Only the first element is used. An empty enumeration makes nextElement throw
      // NoSuchElementException.
      this(node, layer, color, frame, frameColor, frameWidth, width,
            Point3D.create(points.nextElement()));
   }

   public HyperSquare(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, HepRepPoint point) {
      this(node, layer, color, frame, frameColor, frameWidth, width, Point3D
            .create(point));
   }

   public HyperSquare(TreeNode node, double layer, Color color, boolean frame,
         Color frameColor, double frameWidth, double width, Point3D point) {

      // The double layer is truncated to int, so a layer of 2.7 becomes 2.
      super(node, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      pointsToProject = new Point3D[1];
      pointsToProject[0] = point;
      
      square = new Square(this, drawLayer, width);

      if (frame) {
         shadowSquare = new Square(this, shadowLayer, frameWidth);
         shadowSquare.setLink(square);
         shadowSquare.setShadow(true);
      }
   }

   public void updateDrawable(double x, double y, double z, boolean visible,
         QuameRixCanvas hepRcanvas) {

      square.update(x, y, z, visible);

      // areDrawablesValid makes registration happen once, so repeated updates do not add the
      // square to the canvas again.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(square);
         hepRcanvas.addDrawable(shadowSquare);
         areDrawablesValid = true;
      }
   }

}
