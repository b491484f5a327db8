/*
 * Contract for items drawn onto a VectorGraphics surface, with optional shadow drawing, a link to
 * another Drawable, a w value, a source Projectable, and polygon, bounding-box and visibility
 * queries.
 */
package quamerix.view.pipe;

import quamerix.util.Polygon;

import java.awt.Rectangle;

import org.freehep.graphics2d.VectorGraphics;

public interface Drawable 
{
  public void destroy();
  public void setShadow(boolean isShadow);
  public boolean isShadow();
  public void setLink(Drawable link);
  public Drawable getLink();
  public void draw(VectorGraphics vg, boolean fast, boolean selection);
  public void drawShadow(VectorGraphics vg, Drawable dr);

  public Projectable getProjectable();
  public double getW();
  public boolean isInPolygon(Polygon polygon);
  public Rectangle getBoundingBox();
  public boolean isVisible();

}
