/*
 * Static JNI bindings describing an image through an int handle: type, id, format, transport
 * model, orientation, resolutions, sizes, level count, page index and header-reading flags. No
 * method here returns a new handle, so every method needs one from elsewhere. Sizes, resolutions,
 * level count and page index are longs, while type-like settings and flags are ints. Under
 * standard JNI naming the native symbols come from these exact names, so renaming breaks linking.
 */
package com.lorratec.jni;

public abstract class NativeImage {

    public static native void setType(int handle, int type);

    public static native int getType(int handle);

    /**
     * The id crosses as a Java String, unlike the numeric settings.
     */
    public static native void setImageId(int handle, String imageId);

    public static native String getImageId(int handle);

    public static native void setImageFormat(int handle, int imageFormat);

    public static native int getImageFormat(int handle);

    public static native void setTransportModel(int handle, int transportModel);

    public static native int getTransportModel(int handle);

    public static native void setImageOrientation(int handle, int imageOrientation);

    public static native int getImageOrientation(int handle);

    /**
     * A single resolution value is kept apart from the separate X and Y resolutions set below.
     */
    public static native void setResolution(int handle, long resolution);

    public static native long getResolution(int handle);

    public static native void setColumnSize(int handle, long columnSize);

    public static native long getColumnSize(int handle);

    public static native void setRowSize(int handle, long rowSize);

    public static native long getRowSize(int handle);

    public static native void setLevelCount(int handle, long levelCount);

    public static native long getLevelCount(int handle);

    public static native void setPageIndex(int handle, long pageIndex);

    public static native long getPageIndex(int handle);

    /**
     * These three header switches take ints, not booleans.
     */
    public static native void setReadOrientationFromImageHeader(int handle, int readOrientationFromImageHeader);

    public static native int getReadOrientationFromImageHeader(int handle);

    public static native void setReadResolutionFromImageHeader(int handle, int readResolutionFromImageHeader);

    public static native int getReadResolutionFromImageHeader(int handle);

    public static native void setReadPhotometricFromImageHeader(int handle, int readPhotometricFromImageHeader);

    public static native int getReadPhotometricFromImageHeader(int handle);

    /**
     * X and Y resolutions are longs with their own setters and getters, set independently of
     * setResolution.
     */
    public static native void setResolutionX(int handle, long resolutionX);

    public static native long getResolutionX(int handle);

    public static native void setResolutionY(int handle, long resolutionY);

    public static native long getResolutionY(int handle);

}
