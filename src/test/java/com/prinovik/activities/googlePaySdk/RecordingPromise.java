/*
 * Records how a module settled a Promise, in two volatile fields so the test thread sees values
 * written from other threads. Every reject overload ends in reject(code, message), which keeps
 * only the message and never the code. settled() becomes true once either field is non-null.
 */
package com.prinovik.activities.googlePaySdk;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** Keeps how a promise was settled: the resolved map or the rejection message. */
public class RecordingPromise implements Promise {
    /**
     * Holds whatever resolve was given; map() casts it and throws ClassCastException if it is not
     * a ReadableMap.
     */
    public volatile Object value;
    public volatile String error;

    public ReadableMap map() {
        return (ReadableMap) value;
    }

    public ReadableMap data() {
        return map().getMap("data");
    }

    public boolean settled() {
        return value != null || error != null;
    }

    @Override public void resolve(Object v) { value = v; }
    @Override public void reject(String code, String message) { error = message; }
    @Override public void reject(String code, Throwable t) { reject(code, t.getMessage()); }
    @Override public void reject(String code, String message, Throwable t) { reject(code, message); }
    /**
     * A throwable with a null message leaves error null, so settled() stays false after such a
     * rejection.
     */
    @Override public void reject(Throwable t) { reject(null, t.getMessage()); }
    @Override public void reject(Throwable t, WritableMap userInfo) { reject(null, t.getMessage()); }
    /**
     * With no message given, the code itself is stored as the error text.
     */
    @Override public void reject(String code, WritableMap userInfo) { reject(code, code); }
    @Override public void reject(String code, Throwable t, WritableMap userInfo) { reject(code, t.getMessage()); }
    @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String code, String message, Throwable t, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String message) { reject(null, message); }
}
