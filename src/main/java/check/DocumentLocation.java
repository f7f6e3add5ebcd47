/*
 * Wraps a native document-location object; setEnable forwards the option's integer code for this
 * handle.
 */
package check;

import com.lorratec.jni.NativeDocumentLocation;

public class DocumentLocation extends NativeHandle {
	public DocumentLocation(int handle) {
		super(handle);
	}

	public void setEnable(YesNoOption option) {
		NativeDocumentLocation.setEnable(getHandle(), option.getCode());
	}
}
