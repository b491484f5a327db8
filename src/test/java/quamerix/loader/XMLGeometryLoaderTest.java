/*
 * Drives XMLGeometryLoader over small geometry files. write puts each file under
 * quamerix/resources/geometry in a per-test temporary folder and makes a class loader over that
 * folder the thread's context loader, so loadGroup can find the file by name. load wraps a shape
 * fragment in one part and returns the root. The tests cover nested parts that fail, immediate
 * versus deferred parts in detector.xml, the points of circles and arcs, and polygon colours and
 * fill.
 */
package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import quamerix.util.Point3D;
import quamerix.view.pipe.Projectable;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLGeometryLoaderTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Uses the node's first projectable; a node without one makes elementAt fail.
   */
  private static Projectable projectable(TreeNode node) {
    return (Projectable)node.getProjectables().elementAt(0);
  }

  /** Parses the text as a geometry resource of its own. */
  private TreeNode load(String geometry) throws Exception {
    write("test.xml", "<experiment><collection><part name=\"P\"><geometry>" + geometry
         + "</geometry></part></collection></experiment>");
    return new XMLGeometryLoader().loadGroup("test.xml");
  }

  private void write(String name, String text) throws Exception {
    File dir = new File(folder.getRoot(), "quamerix/resources/geometry");
    dir.mkdirs();
    Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    // A new loader is installed after every write, and it stays on the thread after the test ends.
    Thread.currentThread().setContextClassLoader(
        new URLClassLoader(new URL[] {folder.getRoot().toURI().toURL()}));
  }

  @Test
  public void nestedPartsThatFailToLoadStayUnloadedAndFailAgainWhenLoaded() throws Exception {
    write("nopart.xml", "<experiment/>");
    // Both parts ask to be loaded now: one names a file that does not exist, the other a file with
    // no part in it.
    write("test.xml", "<experiment><collection><part name=\"P\"><collection>"
        + "<part name=\"Missing\" href=\"missing.xml\" load=\"true\"/>"
        + "<part name=\"Empty\" href=\"nopart.xml\" load=\"true\"/>"
        + "</collection></part></collection></experiment>");
    TreeNode root = new XMLGeometryLoader().loadGroup("test.xml");
    assertEquals(2, root.getChildCount());
    String[] names = {"Missing", "Empty"};
    for (int i = 0; i < 2; i++) {
      TreeNode part = (TreeNode)root.getChildAt(i);
      assertEquals(names[i], part.toString());
      assertFalse(part.isCached());
      try {
        // Loading a failed part through its loader must throw; reaching fail means it returned.
        part.getLoader().represent(null, part.getID());
        fail(names[i] + " loaded");
      } catch (Exception expected) {
      }
    }
    // a first part that fails is the root, still unloaded
    write("test.xml", "<experiment><collection><part name=\"Whole\" href=\"missing.xml\" load=\"true\"/>"
        + "</collection></experiment>");
    root = new XMLGeometryLoader().loadGroup("test.xml");
    // With the failing part as the only one, the root returned is that unloaded part, identified
    // by its file.
    assertEquals("missing.xml", root.getID().toShortString());
  }

  @Test
  public void nestedPartsLoadNowAndDeferredPartsThroughTheirLoader() throws Exception {
    XMLGeometryLoader loader = new XMLGeometryLoader();
    TreeNode root = loader.loadGroup("detector.xml");
    assertEquals("Demo Detector", root.getNameCore());
    // Three top-level children: the beam pipe, the tracker and the calorimeter, in that order.
    assertEquals(3, root.getChildCount());
    TreeNode beamPipe = (TreeNode)root.getChildAt(0);
    assertEquals(2, beamPipe.getChildCount());

    // load="true": tracker.xml is read now; its root takes the part's name
    TreeNode tracker = (TreeNode)root.getChildAt(1);
    assertEquals("Tracker", tracker.toString());
    assertTrue(tracker.isCached());
    assertEquals(3, tracker.getChildCount());
    assertEquals("polygon", tracker.getChildAt(2).toString());

    // deferred: an empty, hidden node holding its ID and loader
    TreeNode calorimeter = (TreeNode)root.getChildAt(2);
    assertFalse(calorimeter.isCached());
    assertFalse(calorimeter.isVisible());
    assertEquals(0, calorimeter.getChildCount());
    assertEquals("calorimeter.xml", calorimeter.getID().toShortString());
    // represent reads the deferred file now; its representable data is the loaded tree.
    TreeNode loaded = calorimeter.getLoader().represent(null, calorimeter.getID()).getRepresentableData();
    assertEquals("Calorimeter", loaded.getNameCore());
    assertEquals(1, loaded.getChildCount());
  }

  @Test
  public void circlesAndArcsFollowTheirAttributesInDegrees() throws Exception {
    TreeNode part = load("<circle rho=\"10\" phi=\"90\" x=\"5\" y=\"1\"/>"
        + "<arc rho=\"10\" start=\"0\" end=\"90\"/>");
    // a circle tilted by phi 90 about x lies in the x-z plane through its centre, closed
    Point3D[] circle = projectable((TreeNode)part.getChildAt(0)).getPointsToProject();
    // 46 points with the last equal to the first: 45 steps of 8 degrees close the 360-degree
    // circle.
    assertEquals(46, circle.length);
    double maxZ = 0;
    for (Point3D p : circle) {
      assertEquals(1., p.y, 1e-9);
      // Each point lies 10 from the centre (5, 1, 0) within the x-z plane.
      assertEquals(10., Math.hypot(p.x - 5, p.z), 1e-9);
      maxZ = Math.max(maxZ, Math.abs(p.z));
    }
    // Only near 10 within 0.1, since the sampled points need not fall exactly on the top of the
    // circle.
    assertEquals(10., maxZ, 0.1);
    assertEquals(circle[0].x, circle[45].x, 1e-9);
    assertEquals(circle[0].z, circle[45].z, 1e-9);

    // an arc from start to end, open: 45 steps of 2 degrees, the end reached
    Point3D[] arc = projectable((TreeNode)part.getChildAt(1)).getPointsToProject();
    assertEquals(46, arc.length);
    // Angle 0 at radius 10 puts the first point at (10, 0).
    assertEquals(10., arc[0].x, 1e-9);
    assertEquals(0., arc[0].y, 1e-9);
    assertEquals(90., Math.toDegrees(Math.atan2(arc[45].y, arc[45].x)), 1e-9);
  }

  @Test
  public void polygonColoursAndFillWhateverTheirCase() throws Exception {
    TreeNode part = load(
        "<polygon color=\"darkGray\" fill=\"TRUE\"><coord x=\"0\"/><coord x=\"1\"/><coord y=\"1\"/></polygon>"
        + "<polygon color=\"LightGray\"><coord x=\"0\"/><coord x=\"1\"/><coord y=\"1\"/></polygon>"
        + "<polygon color=\"Orange\" fill=\"true\"><coord x=\"0\"/><coord x=\"1\"/><coord y=\"1\"/></polygon>"
        + "<polygon><coord x=\"0\"/><coord x=\"1\"/><coord y=\"1\"/></polygon>");
    // A polygon with no color attribute is expected in plain grey.
    Color[] colors = {Color.darkGray, Color.lightGray, Color.orange, Color.gray};
    boolean[] filled = {true, false, true, false};
    for (int i = 0; i < 4; i++) {
      Projectable p = projectable((TreeNode)part.getChildAt(i));
      assertEquals(colors[i].getRGB(), p.getColor(false).getRGB());
      // A filled polygon fills in its line colour; an unfilled one has no fill colour at all.
      if (filled[i]) assertEquals(colors[i].getRGB(), p.getFillColor(false).getRGB());
      else assertNull(p.getFillColor(false));
    }
  }
}
