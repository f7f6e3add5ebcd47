/*
 * Holds a native image handle together with its source kind. It forwards format and
 * transport-model settings to the native layer as integer codes.
 */
package check;

import com.lorratec.jni.NativeImage;

public class ImageBase extends NativeHandle {
	private final ImageSource source;

	protected ImageBase(int handle, ImageSource source) {
		super(handle);
		this.source = source;
	}

	public void setImageFormat(ImageFormat format) {
		NativeImage.setImageFormat(getHandle(), format.getCode());
	}

	public void setTransportModel(PhoneType phoneType) {
		NativeImage.setTransportModel(getHandle(), phoneType.getCode());
	}
}
