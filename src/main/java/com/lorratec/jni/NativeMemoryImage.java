/*
 * Static JNI bindings that attach a java.nio.ByteBuffer to a handle from MemoryImage() and read it
 * back.
 */
package com.lorratec.jni;

import java.nio.ByteBuffer;

public abstract class NativeMemoryImage {

    public static native int MemoryImage();
    public static native void setBuffer(int handle, ByteBuffer buffer);

    public static native ByteBuffer getBuffer(int handle);

}
