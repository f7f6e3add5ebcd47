package selfie.engine;

import engine.R;

/** Texts of the capture error dialog. */
public final class IdGroupFour {
    public static final int firstId = R.string.selfie_error_title;
    public static final int secondId = R.string.selfie_error_ok;
}
