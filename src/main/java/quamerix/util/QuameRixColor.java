package quamerix.util;

import java.awt.Color;

/**
 * QuameRixColor is a simple inherited color class with
 * a few instances for preferred colors.
 */
public class QuameRixColor extends Color {
  /**
   * These are the shared instances returned by the accessors below.
   */
  private static final QuameRixColor colorBlack = new QuameRixColor(0,0,0);
  private static final QuameRixColor colorBlue  = new QuameRixColor(0,0,255);
  private static final QuameRixColor colorCyan  = new QuameRixColor(0,255,255);
  private static final QuameRixColor colorDarkGray = new QuameRixColor(52,52,52);
  private static final QuameRixColor colorGray = new QuameRixColor(128,128,128);
  private static final QuameRixColor colorGreen = new QuameRixColor(0,255,0);
  private static final QuameRixColor colorLightGray = new QuameRixColor(192,192,192);
  private static final QuameRixColor colorMagenta = new QuameRixColor(255,0,255);
  private static final QuameRixColor colorOrange = new QuameRixColor(255,200,0);
  private static final QuameRixColor colorPink = new QuameRixColor(255,175,175);
  private static final QuameRixColor colorRed = new QuameRixColor(255,0,0);
  private static final QuameRixColor colorWhite = new QuameRixColor(255,255,255);
  private static final QuameRixColor colorYellow = new QuameRixColor(255,255,0);

  public QuameRixColor(int r,int g,int b) { super(r,g,b); }
  public QuameRixColor(int rgb) { super(rgb); }
  public QuameRixColor(Color color) {super(color.getRGB());}
  /**
   * Builds a color from a name through getRGB.
   */
  public QuameRixColor(String colorName) { this(getRGB(colorName)); }
  public static final QuameRixColor black() { return colorBlack; }
  public static final QuameRixColor blue() { return colorBlue; }
  public static final QuameRixColor cyan() { return colorCyan; }
  public static final QuameRixColor darkGray() { return colorDarkGray; }
  public static final QuameRixColor gray() { return colorGray; }
  public static final QuameRixColor green() { return colorGreen; }
  public static final QuameRixColor lightGray() { return colorLightGray; }
  public static final QuameRixColor yellow() { return colorYellow; }
  public static final QuameRixColor magenta() { return colorMagenta; }
  public static final QuameRixColor orange() { return colorOrange; }
  public static final QuameRixColor pink() { return colorPink; }
  public static final QuameRixColor red() { return colorRed; }
  public static final QuameRixColor white() { return colorWhite; }
  
  
  /**
   * Evaluates the integer representation of an @link java.awt.Color from
   * a given string containing the color name.
   */
  public static final int getRGB(String colorName) {
    // black, gray and the other names here are java.awt.Color's inherited constants, not the
    // fields above. So "darkGray" gives AWT's value, not darkGray(). Matching is exact, but
    // darkGray and lightGray also match the lower-cased names XMLLoader hands in; any other name
    // gives gray, and null throws NullPointerException.
    int rgb = gray.getRGB();
    if (colorName.equals("black")) rgb = black.getRGB();
    else if (colorName.equals("blue")) rgb = blue.getRGB();
    else if (colorName.equals("cyan")) rgb = cyan.getRGB();
    else if (colorName.equalsIgnoreCase("darkGray")) rgb = darkGray.getRGB();
    else if (colorName.equals("gray")) rgb = gray.getRGB();
    else if (colorName.equals("green")) rgb = green.getRGB();
    else if (colorName.equalsIgnoreCase("lightGray")) rgb = lightGray.getRGB();
    else if (colorName.equals("magenta")) rgb = magenta.getRGB();
    else if (colorName.equals("orange")) rgb = orange.getRGB();
    else if (colorName.equals("pink")) rgb = pink.getRGB();
    else if (colorName.equals("red")) rgb = red.getRGB();
    else if (colorName.equals("white")) rgb = white.getRGB();
    else if (colorName.equals("yellow")) rgb = yellow.getRGB();
    return rgb;
  }
}
