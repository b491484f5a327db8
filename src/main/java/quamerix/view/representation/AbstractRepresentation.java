package quamerix.view.representation;

import quamerix.util.QuameRixColor;
import quamerix.view.store.Representation;

import java.awt.Color;

/**
 * Base of the representations.
 */
public abstract class AbstractRepresentation implements Representation {

  /** While some nodes are picked, the others are drawn in this colour. */
  public static final Color PICK_COLOR = QuameRixColor.darkGray();

}
