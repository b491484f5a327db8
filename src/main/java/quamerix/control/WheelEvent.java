package quamerix.control;

import java.util.EventObject;

/**
 * A turn of a Wheel: the value is the distance turned, in pixels of the drag, positive to the
 * right for a horizontal wheel and downwards for a vertical one.
 */
public class WheelEvent extends EventObject {
  private double value;

  public WheelEvent(Wheel source, double value) {
    super(source);
    this.value = value;
  }

  public double getValue() {
    return value;
  }
}
