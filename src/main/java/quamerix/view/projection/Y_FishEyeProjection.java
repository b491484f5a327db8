package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

/**
 * Fish-eye along the y axis only; see X_FishEyeProjection.
 */
public class Y_FishEyeProjection extends X_FishEyeProjection {

    public Y_FishEyeProjection(Pipe pipe) {
	super(pipe, "Y Fish Eye Projection", 1);
    }

    // Object Interface

    public Object clone() {
	return copyTo(new Y_FishEyeProjection(pipe));
    }
}
