/*
 * Records how a module settled a React Native promise. resolve stores the value, and every reject
 * overload goes through fail, which stores the code, or null for overloads without one. Both paths
 * set settled.
 */
package app.share;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/** Records how a module settled its promise. */
public class RecordingPromise implements Promise {
    public Object value;
    public String errorCode;
    public boolean settled;

    @Override public void resolve(Object value) { this.value = value; settled = true; }
    @Override public void reject(String code, String message) { fail(code); }
    @Override public void reject(String code, Throwable throwable) { fail(code); }
    @Override public void reject(String code, String message, Throwable throwable) { fail(code); }
    @Override public void reject(Throwable throwable) { fail(null); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { fail(null); }
    @Override public void reject(String code, WritableMap userInfo) { fail(code); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { fail(code); }
    @Override public void reject(String code, String message, WritableMap userInfo) { fail(code); }
    @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { fail(code); }
    /**
     * Like the other overloads without a code, this leaves errorCode null, the same as a promise
     * that was never rejected; only settled tells the two apart.
     */
    @Override public void reject(String message) { fail(null); }

    private void fail(String code) { errorCode = code; settled = true; }
}
