/*
 * Stands in for React Native's Promise and keeps the one outcome a module hands it in public
 * fields for assertions. Every resolve and reject overload goes through settle, so a second settle
 * of any kind throws IllegalStateException, and a module that answers twice fails the test.
 */
package uy.com.zalrolio.app.essentials;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Records how a @ReactMethod settled its promise. */
public class RecordingPromise implements Promise {
    public boolean settled;
    public Object value;
    public String code;
    public String message;

    @Override public void resolve(Object value) { settle(value, null, null); }
    @Override public void reject(String code, String message) { settle(null, code, message); }
    /**
     * Overloads that take a Throwable but no message use the throwable's message; a null throwable
     * here throws NullPointerException.
     */
    @Override public void reject(String code, Throwable t) { settle(null, code, t.getMessage()); }
    /**
     * When both a message and a throwable are given, the message is kept and the throwable is
     * dropped.
     */
    @Override public void reject(String code, String message, Throwable t) { settle(null, code, message); }
    @Override public void reject(Throwable t) { settle(null, null, t.getMessage()); }
    @Override public void reject(Throwable t, WritableMap userInfo) { settle(null, null, t.getMessage()); }
    @Override public void reject(String code, WritableMap userInfo) { settle(null, code, null); }
    @Override public void reject(String code, Throwable t, WritableMap userInfo) { settle(null, code, t.getMessage()); }
    @Override public void reject(String code, String message, WritableMap userInfo) { settle(null, code, message); }
    @Override public void reject(String code, String message, Throwable t, WritableMap userInfo) { settle(null, code, message); }
    @Override public void reject(String message) { settle(null, null, message); }

    /**
     * A resolve with null leaves value, code and message all null, just like reject(String code,
     * WritableMap) with a null code, so only settled shows that something arrived.
     */
    private void settle(Object value, String code, String message) {
        if (settled) {
            throw new IllegalStateException("promise settled twice");
        }
        settled = true;
        this.value = value;
        this.code = code;
        this.message = message;
    }
}
