package selfie.engine;

import engine.R;

/** Layouts of the capture and processing screens. */
public final class IdGroupThree {
    public static final int firstId = R.layout.selfie_document_detection;
    public static final int secondId = R.layout.selfie_process;
}
