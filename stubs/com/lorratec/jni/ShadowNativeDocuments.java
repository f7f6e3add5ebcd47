/*
 * Stand-in for the request and output functions of the device-side native library behind
 * com.lorratec.jni (see NativeHeap): objects that keep what the app sets on them.
 */
package com.lorratec.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowNativeDocuments {
    /** check.FieldKind.Check */
    private static final int CHECK = 1;

    private ShadowNativeDocuments() {
    }

    @Implements(NativeInput.class)
    public static class ShadowNativeInput {
        @Implementation
        protected static int Input() {
            return NativeHeap.create();
        }

        @Implementation
        protected static void setDocument(int handle, int document) {
            NativeHeap.put(handle, "document", document);
        }

        @Implementation
        protected static int getDocument(int handle) {
            return NativeHeap.getInt(handle, "document");
        }
    }

    @Implements(NativeCheckDocument.class)
    public static class ShadowNativeCheckDocument {
        @Implementation
        protected static int CheckDocument() {
            int handle = NativeHeap.create();
            NativeHeap.put(handle, "type", CHECK);
            return handle;
        }
    }

    @Implements(NativeDocument.class)
    public static class ShadowNativeDocument {
        @Implementation
        protected static int getType(int handle) {
            return NativeHeap.getInt(handle, "type");
        }
    }

    @Implements(NativeOutputBase.class)
    public static class ShadowNativeOutputBase {
        @Implementation
        protected static int OutputBase() {
            return NativeHeap.create();
        }

        @Implementation
        protected static int getStatus(int handle) {
            return NativeHeap.getInt(handle, "status");
        }

        @Implementation
        protected static String getStatusContext(int handle) {
            return (String) NativeHeap.get(handle, "statusContext");
        }
    }
}
