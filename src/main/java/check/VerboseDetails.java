/*
 * Controls the extra output of a native verbose-details object through its handle. The setters
 * switch the located-document and preprocessed images on or off. The getters wrap new handles for
 * each image's output configuration, creating a fresh object on every call.
 */
package check;

import com.lorratec.jni.NativeVerboseDetails;

public class VerboseDetails extends NativeHandle {
	public VerboseDetails(int handle) {
		super(handle);
	}

	public OutputImageConfig getLocatedDocumentImageFormat() {
		return new OutputImageConfig(NativeVerboseDetails.getLocatedDocumentImageFormat(getHandle()));
	}

	public OutputImageConfig getPreprocessedImageFormat() {
		return new OutputImageConfig(NativeVerboseDetails.getPreprocessedImageFormat(getHandle()));
	}

	public void setLocatedDocumentImage(YesNoOption option) {
		NativeVerboseDetails.setLocatedDocumentImage(getHandle(), option.getCode());
	}

	public void setPreprocessedImage(YesNoOption option) {
		NativeVerboseDetails.setPreprocessedImage(getHandle(), option.getCode());
	}
}
