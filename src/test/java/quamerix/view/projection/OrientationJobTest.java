/*
 * Starts the display with button-controlled translation, rotate buttons and the orientation
 * toolbar open. It then drives the first view's parallel projection through toolbar clicks and
 * popup-menu actions, checking its state matrix after each step. Toolbar clicks are posted to the
 * system event queue, so each result is awaited with expect instead of asserted at once, while
 * menu items are clicked through the helpers imported from ProjectionJobsTest. The steps build on
 * one another: translation and rotation accumulate in one matrix until the reset actions clear
 * them, and the toolbar is closed and reopened last.
 */
package quamerix.view.projection;

import static org.junit.Assert.*;
import static quamerix.DisplayTestSupport.*;
import static quamerix.view.projection.ProjectionJobsTest.*;

import quamerix.control.Wheel;
import quamerix.util.MatrixZYZ;
import quamerix.view.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.Test;

/** Job 16: orientation actions and the button toolbar, as the properties ask for it at start. */
public class OrientationJobTest {

  /**
   * Depth-first search for the first JButton whose tooltip equals toolTip, descending into nested
   * containers but never into a button itself; it returns null when nothing matches, and a button
   * without a tooltip simply does not match.
   */
  static JButton button(Container bar, String toolTip) {
    for (Component c : bar.getComponents()) {
      if (c instanceof JButton && toolTip.equals(((JButton) c).getToolTipText())) return (JButton) c;
      if (c instanceof Container && !(c instanceof JButton) && button((Container) c, toolTip) != null)
        return button((Container) c, toolTip);
    }
    return null;
  }

  /** A click on the button through the event queue, as the user makes it. */
  static void press(JButton b, int modifiers) {
    // The press carries the button-1 down mask on top of the given modifiers, while the release
    // carries only the modifiers, since by then the button is up; Ctrl in the modifiers is how the
    // test asks for a fine step.
    int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
    long t = System.currentTimeMillis();
    // Posting instead of dispatching leaves the handling to the EDT and the button's own
    // listeners, so the caller has to wait for the effect; (3, 3) is in the button's own
    // coordinates.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
      new MouseEvent(b, MouseEvent.MOUSE_PRESSED, t, down, 3, 3, 1, false, MouseEvent.BUTTON1));
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
      new MouseEvent(b, MouseEvent.MOUSE_RELEASED, t, modifiers, 3, 3, 1, false, MouseEvent.BUTTON1));
  }

  static void expect(final String what, final double expected, final java.util.concurrent.Callable<Double> value)
      throws Exception {
    // Polls until the value is within 1e-9 of expected; the label carries the expected value, so a
    // timeout says what was awaited.
    waitFor(what + " = " + expected, () -> Math.abs(value.call() - expected) < 1e-9);
  }

  @Test public void job16_orientationActionsAndButtonToolbar() throws Exception {
    final View view = view(start("event=examples/event.xml", "controlHorizontalTranslation=button",
      "controlVerticalTranslation=button", "showRotateButtons=true", "orientationToolbar=true"), 0);
    // The projection and its bars are read only after the event is drawn, so the display has
    // finished starting.
    waitFor("the event drawn", () -> drawables(view) > 0);
    final ParallelProjection p = (ParallelProjection) view.getProjection(0);
    // One matrix reference serves every later expect, so each step sees the state left by the
    // steps before it.
    final MatrixZYZ m = p.stateMatrix;
    final Container bar = (Container) p.getHorizontalBar();
    waitFor("the toolbar open at start", () -> bar.isShowing() && bar.getHeight() > 0);
    // With controlHorizontalTranslation=button the horizontal bar holds buttons, not Wheel
    // components, and the vertical bar stays empty, so all four translate buttons are looked up in
    // the one horizontal bar.
    assertNull("buttons, not wheels", find(bar, Wheel.class));
    assertEquals(0, ((Container) p.getVerticalBar()).getComponentCount());

    press(button(bar, "Translate Right"), 0);
    expect("a click moves 10 right", 10, () -> m.getTranslateX());
    press(button(bar, "Translate Left"), InputEvent.CTRL_DOWN_MASK);
    // A plain click steps 10 units and a Ctrl-click 1, so right then Ctrl-left leaves 10 - 1 = 9.
    expect("Ctrl-click moves 1 left", 9, () -> m.getTranslateX());
    press(button(bar, "Translate Up"), 0);
    expect("up", 10, () -> m.getTranslateY());
    press(button(bar, "Translate Down"), InputEvent.CTRL_DOWN_MASK);
    expect("Ctrl down", 9, () -> m.getTranslateY());
    press(button(bar, "Rotate Counter Clockwise"), 0);
    expect("a sixteenth turn counter clockwise", Math.PI / 16, () -> m.getOmega());
    press(button(bar, "Rotate Clockwise"), InputEvent.CTRL_DOWN_MASK);
    // Rotation steps are pi/16 per plain click and pi/180 with Ctrl, so omega ends at pi/16 -
    // pi/180.
    expect("Ctrl: a degree back", Math.PI / 16 - Math.PI / 180, () -> m.getOmega());
    drawnAsMapped(view, "turned and moved drawn");

    click(view, "Orientation Actions", "Center in Window");
    Rectangle box = drawnAsMapped(view, "centred drawn");
    // After centring, the middle of the drawn bounding box must lie within 2 pixels of 0 on both
    // axes.
    assertEquals(0, box.x + box.width / 2.0, 2);
    assertEquals(0, box.y + box.height / 2.0, 2);
    click(view, "Orientation Actions", "Reset Rotation");
    assertEquals(0, m.getOmega(), 1e-9);
    // Reset Rotation clears only omega; the translation built up above must survive it.
    assertNotEquals(0, m.getTranslateX(), 1e-9);
    click(view, "Orientation Actions", "Reset Translation");
    assertEquals(0, m.getTranslateX(), 1e-9);
    assertEquals(0, m.getTranslateY(), 1e-9);
    // The scale is set to 2 before the next move so that the full Reset can be seen restoring
    // scale 1 as well as clearing the translation.
    onEdt(() -> view.setScale(2));
    press(button(bar, "Translate Up"), 0);
    expect("moved", 10, () -> m.getTranslateY());
    click(view, "Orientation Actions", "Reset");
    assertEquals(1, p.getScaleX(), 1e-9);
    assertEquals(0, m.getTranslateY(), 1e-9);
    drawnAsMapped(view, "reset drawn");

    click(view, "Orientation Toolbar", "None");
    // Closing the toolbar leaves the bar component in place with zero height, so the same bar
    // reference can be checked again after it reopens.
    waitFor("the toolbar closed", () -> bar.getHeight() == 0);
    click(view, "Orientation Toolbar", "Parallel Projection");
    waitFor("the toolbar open", () -> bar.getHeight() > 0);
  }
}
