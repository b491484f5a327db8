/*
 * Checks two drawing options. Toggling "Show Shadows" in a view's popup must flip the canvas flag,
 * and a second start must report the flipped value. Shadows must also be wide enough and fall on
 * the right arrow. The shadow checks paint straight into a white BufferedImage through a FreeHEP
 * VectorGraphics and count pixels that are not white, so they need no painted window.
 */
package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.DisplayTestSupport;
import quamerix.view.View;
import quamerix.view.drawable.Arrow;
import quamerix.view.pipe.Drawable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.freehep.graphics2d.VectorGraphics;

import org.junit.Test;

/** Job 19: a drawing option changes the canvas and is read back at the next start. */
public class DrawingOptionsJobTest {

  @Test
  public void shadowsOptionChangesCanvasAndIsKeptForNextStart() throws Exception {
    // Deletes the saved options so the starting value is the default and not left over from an
    // earlier run.
    new File(System.getProperty("user.home"), ".quamerix.properties").delete();
    final View view = DisplayTestSupport.view(DisplayTestSupport.start(), 0);
    final boolean before = view.getCanvas().isShowingShadows();
    onEdt(() -> item(view, "Show Shadows").doClick());
    assertEquals(!before, view.getCanvas().isShowingShadows());

    // A second start in the same JVM must give a new View that still reports the flipped value.
    View next = DisplayTestSupport.view(DisplayTestSupport.start(), 0);
    assertTrue(next != view);
    assertEquals(!before, next.getCanvas().isShowingShadows());
  }

  @Test
  public void shadowsTakeTheFrameWidthAndTheShadowedArrow() throws Exception {
    // Writes an event with one square polygon from -60 to 60 and LineWidth 6 under target, so the
    // test needs no fixture file.
    File event = new File("target/wide-polygon.xml");
    Files.write(event.toPath(), ("<heprep><type name=\"C\" version=\"1\"><attvalue name=\"DrawAs\" value=\"Polygon\"/>"
        + "<attvalue name=\"LineWidth\" value=\"6\"/><instance><primitive><point x=\"-60\" y=\"-60\" z=\"0\"/>"
        + "<point x=\"60\" y=\"-60\" z=\"0\"/><point x=\"60\" y=\"60\" z=\"0\"/><point x=\"-60\" y=\"60\" z=\"0\"/>"
        + "</primitive></instance></type></heprep>").getBytes("UTF-8"));
    final View view = DisplayTestSupport.view(DisplayTestSupport.start("event=" + event.getPath()), 0);
    waitFor("event drawn", () -> DisplayTestSupport.drawables(view) > 0);
    DisplayTestSupport.settled(view);
    Drawable frame = null;
    // Keeps the last drawable marked as a shadow; the polygon is expected to produce one.
    for (Object d : view.getCanvas().getDrawables()) if (((Drawable)d).isShadow()) frame = (Drawable)d;

    // the frame of a polygon of line width 6 is 6 + 2 wide: its shadow 2 * 6 + 8 across each edge
    BufferedImage img = white(view.getCanvas().getWidth(), view.getCanvas().getHeight());
    // Moves the origin to the image centre, so the scan down the middle column crosses the shadow
    // at the square's top edge and again at its bottom edge.
    VectorGraphics vg = VectorGraphics.create(img.getGraphics());
    vg.translate(img.getWidth() / 2, img.getHeight() / 2);
    frame.drawShadow(vg, frame.getLink());
    int dark = 0;
    for (int y = 0; y < img.getHeight(); y++) if (img.getRGB(img.getWidth() / 2, y) != WHITE) dark++;
    // Each edge's shadow is 2 * 6 + 8 = 20 pixels wide, so two edges give 40; the threshold of 38
    // leaves two pixels of slack.
    assertTrue("shadow across two edges: " + dark, dark >= 38);

    // an arrow's shadow lies on the arrow it shadows
    Arrow a = new Arrow(frame.getProjectable(), 0), b = new Arrow(frame.getProjectable(), 0);
    // Both arrows run from x 10 to 90, a at y 10 and b at y 50. Drawing a's shadow with b as its
    // target must darken (50, 50) on b and leave (50, 10) on a white.
    a.update(new double[] {10, 90}, new double[] {10, 10}, 0, true);
    b.update(new double[] {10, 90}, new double[] {50, 50}, 0, true);
    img = white(100, 100);
    a.drawShadow(VectorGraphics.create(img.getGraphics()), b);
    assertTrue(img.getRGB(50, 50) != WHITE && img.getRGB(50, 10) == WHITE);
  }

  /**
   * getRGB on a TYPE_INT_RGB image returns an alpha of 0xFF, so opaque white reads as 0xFFFFFFFF.
   */
  static final int WHITE = 0xFFFFFFFF;

  static BufferedImage white(int w, int h) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);
    return img;
  }

  /**
   * Builds a fresh popup and searches only its "Drawing Options" submenu, casting each top element
   * to JMenu; a missing item throws an AssertionError that names the text.
   */
  static JMenuItem item(View view, String text) {
    for (MenuElement m : view.buildPopupMenu().getSubElements()) {
      JMenu menu = (JMenu)m;
      if (!menu.getText().equals("Drawing Options")) continue;
      for (int i = 0; i < menu.getItemCount(); i++) {
        if (menu.getItem(i).getText().equals(text)) return menu.getItem(i);
      }
    }
    throw new AssertionError(text);
  }
}
