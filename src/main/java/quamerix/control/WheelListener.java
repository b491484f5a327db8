package quamerix.control;

import java.util.EventListener;

/**
 * Listens to the turns of a Wheel.
 */
public interface WheelListener extends EventListener {

  /**
   * Called once for each step the wheel is turned.
   */
  public void wheelChange(WheelEvent event);
}
