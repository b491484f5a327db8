package quamerix.view.projection;

import quamerix.view.pipe.Pipe;

/**
 * Fish-eye along the z axis only; see X_FishEyeProjection.
 */
public class Z_FishEyeProjection extends X_FishEyeProjection {

    public Z_FishEyeProjection(Pipe pipe) {
	super(pipe, "Z Fish Eye Projection", 2);
    }

    // Object Interface

    public Object clone() {
	return copyTo(new Z_FishEyeProjection(pipe));
    }
}
