/*
 * Vector whose getElementData trims the capacity first, so the backing array it returns holds
 * exactly the elements.
 */
package quamerix.util;

import java.util.Vector;

public class FastVector extends Vector {
  public FastVector(int initialCapacity) {
    super(initialCapacity);
  }

  public FastVector() {
    super();
  }
  
  public final Object[] getElementData() {
    trimToSize();
    return elementData;
  }
}
