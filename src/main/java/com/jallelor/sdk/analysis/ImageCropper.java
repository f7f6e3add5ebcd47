package com.jallelor.sdk.analysis;

import android.graphics.Bitmap;

/** Cuts the face region out of a frame at the factor ("A") the expressions read. */
public final class ImageCropper {
    private static final double FACTOR = 1.0;

    private ImageCropper() {
    }

    public static double getFactor() {
        return FACTOR;
    }

    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }
}
