/*
 * Stand-in for the device-side native library behind com.lorratec.jni (check recognition and
 * document detection), which is a device binary that cannot be had. The JVM cannot load it, so
 * under Robolectric, the Android host of this app, the Shadow* classes in this package take the
 * place of the JNI functions the app's code relies on (robolectric.properties lists them); other
 * natives of com.lorratec.jni answer zero or null there. This class holds the objects the
 * handles stand for.
 */
package com.lorratec.jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class NativeHeap {
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    private static final Map<Integer, Map<String, Object>> objects = new ConcurrentHashMap<>();

    private NativeHeap() {
    }

    static int create() {
        int handle = nextHandle.getAndIncrement();
        objects.put(handle, new ConcurrentHashMap<>());
        return handle;
    }

    static void put(int handle, String key, Object value) {
        Map<String, Object> object = objects.get(handle);
        if (object == null) {
            throw new IllegalArgumentException("Unknown handle " + handle);
        }
        if (value == null) {
            object.remove(key);
        } else {
            object.put(key, value);
        }
    }

    static Object get(int handle, String key) {
        Map<String, Object> object = objects.get(handle);
        return object == null ? null : object.get(key);
    }

    static int getInt(int handle, String key) {
        Object value = get(handle, key);
        return value == null ? 0 : (Integer) value;
    }

    static void free(int handle) {
        objects.remove(handle);
    }
}
