/*
 * Checks that AbstractDrawable.order sorts drawables by the three keys its ordering string names,
 * first key first. Each Square gets its major and minor layer packed into one int and its depth in
 * w, and sorted reports, after ordering, the index each drawable had in keys.
 */
package quamerix.view.drawable;

import static org.junit.Assert.assertEquals;

import quamerix.util.FastVector;

import org.junit.Test;

/** The canvas draws its drawables in the order AbstractDrawable.order gives them. */
public class OrderTest {

  @Test
  public void orderingsSortByTheirKeysLeftToRight() {
    // name: major layer, minor layer, depth
    int[][] keys = {{2, 0, 1}, {1, 1, 0}, {1, 0, 5}, {1, 0, 2}, {0, 3, 9}};
    FastVector v = new FastVector();
    for (int i = 0; i < keys.length; i++) {
      Square s = new Square(null, keys[i][0] << 16 | keys[i][1], 0);
      s.w = keys[i][2];
      v.addElement(s);
    }
    // Layers come first: major 0 (index 4), then major 1 sorted by minor and depth (3, 2, 1), then
    // major 2 (index 0).
    assertEquals("4 3 2 1 0", sorted(v, "Representables - Shadows - Depth", keys));
    assertEquals("3 2 0 1 4", sorted(v, "Shadows - Representables - Depth", keys));
    assertEquals("1 0 3 2 4", sorted(v, "Depth - Representables - Shadows", keys));
    // a major layer that is negative is kept within 16 bits
    assertEquals(0xFFFF, new Square(null, -1 << 16, 0).majorLayer);
  }

  private static String sorted(FastVector v, String ordering, int[][] keys) {
    AbstractDrawable.order(ordering, v);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < v.size(); i++) {
      AbstractDrawable d = (AbstractDrawable)v.elementAt(i);
      for (int k = 0; k < keys.length; k++) {
        if (keys[k][0] == d.majorLayer && keys[k][1] == d.minorLayer && keys[k][2] == d.getW()) {
          s.append(i == 0 ? "" : " ").append(k);
        }
      }
    }
    return s.toString();
  }
}
