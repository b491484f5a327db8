/*
 * Draws a tagged text string placed by fractions of the graphics clip area, with optional frame
 * and banner, in the projectable's color. draw turns the fractions into device coordinates and
 * saves them in u3d and v3d, which isInPolygon later tests, so selection works only after a draw.
 * There is no bounding box and no shadow, and update changes visibility only.
 */
package quamerix.view.drawable;

import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import org.freehep.graphics2d.TagString;
import org.freehep.graphics2d.VectorGraphics;

public class Text2D extends AbstractDrawable {

protected double u;
protected double v;
private double u3d;
private double v3d;
protected int hAlign;
protected int vAlign;
protected TagString string;
protected Font font;
boolean framed;
boolean banner;
Color frameColor;
double frameWidth;
/**
 * Only the longer constructor can set this; it gates isInPolygon.
 */
private boolean isHepRepText = false;

public Text2D(
    Projectable projectable,
    int layer,
    double u,
    double v,
    int hAlign,
    int vAlign,
    TagString string,
    Font font,
    boolean framed,
    Color frameColor,
    double frameWidth,
    boolean banner) {
  super(projectable,layer);
  this.u = u;
  this.v = v;
  this.hAlign = hAlign;
  this.vAlign = vAlign;
  this.string = string;
  this.font = font;
  this.framed = framed;
  this.frameColor = frameColor;
  this.frameWidth = frameWidth;
  this.banner = banner;
}

public Text2D(
    Projectable projectable,
    int layer,
    double u,
    double v, 
    int hAlign,
    int vAlign,
    TagString string,
    Font font,
    boolean framed,
    Color frameColor,
    double frameWidth,
    boolean banner,
    boolean isHepRepText) {
  
  this(projectable,layer,u,v,hAlign,vAlign,string,font,framed,frameColor,frameWidth,
      banner);
  this.isHepRepText = isHepRepText;
}

public double distance(double u, double v) {
  return 0.0;
}

public void draw(VectorGraphics vg, boolean fast, boolean isSelection) {
  // u and v are fractions of the clip area; v is measured from the bottom
  Rectangle r = vg.getClipBounds();
  // With clip (0, 0, 800, 600), u = 0.25 and v = 0.1 give u3d 200 and v3d 540.
  u3d = r.x + r.width*u;
  v3d = r.y + r.height - r.height*v;
  vg.setColor(getProjectable().getColor(isSelection));
  vg.setFont(font);
  vg.drawString(string,u3d,v3d,
    hAlign,vAlign,framed,frameColor,frameWidth,banner,
    getProjectable().getShadowColor());
}

public void drawShadow(VectorGraphics vg, Drawable link) {}


public Rectangle getBoundingBox() {
  return null;
}

public boolean isInPolygon(Polygon polygon) {
  // Both zero is treated as not yet drawn, so nothing is selected; otherwise only text marked
  // isHepRepText is tested, against the last drawn anchor point.
  if(u3d !=0 || v3d != 0){
    if(isHepRepText){
      return polygon.contains(u3d, v3d);
    }
  }
  return false;
}

/**
 * Position, font and text are fixed at construction; the u, v and w passed here are ignored.
 */
public void update(double u, double v, double w, boolean isDrawable) {
  this.isVisible  = isDrawable;
}

}
