package quamerix.view.pipe;

import static org.junit.Assert.*;
import static quamerix.DisplayTestSupport.*;

import quamerix.view.store.DetectorTree;
import quamerix.view.store.DetectorTreeModel;
import quamerix.view.store.TreeNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Job 17: picking drawn data and what follows a pick. */
public class PickDataTest extends PickTestBase {

  @Test
  public void job17PicksByClickRectangleWedgeCircleAndPolygon() throws Exception {
    File event = new File("target/pick-event.xml");
    Files.write(event.toPath(), new String(Files.readAllBytes(new File("examples/event.xml").toPath()), "UTF-8")
      .replace("<attvalue name=\"E\" value=\"7.1\"/>",
               "<attvalue name=\"E\" value=\"7.1\"/><attvalue name=\"ViewScale\" value=\"3\"/>"
               + "<attvalue name=\"ViewX\" value=\"115\"/><attvalue name=\"ViewY\" value=\"-5\"/>").getBytes("UTF-8"));
    open("event=" + event.getPath());
    menu("PickRectangle");
    menu("Show Attributes");
    menu("Highlight in Data Visibility Tree");
    menu("Show Daughters (if object has info)");
    final DetectorTree tree = view.getStore().getTree();
    final TreeNode hits = node("Hit");
    onEdt(new Runnable() { public void run() { ((DetectorTreeModel) tree.getModel()).setNodeVisible(hits, false); } });
    settled(view);

    // a click on the end of Track 2; the attributes of what is picked show in a dialog
    click(at(-110, 60), 0);
    assertEquals("Track 2", picked());
    JTable table = (JTable) ((JScrollPane) dialog("Attributes").getContentPane().getComponent(0))
      .getViewport().getView();
    boolean energy = false;
    for (int r = 0; r < table.getRowCount(); r++)
      energy |= "E".equals(table.getValueAt(r, 1)) && "3.2".equals(table.getValueAt(r, 2));
    assertTrue(energy);
    // picked data keep their colour, the others take the pick colour
    BufferedImage img = paint();
    int[] c = at(115, -5), t = at(-110, 60);
    assertEquals(0xff000000, img.getRGB(c[0], c[1]));
    int grey = 0, red = 0;
    for (int x = at(95, 0)[0]; x < at(135, 0)[0]; x++)
      if (img.getRGB(x, c[1]) == PICK_RGB) grey++;
    for (int x = t[0] - 3; x <= t[0] + 3; x++)
      for (int y = t[1] - 3; y <= t[1] + 3; y++)
        if ((img.getRGB(x, y) & 0xffff) == 0 && (img.getRGB(x, y) & 0xff0000) != 0) red++;
    assertTrue("cluster edges in the pick colour", grey > 0);
    assertTrue("Track 2 in its red", red > 0);

    drag(at(90, -30), at(100, -25), at(140, 20));
    assertEquals("Cluster 1", picked());
    assertTrue(paint().getRGB(c[0], c[1]) != PICK_RGB);

    // the wedge, about the centre, around Track 1's first hit; its daughters show, it is in view in the tree
    final int hidden = drawables(view);
    menu("PickWedge");
    drag(at(24, 18), at(25, 19), at(70 * Math.cos(0.8), 70 * Math.sin(0.8)));
    assertEquals("Track 1", picked());
    final TreePath path = new TreePath(node("Track 1").getPath());
    assertTrue(tree.isVisible(path));
    assertTrue(tree.getVisibleRect().intersects(tree.getPathBounds(path)));
    assertTrue(hits.isVisible());
    waitFor("the hits drawn again", new Callable<Boolean>() { public Boolean call() {
      return drawables(view) > hidden;
    }});
    settled(view);

    // centred 110 from the middle at 30 degrees, radius 30: Hit 2 (90,80) lies inside (a wedge
    // dragged the same way would be empty)
    menu("PickCircle");
    double cos = Math.cos(Math.PI / 6), sin = Math.sin(Math.PI / 6);
    drag(at(110 * cos, 110 * sin), at(140 * cos, 140 * sin));
    assertEquals("Track 1,Hit 2", picked());

    // a polygon around the cluster; its ViewScale and ViewX/Y transform the view
    menu("PickPolygon");
    menu("Transform View (if object has info)");
    final double scale = view.getProjection(0).getScaleX();
    drag(at(90, -30), at(92, -30), at(140, -30));
    click(at(140, 20), 0);
    click(at(90, 20), 0);
    click(at(90, -30), 0);
    assertEquals("Cluster 1", picked());
    assertEquals(3 * scale, view.getProjection(0).getScaleX(), 1e-9);
    assertArrayEquals(new int[] { canvas.getWidth() / 2, canvas.getHeight() / 2 }, at(115, -5));
  }
}
