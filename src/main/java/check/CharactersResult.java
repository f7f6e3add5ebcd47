/*
 * Wraps a native handle; each getResult call wraps the native result handle in a new
 * CharactersScore.
 */
package check;

import com.lorratec.jni.NativeCharactersResult;

public class CharactersResult extends NativeHandle {
    public CharactersResult(int handle) {
        super(handle);
    }

    public CharactersScore getResult() {
        return new CharactersScore(NativeCharactersResult.getResult(getHandle()));
    }
}
