/*
 * Wraps a native output image setting and forwards the chosen OutputImageFormat code, which uses
 * its own numbering apart from ImageFormat.
 */
package check;

import com.lorratec.jni.NativeOutputImageFormat;

public class OutputImageConfig extends NativeHandle {
    public OutputImageConfig(int handle) {
        super(handle);
    }

    public void setOutputFormat(OutputImageFormat outputImageFormat) {
        NativeOutputImageFormat.setOutputFormat(getHandle(), outputImageFormat.getCode());
    }
}
