/*
 * Records what a React Native bridge Promise was settled with, so tests can read it after calling
 * a module method. Every rejection overload passes through reject(String, String), and each
 * settlement adds one to settled.
 */
package org.velvoro.lib;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Keeps how a promise was settled: the resolved value or the rejection message. */
public class RecordingPromise implements Promise {
    /**
     * The last resolved value, the last rejection message, and how many times the promise was
     * settled in total; 0 means it is still pending.
     */
    public Object value;
    public String error;
    public int settled;

    @Override public void resolve(Object v) { value = v; settled++; }
    @Override public void reject(String code, String message) { error = message; settled++; }
    /**
     * Throwable overloads record only getMessage(); codes and userInfo are dropped.
     */
    @Override public void reject(String code, Throwable t) { reject(code, t.getMessage()); }
    @Override public void reject(String code, String message, Throwable t) { reject(code, message); }
    @Override public void reject(Throwable t) { reject(null, t.getMessage()); }
    @Override public void reject(Throwable t, WritableMap userInfo) { reject(null, t.getMessage()); }
    /**
     * No message is available here, so error becomes null while settled still counts the call.
     */
    @Override public void reject(String code, WritableMap userInfo) { reject(code, (String) null); }
    @Override public void reject(String code, Throwable t, WritableMap userInfo) { reject(code, t.getMessage()); }
    @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String code, String message, Throwable t, WritableMap userInfo) { reject(code, message); }
    @Override public void reject(String message) { reject(null, message); }
}
