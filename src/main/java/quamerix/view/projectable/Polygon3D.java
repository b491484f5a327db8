/*
 * Turns a sequence of 3D vertices into a closed outline drawn by one Polygon2D, with an optional
 * fill colour and an optional frame polygon on the shadow layer that is linked to the main one.
 * Both constructors add a copy of the first vertex when the last vertex differs, so the projected
 * ring closes. One constructor takes parallel coordinate arrays and the other takes a collection
 * converted with Point3D.create. updateDrawables copies each projected point and its visibility
 * into reusable buffers, finds the nearest depth and whether any point is visible, and passes all
 * of this to Polygon2D. It registers the drawables with the canvas only on its first call.
 */
package quamerix.view.projectable;

import quamerix.util.Point3D;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.Polygon2D;
import quamerix.view.representation.AbstractRepresentation;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Polygon3D extends AbstractProjectable {

   protected Polygon2D polygon2D;
   protected Polygon2D polygon2Dshadow;

   protected int numberOfPoints;
   protected double[] uPoints;
   protected double[] vPoints;
   protected boolean[] visiblePoints;
   protected boolean visible;
   protected double minW;

   public Polygon3D(TreeNode node, int layer, double width,
         double shadowWidth, Color color, Color shadowColor, Color pickColor,
         double[] x, double[] y, double[] z, boolean isFill, Color fillColor) {

      // The fill colour is forwarded only when isFill is true, and null is passed otherwise.
      super(node, layer, color, shadowColor, pickColor, (isFill ? fillColor
            : null));

      // close the polygon if the last point differs from the first
      numberOfPoints = x.length;
      // All three arrays must be non-empty and of equal length, since x[numberOfPoints - 1] and y,
      // z at the same index are read. For x = {0, 4, 4}, y = {0, 0, 3}, z = {0, 0, 0} the last
      // point differs from the first, so numberOfPoints becomes 4.
      boolean addClosingPoint = false;
      if ((x[numberOfPoints - 1] != x[0]) || (y[numberOfPoints - 1] != y[0])
          || (z[numberOfPoints - 1] != z[0])) {
         numberOfPoints++;
         addClosingPoint = true;
      }

      uPoints = new double[numberOfPoints];
      vPoints = new double[numberOfPoints];

      visiblePoints = new boolean[numberOfPoints];

      pointsToProject = new Point3D[numberOfPoints];
      // The loop is bounded by x.length rather than numberOfPoints, which leaves the extra closing
      // slot for the step below.
      for (int i = 0; i < x.length; i++) {
         pointsToProject[i] = new Point3D(x[i], y[i], z[i]);
      }

      if (addClosingPoint) {
         // Repeats vertex 0 in the last slot. In the example above, index 3 becomes (0, 0, 0).
         pointsToProject[numberOfPoints - 1] = new Point3D(x[0], y[0], z[0]);
      }

      polygon2D = new Polygon2D(this, drawLayer, numberOfPoints, width);
      // The frame polygon is made only for a positive shadowWidth, and it is created with a point
      // count of 0.
      if (shadowWidth > 0) {
         polygon2Dshadow = new Polygon2D(this, shadowLayer, 0, shadowWidth);
         polygon2Dshadow.setShadow(true);
         polygon2Dshadow.setLink(polygon2D);
      }
   }

   public Polygon3D(TreeNode node, double layer, Color lineColor,
         boolean hasFrame, Color frameColor, double frameWidth,
         String lineStyle, double lineWidth, boolean isFill, Color fillColor,
         Collection points) {

      // The layer is truncated to int, and the fill colour is passed only when isFill is set.
      // lineStyle is accepted but not used in this constructor.
      super(node, (int) layer, lineColor, frameColor,
            AbstractRepresentation.PICK_COLOR, (isFill ? fillColor : null));

      Vector v = new Vector();
      Iterator it = points.iterator();
      while (it.hasNext()) {
         v.addElement(it.next());
      }

      // close the polygon if the last point differs from the first
      numberOfPoints = v.size();
      boolean addClosingPoint = false;
      // Closure is checked with the raw elements' own equals before they are converted to Point3D,
      // so the outcome depends on that type's equality. An empty collection makes elementAt(-1)
      // throw.
      if (!v.elementAt(numberOfPoints - 1).equals(v.elementAt(0))) {
         numberOfPoints++;
         addClosingPoint = true;
      }

      uPoints = new double[numberOfPoints];
      vPoints = new double[numberOfPoints];

      visiblePoints = new boolean[numberOfPoints];

      pointsToProject = new Point3D[numberOfPoints];

      // The loop is bounded by v.size(), so the closing slot, if added, is filled separately
      // below.
      for (int i = 0; i < v.size(); i++) {
         pointsToProject[i] = Point3D.create(v.elementAt(i));
      }
      if (addClosingPoint) {
         pointsToProject[numberOfPoints - 1] = Point3D.create(v
               .elementAt(0));
      }

      polygon2D = new Polygon2D(this, drawLayer, numberOfPoints, lineWidth);
      if (hasFrame) {
         // The frame polygon is created only when hasFrame is true, with a point count of 0 and
         // frameWidth as its width.
         polygon2Dshadow = new Polygon2D(this, shadowLayer, 0, frameWidth);
         polygon2Dshadow.setShadow(true);
         polygon2Dshadow.setLink(polygon2D);
      }
   }

   public void updateDrawables(int numberOfPoints, double[] us, double[] vs,
         double[] ws, boolean[] visible, QuameRixCanvas hepRcanvas) {

      // The minimum depth starts at Double.MAX_VALUE. For ws of 3.0, 1.0, 2.0 it ends at 1.0.
      minW = Double.MAX_VALUE;
      // The polygon counts as visible if any point is. Flags false, true, false give true, and
      // each point's own flag is still kept in visiblePoints.
      this.visible = false;
      for (int i = 0; i < numberOfPoints; i++) {
         uPoints[i] = us[i];
         vPoints[i] = vs[i];
         visiblePoints[i] = visible[i];
         this.visible = this.visible || visible[i];
         if (ws[i] < minW) {
            minW = ws[i];
         }
      }

      polygon2D.update(uPoints, vPoints, visiblePoints, minW, this.visible);

      // areDrawablesValid ensures the polygon and its frame are added to the canvas once.
      if (!areDrawablesValid) {
         hepRcanvas.addDrawable(polygon2D);
         hepRcanvas.addDrawable(polygon2Dshadow);
         areDrawablesValid = true;
      }
   }
}
