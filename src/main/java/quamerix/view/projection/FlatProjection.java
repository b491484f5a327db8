/*
 * A flat projection built on ScalableProjection's stateMatrix. The constructors chain down to zero
 * angles, a uniform scale of 1 and a translation of zero, and init adds three actions, a
 * "Translation" mouse mode and the on-screen controls. The application properties decide the
 * controls: arrow buttons for translation when set to "button", otherwise wheels, plus optional
 * rotate buttons. Each control changes stateMatrix and then reprojects. Dragging in the
 * translation mode moves the view, and the status lists the current translation.
 */
package quamerix.view.projection;

import quamerix.application.Main;
import quamerix.control.Action;
import quamerix.control.Button;
import quamerix.control.Wheel;
import quamerix.control.WheelEvent;
import quamerix.control.WheelListener;
import quamerix.images.Center;
import quamerix.images.DownArrow;
import quamerix.images.LeftArrow;
import quamerix.images.RightArrow;
import quamerix.images.TurnLeftArrow;
import quamerix.images.TurnRightArrow;
import quamerix.images.UpArrow;
import quamerix.util.MatrixZYZ;
import quamerix.view.pipe.Pipe;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

public class FlatProjection extends ScalableProjection {
    private Main main;
    /**
     * A plain button press moves the view by this many units; holding ctrl moves it by 1 instead.
     */
    protected final double SHIFT = 10.0;

    public FlatProjection(Pipe pipe) {
	this(pipe, 0, 0, 0);
    }

    public FlatProjection(Pipe pipe, double x, double y, double z) {
	this(pipe, 1.00, x, y, z);
    }

    public FlatProjection(Pipe pipe, double s, double x, double y, double z) {
	this(pipe, s, s, s, x, y, z);
    }

    public FlatProjection(Pipe pipe, double sx, double sy, double sz, double x,
	    double y, double z) {
	this(pipe, "Flat Projection", 0, 0, 0, sx, sy, sz, x, y, z);
    }

    /**
     * clone uses this to build the copy from a separate matrix.
     */
    protected FlatProjection(Pipe pipe, String name, MatrixZYZ matrix) {
	super(pipe, name, matrix);
	init();
    }

    public FlatProjection(Pipe pipe, String name, double phi, double theta,
	    double omega, double sx, double sy, double sz, double dx0,
	    double dy0, double dz0) {
	super(pipe, name, phi, theta, omega, sx, sy, sz, dx0, dy0, dz0);
	init();
    }

    private void init() {
	// The properties read below must exist, because equalsIgnoreCase is called on the returned
	// value.
	main = Main.getInstance();
	// Actions
	addAction(new CenterInWindow());
	addAction(new ResetRotation());
	addAction(new ResetTranslation());
	// Mouse Modes
	addMouseMode("Translation");
	// Horizontal Bar
	horizontalButtons.add(new Button(new Center(), new ResetTranslation(),
		"Reset Translation", "Center"));
	// The horizontal buttons end up in the order centre, left, up, down, right, then the two
	// rotate buttons, so left and right sit on either side of the vertical pair.
	if (main.getProperty("controlHorizontalTranslation")
		.equalsIgnoreCase("button")) {
	    horizontalButtons.add(new Button(new LeftArrow(), new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Ctrl gives a fine step of 1 instead of SHIFT (10).
		    stateMatrix.translate(isCtrlPressed(e) ? -1.0 : -SHIFT,
			    0.0, 0.0);
		    reproject();
		}
	    }, "Translate Left", "Left"));
	}
	// Vertical translation buttons
	if (main.getProperty("controlVerticalTranslation").equalsIgnoreCase(
		"button")) {
	    horizontalButtons.add(new Button(new UpArrow(), new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The up button moves the view by a positive y amount and the down button by a
		    // negative one.
		    stateMatrix.translate(0, isCtrlPressed(e) ? 1.0 : SHIFT,
			    0.0);
		    reproject();
		}
	    }, "Translate Up", null));
	    horizontalButtons.add(new Button(new DownArrow(),
		    new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    stateMatrix.translate(0, isCtrlPressed(e) ? -1.0
				    : -SHIFT, 0.0);
			    reproject();
			}
		    }, "Translate Down", null));
	}
	// Horizontal Bar
	if (main.getProperty("controlHorizontalTranslation").equalsIgnoreCase(
		"button")) {
	    horizontalButtons.add(new Button(new RightArrow(),
		    new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    stateMatrix.translate(isCtrlPressed(e) ? 1.0 : SHIFT,
				    0.0, 0.0);
			    reproject();
			}
		    }, "Translate Right", "Right"));
	}
	// Rotation buttons
	if (main.getBooleanProperty("showRotateButtons")) {
	    horizontalButtons.add(new Button(new TurnLeftArrow(),
		    new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // The angle is π/16 (11.25°) per press, or 1° with ctrl, and it is applied only to
			    // the third rotation angle.
			    stateMatrix.rotate(0.0, 0.0,
				    (isCtrlPressed(e) ? 1.0 / 180 * Math.PI
					    : Math.PI / 16));
			    reproject();
			}
		    }, "Rotate Counter Clockwise", null));
	    horizontalButtons.add(new Button(new TurnRightArrow(),
		    new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    stateMatrix.rotate(0.0, 0.0,
				    (isCtrlPressed(e) ? -1.0 / 180 * Math.PI
					    : -Math.PI / 16));
			    reproject();
			}
		    }, "Rotate Clockwise", null));
	}
	// Horizontal Bar
	if (!main.getProperty("controlHorizontalTranslation").equalsIgnoreCase(
		"button")) {
	    // This wheel is used only when the horizontal property is not "button". Its value times
	    // SHIFT / 10 gives the distance, so a value of 3 moves 3 units, and the horizontal wheel
	    // applies it with the opposite sign.
	    Wheel horizontalWheel = new Wheel(0, 50,
		    "Translate Left-Right");
	    horizontalWheel.addWheelListener(new WheelListener() {
		public void wheelChange(WheelEvent event) {
		    double alpha = event.getValue() * SHIFT / 10.0;
		    stateMatrix.translate(-alpha, 0.0, 0.0);
		    reproject();
		}
	    });
	    horizontalBar.add(horizontalWheel);
	}
	// Vertical Bar
	if (!main.getProperty("controlVerticalTranslation").equalsIgnoreCase(
		"button")) {
	    Wheel verticalWheel = new Wheel(1, 50,
		    "Translate Up-Down");
	    verticalWheel.addWheelListener(new WheelListener() {
		public void wheelChange(WheelEvent event) {
		    double alpha = event.getValue() * SHIFT / 10.0;
		    stateMatrix.translate(0.0, alpha, 0.0);
		    reproject();
		}
	    });
	    verticalBar.add(verticalWheel);
	}
    }

    // Object Interface

    public Object clone() {
	// The cloned matrix keeps the copy's state separate. The name is always "Flat Projection",
	// even after setName.
	return new FlatProjection(pipe, "Flat Projection", (MatrixZYZ) stateMatrix
		.clone());
    }

    // Projection Interface

    public boolean mouseDrag(int startX, int startY, int endX, int endY,
	    int modifiers, Rectangle drawable) {
	// Index 3 is handled as the translation mode, which holds only if exactly three modes are
	// registered before init adds "Translation".
	switch (getMouseModeIndex()) {
	case 3:
	    // Pixel deltas are added to the translation as they are: a drag from (10, 10) to (30, 5)
	    // translates by (20, -5).
	    stateMatrix.translate(endX - startX, endY - startY, 0.0);
	    reproject();
	    return true;
	default:
	    // Every other mode is handled by ScalableProjection.
	    return super.mouseDrag(startX, startY, endX, endY, modifiers,
		    drawable);
	}
    }

    // Class Interface

    public void translate(double x, double y) {
	stateMatrix.translate(x, y, 0.0);
	reproject();
    }

    private Vector status = new Vector(10);
    private DecimalFormat translateFormat = new DecimalFormat(
	    " 0000.0;-0000.0");

    public Vector getStatus() {
	switch (getMouseModeIndex()) {
	case 3:
	    // The translation status fills three entries of the reused Vector, one per axis.
	    status.setSize(3);
	    status.setElementAt("Trans X "
		    + translateFormat.format(stateMatrix.getTranslateX()), 0);
	    status.setElementAt("Trans Y "
		    + translateFormat.format(stateMatrix.getTranslateY()), 1);
	    status.setElementAt("Trans Z "
		    + translateFormat.format(stateMatrix.getTranslateZ()), 2);
	    return status;
	default:
	    return super.getStatus();
	}
    }

    // Actions

    class CenterInWindow extends Action {
	public CenterInWindow() {
	    super("Center in Window",
		    "Translate the View in the center of the Window");
	}

	public void actionPerformed(ActionEvent event) {
	    Rectangle bounds = pipe.getCanvas().getBoundingBox();
	    // The shift is the negated centre in x but the positive centre in y, and width / 2 uses
	    // integer division. Bounds x 100, width 50, y 20, height 40 give translate(-125, 40).
	    translate(-bounds.x - bounds.width / 2, bounds.y + bounds.height
		    / 2);
	}
    }

    class ResetRotation extends Action {
	public ResetRotation() {
	    super("Reset Rotation",
		    "Reset the rotation of the View to its initial state");
	}

	public void actionPerformed(ActionEvent event) {
	    // Only the rotation is reset, and the translation is kept.
	    stateMatrix.resetRotation();
	    reproject();
	}
    }

    class ResetTranslation extends Action {
	public ResetTranslation() {
	    super("Reset Translation",
		    "Reset translation of the View to its initial state");
	}

	public void actionPerformed(ActionEvent event) {
	    // Only the translation is reset, and the rotation is kept.
	    stateMatrix.resetTranslation();
	    reproject();
	}
    }
}
