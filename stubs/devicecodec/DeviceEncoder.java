/*
 * Stand-in for the device's video encoders behind Android's MediaCodecList, which this host has none of: a
 * Robolectric shadow (robolectric.properties lists it) of a device with one hardware H.264 encoder that takes
 * YUV 4:2:0 semi-planar frames.
 */
package devicecodec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;

@Implements(MediaCodecList.class)
public class DeviceEncoder {
    @Implementation
    protected static int native_getCodecCount() {
        return 1;
    }

    @Implementation
    protected static MediaCodecInfo getNewCodecInfoAt(int index) {
        return MediaCodecInfoBuilder.newBuilder()
                .setName("omx.device.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build();
    }

    @Implementation
    protected static Map<String, Object> native_getGlobalSettings() {
        return new HashMap<>();
    }
}
