/*
 * Stand-in for the document detection of the device-side native library behind com.lorratec.jni
 * (see NativeHeap). It finds the bright area of the frame's luminance: the rows and columns of
 * which more than a quarter is brighter than the middle between the darkest and brightest
 * pixel. The answer is a found flag and four corners in fractions of the frame (top-left,
 * top-right, bottom-right, bottom-left); it counts as found when the area covers a fifth of the
 * frame or more.
 */
package com.lorratec.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeStreamCapture.class)
public class ShadowNativeStreamCapture {
    private static final int MIN_CONTRAST = 40;

    @Implementation
    protected static void Initialize(int handle, int columnSize, int rowSize, int orientation) {
        NativeHeap.put(handle, "frameWidth", columnSize);
        NativeHeap.put(handle, "frameHeight", rowSize);
    }

    @Implementation
    protected static void Clean(int handle) {
        NativeHeap.put(handle, "frameWidth", null);
        NativeHeap.put(handle, "frameHeight", null);
    }

    @Implementation
    protected static float[] Capture(int handle, byte[] input) {
        int width = NativeHeap.getInt(handle, "frameWidth");
        return locate(input, width, NativeHeap.getInt(handle, "frameHeight"), width);
    }

    @Implementation
    protected static float[] Capture2(int handle, byte[] input, int extraSize, int sharpnessOffset,
                                      int frameWidth, int frameHeight, int rowSize, int captureOptions) {
        return locate(input, frameWidth, frameHeight, rowSize);
    }

    private static float[] locate(byte[] frame, int width, int height, int rowSize) {
        float[] answer = new float[9];
        if (frame == null || width <= 0 || height <= 0 || rowSize < width
                || frame.length < (long) rowSize * (height - 1) + width) {
            return answer;
        }
        int min = 255;
        int max = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = frame[y * rowSize + x] & 0xff;
                min = Math.min(min, luma);
                max = Math.max(max, luma);
            }
        }
        if (max - min < MIN_CONTRAST) {
            return answer;
        }
        int threshold = (min + max) / 2;
        int[] brightInRow = new int[height];
        int[] brightInColumn = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((frame[y * rowSize + x] & 0xff) > threshold) {
                    brightInRow[y]++;
                    brightInColumn[x]++;
                }
            }
        }
        int top = first(brightInRow, width / 4, 0, 1);
        int bottom = first(brightInRow, width / 4, height - 1, -1);
        int left = first(brightInColumn, height / 4, 0, 1);
        int right = first(brightInColumn, height / 4, width - 1, -1);
        if (top < 0 || left < 0) {
            return answer;
        }
        float x0 = (float) left / width;
        float x1 = (float) (right + 1) / width;
        float y0 = (float) top / height;
        float y1 = (float) (bottom + 1) / height;
        answer[0] = (x1 - x0) * (y1 - y0) >= 0.2f ? 1 : 0;
        float[] corners = {x0, y0, x1, y0, x1, y1, x0, y1};
        System.arraycopy(corners, 0, answer, 1, corners.length);
        return answer;
    }

    /** The first index from start, stepping by step, whose count is over the limit, or -1. */
    private static int first(int[] counts, int limit, int start, int step) {
        for (int i = start; i >= 0 && i < counts.length; i += step) {
            if (counts[i] > limit) {
                return i;
            }
        }
        return -1;
    }
}
