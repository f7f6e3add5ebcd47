package detection;

/**
 * One detection answer of the native capture: a found flag followed by four corners (x, y) in
 * fractions of the frame, in the order top-left, top-right, bottom-right, bottom-left. The
 * corners of the best candidate are kept even when it was not accepted.
 */
public class DetectionResult {
    private final float[] values;

    public DetectionResult(float[] values) {
        this.values = values;
    }

    public boolean isValid() {
        return values != null && values.length >= 9 && values[0] > 0;
    }

    public boolean isDetected() {
        return isValid();
    }

    /** Corners scaled to a surface of the given size, as x0, y0, ... x3, y3. */
    public float[] getCorners(int width, int height) {
        float[] corners = new float[8];
        for (int i = 0; values != null && i < 8 && i + 1 < values.length; i++) {
            corners[i] = values[i + 1] * (i % 2 == 0 ? width : height);
        }
        return corners;
    }
}
