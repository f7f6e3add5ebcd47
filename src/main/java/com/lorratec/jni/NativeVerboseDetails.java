/*
 * Static JNI bindings for verbose output details on an int handle from VerboseDetails(): located
 * and preprocessed images with their formats, character and word results, extracted images and
 * original words, all passed as ints.
 */
package com.lorratec.jni;

public abstract class NativeVerboseDetails {

    public static native int VerboseDetails();

    public static native void setLocatedDocumentImage(int handle, int locatedDocumentImage);

    public static native int getLocatedDocumentImage(int handle);

    public static native void setPreprocessedImage(int handle, int preprocessedImage);

    public static native int getPreprocessedImage(int handle);

    /**
     * Each image has its own int format setting, separate from the image value itself.
     */
    public static native void setLocatedDocumentImageFormat(int handle, int locatedDocumentImageFormat);

    public static native int getLocatedDocumentImageFormat(int handle);

    public static native void setPreprocessedImageFormat(int handle, int preprocessedImageFormat);

    public static native int getPreprocessedImageFormat(int handle);

    /**
     * Takes an int, the same type that NativeCharactersResult.CharactersResult() returns.
     */
    public static native void setCharacterResults(int handle, int characterResults);

    public static native int getCharacterResults(int handle);

    public static native void setWordResults(int handle, int wordResults);

    public static native int getWordResults(int handle);

    public static native void setExtractedImages(int handle, int extractedImages);

    public static native int getExtractedImages(int handle);

    public static native void setOriginalWords(int handle, int originalWords);

    public static native int getOriginalWords(int handle);

}
