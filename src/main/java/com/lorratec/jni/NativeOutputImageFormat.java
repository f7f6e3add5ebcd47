/*
 * Static JNI bindings for an output image format on an int handle from OutputImageFormat(): int
 * format and color information, and long quality level and resolution.
 */
package com.lorratec.jni;

public abstract class NativeOutputImageFormat {

    public static native int OutputImageFormat();

    public static native void setOutputFormat(int handle, int outputFormat);

    public static native int getOutputFormat(int handle);

    public static native void setColorInformation(int handle, int colorInformation);

    public static native int getColorInformation(int handle);

    /**
     * Quality level and resolution are longs, while format and color information are ints.
     */
    public static native void setQualityLevel(int handle, long qualityLevel);

    public static native long getQualityLevel(int handle);

    public static native void setResolution(int handle, long resolution);

    public static native long getResolution(int handle);

}
