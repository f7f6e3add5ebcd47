package detection;

import com.lorratec.jni.NativeStreamCapture;

/**
 * Finds a document in camera frames through the engine's stream capture. The frame size must be
 * set before frames are passed in.
 */
public class Detector {
    private final int handle;
    private int frameWidth;
    private int frameHeight;

    public Detector(int engineHandle) {
        this.handle = engineHandle;
    }

    /**
     * The third value is the largest side the frame is analysed at; the native capture scales on
     * its own, so only the frame size is passed on.
     */
    public void setFrameSize(int width, int height, int maxDimension) {
        frameWidth = width;
        frameHeight = height;
        NativeStreamCapture.Initialize(handle, width, height, 0);
    }

    public void init(int width, int height, int maxDimension) {
        setFrameSize(width, height, maxDimension);
    }

    public void initialize(int width, int height, int maxDimension) {
        setFrameSize(width, height, maxDimension);
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** Detects in one NV21 frame of the set size. */
    public DetectionResult detect(byte[] frame) {
        return new DetectionResult(NativeStreamCapture.Capture(handle, frame));
    }

    /**
     * Detects in a camera2 YUV frame whose planes are copied end to end: rowSize is the stride of
     * the luminance rows and extraSize the bytes that follow the first plane's chroma data.
     */
    public DetectionResult detectInFrame(byte[] frame, int extraSize, int width, int height,
                                         int rowSize, int sharpnessOffset, int captureOptions) {
        return new DetectionResult(NativeStreamCapture.Capture2(handle, frame, extraSize,
                sharpnessOffset, width, height, rowSize, captureOptions));
    }

    public void release() {
        NativeStreamCapture.Clean(handle);
    }
}
