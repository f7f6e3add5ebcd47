/*
 * Static JNI bindings for image preprocessing settings on an int handle from ImagePreprocessing().
 * They cover model registration, document location, skew and orientation correction, binarization,
 * value reversal, pipeline id, truncation detection, edge cleaning and cropping. Widths vary by
 * setting: binarControl is a float, the four crop margins are longs, the pipeline id is a String
 * and the rest are ints, so callers must pass the declared type. Calling any method before its
 * native library is loaded throws UnsatisfiedLinkError.
 */
package com.lorratec.jni;

public abstract class NativeImagePreprocessing {

    public static native int ImagePreprocessing();

    public static native void setModelRegistration(int handle, int modelRegistration);

    public static native int getModelRegistration(int handle);

    /**
     * Takes an int, the same type that NativeDocumentLocation.DocumentLocation() returns.
     */
    public static native void setDocumentLocation(int handle, int documentLocation);

    public static native int getDocumentLocation(int handle);

    public static native void setSkewCorrection(int handle, int skewCorrection);

    public static native int getSkewCorrection(int handle);

    public static native void setOrientationCorrection(int handle, int orientationCorrection);

    public static native int getOrientationCorrection(int handle);

    /**
     * The only float setting in this class.
     */
    public static native void setBinarControl(int handle, float binarControl);

    public static native float getBinarControl(int handle);

    public static native void setReverseValues(int handle, int reverseValues);

    public static native int getReverseValues(int handle);

    /**
     * The same string type that NativeEngine.FreePersistentData takes as its pipeline id.
     */
    public static native void setPipelineId(int handle, String pipelineId);

    public static native String getPipelineId(int handle);

    public static native void setDetectTruncatedDocument(int handle, int detectTruncatedDocument);

    public static native int getDetectTruncatedDocument(int handle);

    public static native void setBinarizationAlgorithm(int handle, int binarizationAlgorithm);

    public static native int getBinarizationAlgorithm(int handle);

    /**
     * The four clean settings are ints, one per edge, and each is set independently.
     */
    public static native void setCleanRight(int handle, int cleanRight);

    public static native int getCleanRight(int handle);

    public static native void setCleanLeft(int handle, int cleanLeft);

    public static native int getCleanLeft(int handle);

    public static native void setCleanTop(int handle, int cleanTop);

    public static native int getCleanTop(int handle);

    public static native void setCleanBottom(int handle, int cleanBottom);

    public static native int getCleanBottom(int handle);

    /**
     * The four crop margins are longs, unlike the int clean settings above.
     */
    public static native void setCropLeft(int handle, long cropLeft);

    public static native long getCropLeft(int handle);

    public static native void setCropTop(int handle, long cropTop);

    public static native long getCropTop(int handle);

    public static native void setCropRight(int handle, long cropRight);

    public static native long getCropRight(int handle);

    public static native void setCropBottom(int handle, long cropBottom);

    public static native long getCropBottom(int handle);

}
