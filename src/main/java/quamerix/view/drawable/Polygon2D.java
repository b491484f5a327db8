package quamerix.view.drawable;

import quamerix.view.pipe.Projectable;

import java.awt.Color;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Definition of a polygon: a closed polyline (its last point repeats the
 * first), filled with the projectable's fill color when it has one.
 */
public class Polygon2D extends Polyline2D {

  public Polygon2D(Projectable map, int layer, int numberOfPoints,
		   double width) {
    super(map, layer, numberOfPoints, width);
  }

  /**
   * The fill is left out in fast mode and while some point is not visible.
   */
  public final void draw(VectorGraphics vg, boolean fast,
			 boolean selected) {
    Color fill = getProjectable().getFillColor(selected);
    if (!fast && fill != null && isWhole()) {
      vg.setColor(fill);
      vg.fillPolygon(uPoints, vPoints, numberOfPoints);
    }
    super.draw(vg, fast, selected);
  }
}
