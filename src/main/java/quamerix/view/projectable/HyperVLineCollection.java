/*
 * Draws a vertical line marker at every point of a collection through one VLineCollection
 * drawable, with an optional linked frame collection on the shadow layer. The constructor converts
 * each element with Point3D.create into pointsToProject and allocates matching u and v buffers.
 * updateDrawables copies the projected coordinates into those buffers and finds the smallest
 * depth. It then updates the drawable and adds the drawables to the canvas on its first call only.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.VLineCollection;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class HyperVLineCollection extends AbstractProjectable {

   // Drawables
   private VLineCollection vLine;
   private VLineCollection shadowVLine;

   protected int numberOfPoints;
   protected double[] uPoints;
   protected double[] vPoints;
   protected double minW;

   public HyperVLineCollection(TreeNode nodeReference, double layer,
         Color color, boolean frame, Color frameColor, double frameWidth,
         double width, Collection points) {

      super(nodeReference, (int) layer, color, frameColor,
            AbstractRepresentation.PICK_COLOR, null);

      Vector v = new Vector();
      Iterator i = points.iterator();
      while (i.hasNext()) {
         v.addElement(Point3D.create(i.next()));
      }

      // The u and v buffers take this length, so an update must not carry more points than this.
      numberOfPoints = v.size();

      pointsToProject = new Point3D[numberOfPoints];
      v.copyInto(pointsToProject);

      uPoints = new double[numberOfPoints];
      vPoints = new double[numberOfPoints];

      vLine = new VLineCollection(this, drawLayer, width);
      if (frame) {
         shadowVLine = new VLineCollection(this, shadowLayer, frameWidth);
         shadowVLine.setLink(vLine);
         shadowVLine.setShadow(true);
      }
   }

   public void updateDrawables(int numberOfPoints, double[] us, double[] vs,
         double[] ws, boolean[] visible, QuameRixCanvas hepRcanvas) {

      // Seeding with Double.MAX_VALUE lets the first depth win. ws of 2.0, 7.0, 1.2 gives 1.2, and
      // with zero points the value stays MAX_VALUE.
      minW = Double.MAX_VALUE;
      for (int i = 0; i < numberOfPoints; i++) {
         uPoints[i] = us[i];
         vPoints[i] = vs[i];
         if (ws[i] < minW) {
            minW = ws[i];
         }
      }

      // The visibility of all the lines is taken from the first point's flag only.
      vLine.update(uPoints, vPoints, minW, visible[0]);

      // Registration with the canvas happens once, guarded by areDrawablesValid.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(vLine);
         hepRcanvas.addDrawable(shadowVLine);
         areDrawablesValid = true;
      }
   }
}
