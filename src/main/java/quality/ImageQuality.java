package quality;

import check.NativeHandle;

/**
 * Image quality settings of a processing request, on the handle the native input hands out.
 */
public class ImageQuality extends NativeHandle {
    public ImageQuality(int handle) {
        super(handle);
    }
}
