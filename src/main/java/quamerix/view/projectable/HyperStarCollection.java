/*
 * Draws a star marker at every point of a collection through one StarCollection drawable, with an
 * optional linked frame collection on the shadow layer. The constructor converts each element with
 * Point3D.create into pointsToProject and allocates u and v buffers of the same length. Each
 * updateDrawables call copies the projected coordinates into those buffers and takes the smallest
 * depth. It then updates the drawable and adds the drawables to the canvas only on the first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.StarCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperStarCollection extends AbstractProjectable {

   // Drawables
   private StarCollection star;
   private StarCollection shadowStar;

   protected int numberOfPoints;
   protected double[] uPoints;
   protected double[] vPoints;
   protected double minW;

   public HyperStarCollection(TreeNode nodeReference, double layer,
         Color color, boolean frame, Color frameColor, double frameWidth,
         double width, Collection points) {

      super(nodeReference, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      Vector v = new Vector();
      Iterator i = points.iterator();
      while (i.hasNext()) {
         v.addElement(Point3D.create(i.next()));
      }

      // This count fixes the buffer lengths, so updates must not pass more points than the
      // collection held.
      numberOfPoints = v.size();

      pointsToProject = new Point3D[numberOfPoints];
      v.copyInto(pointsToProject);

      uPoints = new double[numberOfPoints];
      vPoints = new double[numberOfPoints];

      star = new StarCollection(this, drawLayer, width);
      if (frame) {
         shadowStar = new StarCollection(this, shadowLayer, frameWidth);
         shadowStar.setLink(star);
         shadowStar.setShadow(true);
      }
   }

   public void updateDrawables(int numberOfPoints, double[] us, double[] vs,
         double[] ws, boolean[] visible, QuameRixCanvas hepRcanvas) {

      // The running minimum starts at Double.MAX_VALUE. For ws of 4.0, 2.5, 6.0 it ends at 2.5,
      // and with no points it stays at MAX_VALUE.
      minW = Double.MAX_VALUE;
      for (int i = 0; i < numberOfPoints; i++) {
         uPoints[i] = us[i];
         vPoints[i] = vs[i];
         if (ws[i] < minW) {
            minW = ws[i];
         }
      }

      // The first point's visibility flag stands for the whole collection.
      star.update(uPoints, vPoints, minW, visible[0]);

      // Registration is done once, guarded by areDrawablesValid.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(star);
         hepRcanvas.addDrawable(shadowStar);
         areDrawablesValid = true;
      }
   }
}
