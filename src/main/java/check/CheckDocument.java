/*
 * Check-typed document description: the no-argument constructor creates a new native document, the
 * other wraps an existing handle, and getCheck exposes its check input settings as a new wrapper.
 */
package check;

import com.lorratec.jni.NativeCheckDocument;

public class CheckDocument extends TypedBase {

    public CheckDocument() {
        super(NativeCheckDocument.CheckDocument(), FieldKind.Check);
    }

    public CheckDocument(int handle) {
        super(handle, FieldKind.Check);
    }

    public CheckInput getCheck() {
        return new CheckInput(NativeCheckDocument.getCheck(getHandle()));
    }

}
