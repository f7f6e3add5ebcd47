/*
 * Static JNI bindings for a processing input on an int handle from Input(). It ties together a
 * document, an image, a configuration folder, encodings, verbosity, preprocessing and extra pages,
 * and the result is what NativeEngine.ProcessImage takes as its input int. Scalar settings have a
 * setter and a getter. Detailed page preprocessing and additional pages are lists that grow
 * through add methods and are read by index and count, with no remove declared.
 */
package com.lorratec.jni;

public abstract class NativeInput {

    public static native int Input();

    /**
     * Takes an int, which is the type used as the handle by NativeDocument.
     */
    public static native void setDocument(int handle, int document);

    public static native int getDocument(int handle);

    /**
     * Takes an int, which is the type used as the handle by NativeImage.
     */
    public static native void setImage(int handle, int image);

    public static native int getImage(int handle);

    public static native void setConfigFolder(int handle, String configFolder);

    public static native String getConfigFolder(int handle);

    public static native void setEncoding(int handle, int encoding);

    public static native int getEncoding(int handle);

    public static native void setOutputEncoding(int handle, int outputEncoding);

    public static native int getOutputEncoding(int handle);

    public static native void setOriginalImageConversion(int handle, int originalImageConversion);

    public static native int getOriginalImageConversion(int handle);

    public static native int getVerbose(int handle);

    public static native void setVerbose(int handle, int verbose);

    public static native void setVerboseDetails(int handle, int verboseDetails);

    public static native int getVerboseDetails(int handle);

    public static native void setPreprocessOnly(int handle, int preprocessOnly);

    public static native int getPreprocessOnly(int handle);

    public static native void setImageQuality(int handle, int imageQuality);

    public static native int getImageQuality(int handle);

    /**
     * Takes an int, the same type that NativeImagePreprocessing.ImagePreprocessing() returns.
     */
    public static native void setImagePreprocessing(int handle, int imagePreprocessing);

    public static native int getImagePreprocessing(int handle);

    /**
     * Appends one entry. Read entries back with the indexed getter and
     * getDetailedPagesPreprocessingCount.
     */
    public static native void addDetailedPagesPreprocessing(int handle, int detailedPagesPreprocessing);

    public static native int getDetailedPagesPreprocessing(int handle, int index);

    public static native int getDetailedPagesPreprocessingCount(int handle);

    /**
     * Appends a page. No remove or clear is declared, so from Java the list only grows.
     */
    public static native void addAdditionalPage(int handle, int additionalPage);

    public static native int getAdditionalPage(int handle, int index);

    public static native int getAdditionalPageCount(int handle);

    /**
     * A long value, unlike most settings here.
     */
    public static native void setAvailableTime(int handle, long availableTime);

    public static native long getAvailableTime(int handle);

    /**
     * The document name crosses as a Java String.
     */
    public static native String getDocumentName(int handle);

    public static native void setDocumentName(int handle, String name);

}
