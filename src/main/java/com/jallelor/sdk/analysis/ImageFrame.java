package com.jallelor.sdk.analysis;

import android.graphics.Bitmap;

/** The brightness distribution of a face crop: map(q) is the luma level (0..255) below which a share q of its pixels lie. */
public class ImageFrame {
    private final long[] cumulative = new long[256];

    public ImageFrame(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p : pixels) {
            int luma = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            cumulative[luma]++;
        }
        for (int i = 1; i < 256; i++) cumulative[i] += cumulative[i - 1];
    }

    public double map(double q) {
        double need = q * cumulative[255];
        for (int i = 0; i < 256; i++) if (cumulative[i] >= need) return i;
        return 255;
    }
}
