package selfie.engine;

import engine.R;

/** View ids of the scan screens. */
public final class IdGroupTwo {
    public static final int firstId = R.id.selfie_camera_container;
    public static final int secondId = R.id.selfie_progress;
    public static final int thirdId = R.id.selfie_continue;
}
