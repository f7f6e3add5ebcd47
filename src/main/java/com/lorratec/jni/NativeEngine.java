/*
 * Static JNI entry points for a recognition engine. InitializeEngine takes a configuration folder
 * and returns an int that the other engine calls take as their first argument, and CloseEngine
 * takes that int back. ProcessImage passes input and results as ints.
 */
package com.lorratec.jni;

import java.util.HashMap;

public abstract class NativeEngine {

    public static native int InitializeEngine(String configFolder);

    public static native void CloseEngine(int handle);

    /**
     * Returns product information as a map of string keys to string values, built on the native
     * side.
     */
    public static native HashMap<String,String> GetProductInfo(int handle);

    public static native int GetLicenseInfo(int handle, String feature);

    public static native void ActivateTraces(int handle);

    public static native void SetLicense(int handle, String license);

    public static native int ProcessImage(int handle, int input, int results);

    /**
     * Takes only the results int, not the engine handle.
     */
    public static native void CloseRecognitionResults(int results);

    public static native int UploadPersistentData(int handle, int persistentDataType);

    /**
     * Takes a pipeline id string, the same type that NativeImagePreprocessing.setPipelineId sets.
     */
    public static native int FreePersistentData(int handle, String pipelineId);
}
