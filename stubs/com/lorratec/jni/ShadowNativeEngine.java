/*
 * Stand-in for the engine functions of the device-side native library behind com.lorratec.jni
 * (see NativeHeap). The licence check stays in force: no licence text is accepted, so every
 * ProcessImage ends with the status InvalidLicense and produces no results.
 */
package com.lorratec.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeEngine.class)
public class ShadowNativeEngine {
    /** check.ResultCode.InvalidLicense */
    private static final int INVALID_LICENSE = 105;

    @Implementation
    protected static int InitializeEngine(String configFolder) {
        int handle = NativeHeap.create();
        NativeHeap.put(handle, "configFolder", configFolder);
        return handle;
    }

    @Implementation
    protected static void SetLicense(int handle, String license) {
        NativeHeap.put(handle, "license", license);
    }

    @Implementation
    protected static int ProcessImage(int handle, int input, int results) {
        NativeHeap.put(results, "status", INVALID_LICENSE);
        NativeHeap.put(results, "statusContext", "The licence is not valid for this engine");
        return INVALID_LICENSE;
    }

    @Implementation
    protected static void CloseEngine(int handle) {
        NativeHeap.free(handle);
    }
}
