/*
 * Static JNI bindings for the common part of a processing output on an int handle from
 * OutputBase(). It holds the input it came from, status and its string contexts, timing and memory
 * figures, orientation and reverse values, image handles and document results. Additional
 * preprocessed and located pages are read by index and count only, so they are read-only from
 * Java. Process time, max memory and delay are longs, and the contexts are Strings. Calling any
 * method before its native library is loaded throws UnsatisfiedLinkError.
 */
package com.lorratec.jni;

public abstract class NativeOutputBase {

    public static native int OutputBase();

    /**
     * Takes an int, the same type that NativeInput.Input() returns.
     */
    public static native void setInput(int handle, int input);

    public static native int getInput(int handle);

    public static native void setStatus(int handle, int status);

    public static native int getStatus(int handle);

    /**
     * Status, detailed status and warning contexts all cross as Java Strings.
     */
    public static native void setStatusContext(int handle, String statusContext);

    public static native String getStatusContext(int handle);

    public static native void setDetailedStatusContext(int handle, String detailedStatusContext);

    public static native String getDetailedStatusContext(int handle);

    public static native void setWarningContext(int handle, String warningContext);

    public static native String getWarningContext(int handle);

    /**
     * Process time, max allocated memory and milliseconds delay are all longs.
     */
    public static native void setProcessTime(int handle, long processTime);

    public static native long getProcessTime(int handle);

    public static native void setMaxAllocatedMemory(int handle, long maxAllocatedMemory);

    public static native long getMaxAllocatedMemory(int handle);

    public static native void setMillisecondsDelay(int handle, long millisecondsDelay);

    public static native long getMillisecondsDelay(int handle);

    /**
     * Here orientation correction is a float, while NativeImagePreprocessing sets its orientation
     * correction as an int.
     */
    public static native void setOrientationCorrection(int handle, float orientationCorrection);

    public static native float getOrientationCorrection(int handle);

    public static native void setReverseValue(int handle, int reverseValue);

    public static native int getReverseValue(int handle);

    public static native void setPreprocessedImage(int handle, int preprocessedImage);

    public static native int getPreprocessedImage(int handle);

    public static native void setLocatedDocumentImage(int handle, int locatedDocumentImage);

    public static native int getLocatedDocumentImage(int handle);

    /**
     * Read one page by index. The count comes from getAdditionalPreprocessedPageCount, and no
     * setter exists.
     */
    public static native int getAdditionalPreprocessedPage(int handle, int index);

    public static native int getAdditionalPreprocessedPageCount(int handle);

    public static native int getAdditionalLocatedDocumentPage(int handle, int index);

    public static native int getAdditionalLocatedDocumentPageCount(int handle);

    public static native void setConvertedOriginalImage(int handle, int convertedOriginalImage);

    public static native int getConvertedOriginalImage(int handle);

    public static native void setDocumentResults(int handle, int documentResults);

    public static native int getDocumentResults(int handle);

    public static native void setImageQuality(int handle, int imageQuality);

    public static native int getImageQuality(int handle);

}
