/*
 * Creates a native word-input request during construction and tags it with the Request type.
 */
package check;

import com.lorratec.jni.NativeRequestWordInput;

public class WordInputRequest extends RequestBase {
	public WordInputRequest() {
		super(NativeRequestWordInput.RequestWordInput(), RequestType.Request);
	}
}
