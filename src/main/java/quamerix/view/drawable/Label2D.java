package quamerix.view.drawable;

import quamerix.util.Geometry;
import quamerix.util.Polygon;
import quamerix.view.pipe.Projectable;

import java.awt.Color;
import java.awt.Font;

import org.freehep.graphics2d.TagString;
import org.freehep.graphics2d.VectorGraphics;

/**
 * A Text2D placed at its projected point (u, v in pixels) instead of by
 * fractions of the clip area. The border takes the projectable's shadow
 * color.
 */
public class Label2D extends Text2D {

private Color bannerColor;
private double angle;
private boolean isHepRepLabel;

public Label2D(
    Projectable projectable,
    int layer,
    int hAlign,
    int vAlign,
    TagString string,
    Font font,
    boolean inBanner,
    Color bannerColor,
    double angle,
    boolean hasBorder,
    boolean isHepRepLabel) {
  super(projectable,layer,0,0,hAlign,vAlign,string,font,hasBorder,
      projectable.getShadowColor(),1.0,inBanner,isHepRepLabel);
  this.bannerColor = bannerColor;
  this.angle = angle;
  this.isHepRepLabel = isHepRepLabel;
}

public double distance(double u, double v) {
  return Geometry.distance(u, v, this.u, this.v);
}

/**
 * The text is turned by angle degrees, counter-clockwise, about its point.
 */
public void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  vg.setColor(getProjectable().getColor(isSelection));
  vg.setFont(font);
  double theta = -Math.toRadians(angle);
  if (theta != 0) vg.rotate(theta,u,v);
  vg.drawString(string,u,v,
    hAlign,vAlign,framed,frameColor,frameWidth,banner,bannerColor);
  if (theta != 0) vg.rotate(-theta,u,v);
}

/**
 * As for Text2D, only HepRep labels are picked, at their point.
 */
public boolean isInPolygon(Polygon polygon) {
  return isHepRepLabel && polygon.contains(u,v);
}

public void update(double u, double v, double w, boolean isDrawable) {
  this.u = u;
  this.v = v;
  this.w = w;
  this.isVisible = isDrawable;
}

public void update(double u, double v, double w, boolean isDrawable,
    int hAlign, int vAlign) {
  update(u,v,w,isDrawable);
  this.hAlign = hAlign;
  this.vAlign = vAlign;
}

}
