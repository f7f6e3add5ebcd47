/*
 * Wraps a native handle that exposes a recognized string and its score; both getters query the
 * native side on each call rather than caching.
 */
package check;

import com.lorratec.jni.NativeCharactersScore;

public class CharactersScore extends NativeHandle {
    public CharactersScore(int handle) {
        super(handle);
    }

    public String getReco() {
        return NativeCharactersScore.getReco(getHandle());
    }

    public long getScore() {
        return NativeCharactersScore.getScore(getHandle());
    }
}
