/*
 * Configures how the native side prepares an image before recognition: edge cleaning per side with
 * a color, cropping per side by a long amount, and orientation and skew correction. Each setter
 * forwards this handle plus an enum code or a raw value, so no setting is kept in Java. Only
 * getDocumentLocation reads back, wrapping a native sub-handle.
 */
package check;

import com.lorratec.jni.NativeImagePreprocessing;

public class ImagePreprocessing extends NativeHandle {
    public ImagePreprocessing(int handle) {
        super(handle);
    }

    /**
     * Returns a new wrapper on each call around the native location handle.
     */
    public DocumentLocation getDocumentLocation() {
        return new DocumentLocation(NativeImagePreprocessing.getDocumentLocation(getHandle()));
    }

    public void setCleanBottom(ColorValue colorValue) {
        NativeImagePreprocessing.setCleanBottom(getHandle(), colorValue.getCode());
    }

    public void setCleanLeft(ColorValue colorValue) {
        NativeImagePreprocessing.setCleanLeft(getHandle(), colorValue.getCode());
    }

    public void setCleanRight(ColorValue colorValue) {
        NativeImagePreprocessing.setCleanRight(getHandle(), colorValue.getCode());
    }

    public void setCleanTop(ColorValue colorValue) {
        NativeImagePreprocessing.setCleanTop(getHandle(), colorValue.getCode());
    }

    /**
     * The crop value is passed through unchanged; its unit and allowed range are decided on the
     * native side.
     */
    public void setCropBottom(long value) {
        NativeImagePreprocessing.setCropBottom(getHandle(), value);
    }

    public void setCropLeft(long value) {
        NativeImagePreprocessing.setCropLeft(getHandle(), value);
    }

    public void setCropRight(long value) {
        NativeImagePreprocessing.setCropRight(getHandle(), value);
    }

    public void setCropTop(long value) {
        NativeImagePreprocessing.setCropTop(getHandle(), value);
    }

    /**
     * Orientation takes a SkewCorrection code, while setSkewCorrection below is a plain yes/no
     * switch.
     */
    public void setOrientationCorrection(SkewCorrection skewCorrection) {
        NativeImagePreprocessing.setOrientationCorrection(getHandle(), skewCorrection.getCode());
    }

    public void setSkewCorrection(YesNoOption yesNoOption) {
        NativeImagePreprocessing.setSkewCorrection(getHandle(), yesNoOption.getCode());
    }
}
