/*
 * Picks Android media encoders for the codec type held in the given settings. The constructor asks
 * listEncoders for every encoder that supports that type's MIME type, sorted so that names
 * starting with "omx" come first. It takes the first entry as primary and the next one as
 * secondary, and asks findColorFormat for primary's input colour format. All static helpers read
 * and rewrite the shared counter and marker fields as they run.
 */
package com.jallelor.sdk.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Collections;

public final class EncoderSelector {
    // Scrambling state mixed on every call; some parities lead into throwing branches.
    private static int counter = 1;
    /**
     * Written together with counter by each static method here; both are static, so every instance
     * and thread sees the same values.
     */
    private static int marker;
    public final MediaCodecInfo primary;
    /**
     * Second entry of the sorted encoder list, or the same object as primary when only one encoder
     * matched.
     */
    public final MediaCodecInfo secondary;
    public final CodecSettings settings;
    /**
     * Input colour format chosen for primary, or -1 when its capabilities list none of the three
     * accepted values.
     */
    public final int colorFormat;
    /**
     * Keeps every matching encoder for the type in sorted order; primary and secondary are read
     * from it.
     */
    private ArrayList<MediaCodecInfo> encoders;

    // Orders codecs whose name starts with "omx" before the others.
    private static int compareByOmxPrefix(MediaCodecInfo mediaCodecInfo, MediaCodecInfo mediaCodecInfo2) {
        int seed = counter;
        int low = seed & 0x4f;
        int next = low + (seed ^ 0x4f | low);
        marker = next % 128;
        if (next % 2 != 0) {
            mediaCodecInfo.getName().toLowerCase().startsWith("omx");
            mediaCodecInfo2.getName().toLowerCase().startsWith("omx");
            throw null;
        }
        // Names are lowercased first, so "OMX.foo" and "omx.foo" both count; two omx names or two
        // other names compare as 0.
        boolean firstIsOmx = mediaCodecInfo.getName().toLowerCase().startsWith("omx");
        boolean secondIsOmx = mediaCodecInfo2.getName().toLowerCase().startsWith("omx");
        if (firstIsOmx) {
            int state = marker;
            int shared = state & 0x3b;
            int doubled = (state ^ 0x3b | shared) << 1;
            int negated = -(~shared & (state | 0x3b));
            int mixed = ((doubled | negated) << 1) - (doubled ^ negated);
            counter = mixed % 128;
            if (!secondIsOmx) {
                int masked = state & 0x55;
                int sum = masked + (state ^ 0x55 | masked);
                counter = sum % 128;
                int result = ((state | 0x2b) << 1) - (state ^ 0x2b);
                counter = result % 128;
                if (result % 2 == 0) {
                    int trap = 61 / 0;
                }
                return -1;
            }
        }
        if (secondIsOmx) {
            int state = marker;
            int shared = state & 0x33;
            int combined = -(-(state ^ 0x33 | shared));
            int mixed = (shared ^ combined) + ((combined & shared) << 1);
            int reduced = mixed % 128;
            counter = reduced;
            if (mixed % 2 == 0) {
                int trap = 48 / 0;
            }
            if (!firstIsOmx) {
                int flipped = (reduced & ~0x4f | ~reduced & 0x4f) + ((reduced & 0x4f) << 1);
                marker = flipped % 128;
                int masked = reduced & 0x4f;
                int merged = reduced ^ 0x4f | masked;
                int sum = (masked & merged) + (masked | merged);
                marker = sum % 128;
                if (sum % 2 == 0) {
                    return 1;
                }
                int trap = 35 / 0;
                return 1;
            }
        }
        int state = counter;
        int result = (state ^ 0x68) + ((state & 0x68) << 1) - 1;
        marker = result % 128;
        return 0;
    }

    /**
     * Decoders return false at once; for an encoder, getSupportedTypes is scanned in order until
     * an entry equals the type's mimeType under case-sensitive String.equals.
     */
    private static boolean isEncoderFor(MediaCodecInfo mediaCodecInfo, CodecType codecType) {
        int seed = marker;
        int shifted = (seed ^ 0x20) + ((seed & 0x20) << 1);
        int next = (shifted & ~0) + (shifted | 0xffffffff);
        counter = next % 128;
        if (mediaCodecInfo.isEncoder()) {
            String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
            int length = supportedTypes.length;
            int state = marker;
            int mixed = (state ^ 0x1d) + ((state & 0x1d) << 1);
            counter = mixed % 128;
            int index = 0;
            while (index < length) {
                int step = counter + 32 - 1;
                marker = step % 128;
                if (step % 2 != 0) {
                    supportedTypes[index].equals(codecType.mimeType);
                    throw null;
                }
                // A mismatch only advances index; an encoder with no equal entry leaves the loop
                // and returns false.
                if (!supportedTypes[index].equals(codecType.mimeType)) {
                    index++;
                    int current = counter;
                    int sum = (current & 0x55) + (current | 0x55);
                    marker = sum % 128;
                    continue;
                }
                int current = counter;
                int result = (current ^ 0x7a) + ((current & 0x7a) << 1) - 1;
                marker = result % 128;
                return result % 2 == 0;
            }
            int tail = marker;
            int result = (tail ^ 0xd) + ((tail & 0xd) << 1);
            counter = result % 128;
            if (result % 2 == 0) {
                throw null;
            }
            return false;
        }
        int result = counter + 40 - 1;
        marker = result % 128;
        return false;
    }

    private static ArrayList<MediaCodecInfo> listEncoders(CodecType codecType) {
        ArrayList<MediaCodecInfo> arrayList = new ArrayList<>();
        // The codec type's ordinal is passed as the MediaCodecList kind, whose constants are
        // REGULAR_CODECS (0) and ALL_CODECS (1), so the enum's declaration order decides which
        // codecs are enumerated.
        MediaCodecInfo[] codecInfos = new MediaCodecList(codecType.ordinal()).getCodecInfos();
        int length = codecInfos.length;
        int seed = marker + 1;
        counter = seed % 128;
        int index = 0;
        while (index < length) {
            int step = counter + 25;
            marker = step % 128;
            MediaCodecInfo mediaCodecInfo = codecInfos[index];
            if (isEncoderFor(mediaCodecInfo, codecType)) {
                int state = counter;
                int masked = state & 3;
                int sum = masked + (state ^ 3 | masked);
                marker = sum % 128;
                boolean evenSum = sum % 2 == 0;
                // Matching codecs are appended in MediaCodecList order, and the sort below keeps
                // that order among ties.
                arrayList.add(mediaCodecInfo);
                if (!evenSum) {
                    throw null;
                }
                int current = marker;
                int doubled = (current ^ 0x11 | current & 0x11) << 1;
                int negated = -(~current & 0x11 | current & ~0x11);
                int mixed = (doubled ^ negated) + ((negated & doubled) << 1);
                counter = mixed % 128;
            }
            index++;
            int tail = marker + 5;
            counter = tail % 128;
        }
        // Collections.sort is stable, so for example [c2.a, OMX.b, c2.c, OMX.d] becomes [OMX.b,
        // OMX.d, c2.a, c2.c].
        Collections.sort(arrayList, (first, second) -> compareByOmxPrefix(first, second));
        int state = counter;
        int result = ((state | 0x78) << 1) - (state ^ 0x78) - 1;
        marker = result % 128;
        if (result % 2 != 0) {
            throw null;
        }
        return arrayList;
    }

    // Returns the first supported input colour format among 19, 21 and 2130706688, or -1.
    private static int findColorFormat(MediaCodecInfo mediaCodecInfo, CodecType codecType) {
        int seed = marker;
        int doubled = (seed | 0x75) << 1;
        int negated = -(seed ^ 0x75);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        counter = next % 128;
        // getCapabilitiesForType throws IllegalArgumentException for a type the codec does not
        // support; primary has already passed the MIME check in listEncoders.
        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(codecType.mimeType);
        int state = counter;
        int masked = state & 0x15;
        int mixed = masked - ~-(-(state ^ 0x15 | masked)) - 1;
        marker = mixed % 128;
        int index = 0;
        while (true) {
            int[] colorFormats = capabilitiesForType.colorFormats;
            if (index >= colorFormats.length) {
                break;
            }
            int current = counter;
            int low = current & 0x45;
            int sum = low + (current ^ 0x45 | low);
            marker = sum % 128;
            // The scan follows the codec's own colorFormats order, not the order of the three
            // constants, so for [21, 19] the result is 21. The values 19, 21 and 2130706688 are
            // the CodecCapabilities constants COLOR_FormatYUV420Planar,
            // COLOR_FormatYUV420SemiPlanar and COLOR_FormatSurface.
            int format = colorFormats[index];
            if (format != 19) {
                int semiLow = current & 0x35;
                int semiSum = semiLow + (current ^ 0x35 | semiLow);
                marker = semiSum % 128;
                if (format != 21) {
                    int shifted = ((current | 0x66) << 1) - (current ^ 0x66);
                    int inverted = ~shifted + ((shifted & ~0) << 1);
                    marker = inverted % 128;
                    if (inverted % 2 != 0) {
                        throw null;
                    }
                    if (format != 2130706688) {
                        index++;
                        int xored = current ^ 0x43;
                        int carried = -(-((current & 0x43) << 1));
                        int combined = ((xored | carried) << 1) - (xored ^ carried);
                        marker = combined % 128;
                        continue;
                    }
                }
            }
            int last = marker;
            int added = (last ^ 0x10) + ((last & 0x10) << 1);
            int result = ~added + ((added & ~0) << 1);
            counter = result % 128;
            return format;
        }
        int tail = counter;
        int tailLow = tail & 0x17;
        int tailHigh = -(-(tail ^ 0x17 | tailLow));
        int tailSum = ((tailLow | tailHigh) << 1) - (tailHigh ^ tailLow);
        marker = tailSum % 128;
        // Reached when colorFormats is empty or holds none of the three values.
        return -1;
    }

    /**
     * The list must be built before primary and secondary are read from it, and the colour format
     * is looked up for primary only, never for secondary.
     */
    public EncoderSelector(CodecSettings codecSettings) {
        this.settings = codecSettings;
        this.encoders = listEncoders(this.settings.getType());
        // With no encoder for the type, the list is empty and get(0) throws
        // IndexOutOfBoundsException, so construction fails.
        this.primary = this.encoders.get(0);
        // Math.min clamps the index: with one encoder, size minus one is 0 and secondary equals
        // primary; with three, it is index 1.
        this.secondary = this.encoders.get(Math.min(1, this.encoders.size() - 1));
        this.colorFormat = findColorFormat(this.primary, codecSettings.getType());
    }
}
