package selfie.engine;

import processing.ValueList;

/**
 * Static hand-off between the capture, the processing and SelfieModule.
 */
public final class EngineConfig {
    /** True while the back side is scanned. */
    public static boolean isBack;
    /** JPEG of the latest capture. */
    public static byte[] capturedImage;
    /** JPEG of the front side, kept while the back side is scanned. */
    public static byte[] frontImage;

    public static byte[] frontCheckFile;
    public static byte[] frontThumbnail;
    public static byte[] backCheckFile;
    public static byte[] backThumbnail;

    /** Outcome of the latest processing. */
    public static ValueList processResult;
}
