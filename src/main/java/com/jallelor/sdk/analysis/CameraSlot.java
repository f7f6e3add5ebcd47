/*
 * Holds one slot's nullable camera facing and its integer index: bind writes both fields and the
 * two getters read them back. Each method also steps the two static counters, which all instances
 * share, with bit arithmetic and branches on the parity of the result.
 */
package com.jallelor.sdk.analysis;

import com.jallelor.sdk.cameray.CameraFacing;

import org.jetbrains.annotations.Nullable;

public final class CameraSlot {
    // Counters stepped by the opaque arithmetic in each method; some parities end in throw null.
    private static int cameraSerialBase = 1;
    private static int cameraSerialState;
    private int index;
    @Nullable
    private CameraFacing camera;

    @Nullable
    public final CameraFacing getCamera() {
        int i = cameraSerialBase;
        int i1 = i & 1;
        // These steps reduce to base + 1, and the later ones to base + 87, so from base 1 the
        // state ends at 88.
        int i2 = ((i ^ 1 | i1) << 1) - ~-(~i1 & (i | 1)) - 1;
        cameraSerialState = i2 % 128;
        int i3 = i2 % 2;
        CameraFacing camera = this.camera;
        int i4 = i | 0x57;
        int i5 = i4 << 1;
        int i6 = -(~(i & 0x57) & i4);
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        cameraSerialState = i7 % 128;
        int i8 = i7 % 2;
        return camera;
    }

    public final int getIndex() {
        int i = cameraSerialBase;
        // i1 is base + 75 and i7 is ((base + 75) % 128) + 119, so i7 has the same parity as the
        // base; from base 1 this gives 76 and then 195, the base becomes 67, and the odd result
        // returns the index.
        int i1 = ((i ^ 0x4b | i & 0x4b) << 1) - (~i & 0x4b | i & ~0x4b);
        int i2 = i1 % 128;
        cameraSerialState = i2;
        int i3 = i1 % 2;
        int i4 = index;
        int i5 = i2 & 0x77;
        int i6 = -(-(i2 ^ 0x77 | i5));
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        cameraSerialBase = i7 % 128;
        if ((i7 % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return i4;
    }

    public final void bind(@Nullable CameraFacing camera,
                           int index) {
        int i1 = cameraSerialState;
        int i2 = i1 & 0x33;
        int i3 = (i1 ^ 0x33 | i2) << 1;
        int i4 = -((i1 | 0x33) & ~i2);
        // i5 reduces to state + 51, which is 51 and odd from the default state 0; both paths store
        // camera and index before anything else.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        int i6 = i5 % 128;
        cameraSerialBase = i6;
        if ((i5 % 2 == 0 ? 79 : 7) != 7) {
            this.camera = camera;
            this.index = index;
            throw null;
        }
        this.camera = camera;
        this.index = index;
        int i7 = (i6 ^ 0x77) + ((i6 & 0x77) << 1);
        cameraSerialState = i7 % 128;
        int i8 = i7 % 2;
    }
}
