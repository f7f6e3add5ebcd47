/*
 * Static hand-off of the captured image bytes and corner points.
 */
package org.velvoro.lib.documentdetector;

public abstract class CaptureStore {

    public static byte[] imageBytes;

    /**
     * Image corners
     */
    public static float[] corners;
}
