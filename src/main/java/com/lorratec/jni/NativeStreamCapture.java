/*
 * Static JNI bindings for frame capture on an int handle: initialize with sizes and orientation,
 * capture frames from byte arrays, and clean up. No method here returns a handle.
 */
package com.lorratec.jni;

public abstract class NativeStreamCapture {


    public static native void Initialize(int handle, int columnSize, int rowSize, int orientation);

    public static native void Clean(int handle);

    /**
     * Passes raw frame bytes and gets a float array back from native code.
     */
    public static native float [] Capture(int handle, byte[] input);

    /**
     * Takes the same handle and bytes plus explicit frame geometry and option ints.
     */
    public static native float [] Capture2(int handle, byte[] input, int extraSize, int sharpnessOffset, int frameWidth, int frameHeight, int rowSize, int captureOptions);
}
