/*
 * Check-typed result wrapper around an existing native handle, whose getCheck wraps the native
 * check output in a new CheckOutput on each call.
 */
package check;

import com.lorratec.jni.NativeCheckDocumentResults;

public class CheckDocumentResults extends TypedValueBase {

    public CheckDocumentResults(int handle) {
        super(handle, FieldKind.Check);
    }

    public CheckOutput getCheck() {
        return new CheckOutput(NativeCheckDocumentResults.getCheck(getHandle()));
    }

}
