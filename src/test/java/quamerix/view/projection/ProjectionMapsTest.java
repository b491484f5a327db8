package quamerix.view.projection;

import static org.junit.Assert.*;

import quamerix.DisplayTestSupport;
import quamerix.view.pipe.Projection;

import org.junit.BeforeClass;
import org.junit.Test;

/** The coordinate maps of the projections on known points, and their mouse-mode arithmetic. */
public class ProjectionMapsTest {
  static final double E = 1e-9;

  @BeforeClass public static void startDisplay() throws Exception {
    DisplayTestSupport.start(); // the flat projections read the toolbar properties from Main
  }

  static void maps(Projection p, double x, double y, double z, double u, double v, double w) {
    String at = p.getName() + " at (" + x + ", " + y + ", " + z + ")";
    assertEquals(at + " u", u, p.getU(x, y, z), E);
    assertEquals(at + " v", v, p.getV(x, y, z), E);
    assertEquals(at + " w", w, p.getW(x, y, z), E);
  }

  /** A drag in canvas-centre pixels, y up, as the canvas hands it on. */
  static void drag(Projection p, String mode, int x0, int y0, int x1, int y1) {
    p.setMouseMode(mode);
    assertEquals(mode, p.getMouseMode());
    assertTrue(p.mouseDrag(x0, y0, x1, y1, 0, null));
  }

  @Test public void cutProjectionsMapKnownPoints() {
    maps(new RhoPhiProjection(null), 3, 4, 5, 3, 4, 0);
    Projection zPhi = new ZPhiProjection(null);
    maps(zPhi, 0, 2, 7, 90, 7, 2);
    maps(zPhi, -1, 0, 3, 180, 3, 1);
    maps(zPhi, 0, -2, 1, -90, 1, 2);
    Projection rhoZ = new RhoZProjection(null);
    maps(rhoZ, 3, 4, 5, 5, 5, 3);
    maps(rhoZ, 3, -4, -5, -5, -5, 3);
    Projection phiTheta = new PhiThetaProjection(null);
    maps(phiTheta, 0, 1, 1, 45, 90, -Math.sqrt(2));
    maps(phiTheta, -1, 0, -1, -45, 180, -Math.sqrt(2));
  }

  @Test public void fishEyesKeepRfixAndCompressBeyondIt() {
    Projection f = new FishEyeProjection(null); // alpha 0.01, rfix 200: scale 3
    maps(f, 120, 160, 0, 120, 160, 0);
    maps(f, 30, 40, -100, 60, 80, -150);
    maps(f, 0, 0, 0, 0, 0, 0);
    maps(new X_FishEyeProjection(null), -50, 7, 9, -100, 7, 9);
    maps(new X_FishEyeProjection(null), 200, 7, 9, 200, 7, 9);
    maps(new Y_FishEyeProjection(null), 7, -50, 9, 7, -100, 9);
    maps(new Z_FishEyeProjection(null), 7, 9, 600, 7, 9, 3 * 600 / 7.0);
  }

  @Test public void parallelAndPerspectiveMaps() {
    maps(new ParallelProjection(null), 1, -2, 3, 1, -2, 3);
    maps(new FlatProjection(null), 1, -2, 3, 1, -2, 3);
    Projection p = new PerspectiveProjection(null); // eye at depth 1000
    maps(p, 10, -20, 500, 20, -40, 500);
    maps(p, 10, -20, -1000, 5, -10, -1000);
    assertTrue(p.isVisible(0, 0, 999, 0));
    assertFalse("at or behind the eye", p.isVisible(0, 0, 1000, 0));
  }

  @Test public void mouseModeArithmetic() {
    ParallelProjection p = new ParallelProjection(null);
    drag(p, "Translation", 0, 0, 30, -20); // right and down: the picture follows
    maps(p, 0, 0, 0, 30, -20, 0);
    drag(p, "Scaling", 5, 5, 5, 105); // up 100 px zooms by e about the window centre
    maps(p, 1, 1, 0, 31 * Math.E, -19 * Math.E, 0);
    p.reset();
    drag(p, "Scaling X", 0, 0, 100, 50);
    drag(p, "Scaling Y", 0, 0, 50, -100);
    maps(p, 1, 1, 0, Math.E, 1 / Math.E, 0);
    p.reset();
    drag(p, "Rotation", 0, 0, 180, 0); // a quarter turn: the near side follows the mouse right
    maps(p, 0, 0, 1, 1, 0, 0);
    p.reset();
    drag(p, "Rotation", 0, 0, 0, 180); // and up
    maps(p, 0, 0, 1, 0, 1, 0);

    PerspectiveProjection s = new PerspectiveProjection(null);
    drag(s, "Distance", 0, 0, 0, 100); // up 100 px: the eye comes e times nearer
    maps(s, 10, 0, 500 / Math.E, 20, 0, 500 / Math.E);
    s.reset();
    maps(s, 10, 0, 500, 20, 0, 500);

    FishEyeProjection f = new FishEyeProjection(null);
    drag(f, "alpha", 100, 0, 200, 0); // twice as far from the centre: alpha 0.02, scale 5
    maps(f, 200, 0, 0, 200, 0, 0);
    maps(f, 50, 0, 0, 125, 0, 0);
    drag(f, "rfix", 0, 100, 0, 150); // rfix 300, scale 7
    maps(f, 300, 0, 0, 300, 0, 0);
    assertEquals("Rfix  0300.000", f.getStatus().get(0));

    X_FishEyeProjection x = new X_FishEyeProjection(null);
    drag(x, "alpha", 0, 0, 100, 0); // from the centre nothing changes
    maps(x, -50, 7, 9, -100, 7, 9);
    drag(x, "alpha", 0, 100, 0, 200);
    maps(x, 200, 0, 0, 200, 0, 0);
    maps(x, 50, 0, 0, 125, 0, 0);
    drag(x, "rfix", 3, 4, 6, 8);
    maps(x, 400, 0, 0, 400, 0, 0);
  }
}
