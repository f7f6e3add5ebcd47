/*
 * Forwards a set of mode operations to the ModeController given at construction, passing the int
 * mode field each time. Every forwarding method also steps two static counters that all instances
 * share and branches on the parity of the result. The controller call always runs before any
 * parity check that can raise an exception. isActive returns false for every counter value, and
 * subclasses supply run.
 */
package com.jallelor.sdk.modes;

import com.jallelor.sdk.blur.ModeController;

public abstract class ModeHandler {
    // Counters stepped by the opaque arithmetic in each method; some parities throw.
    private static int handlerSerialBase = 1;
    private static int handlerSerialState;
    /**
     * Passed unchanged to every controller call; defaults to 0 and has no setter here, so
     * subclasses assign it.
     */
    protected int mode;
    /**
     * Set only by the constructor; a null value makes each forwarding call fail at the controller
     * access.
     */
    private ModeController controller;

    public boolean isActive() {
        int i = handlerSerialBase;
        // i3 reduces to base + 87 and i5 to base + 117; neither one changes the false result.
        int i1 = (i ^ 0x57 | i & 0x57) << 1;
        int i2 = -(i & ~0x57 | ~i & 0x57);
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        handlerSerialState = i3 % 128;
        int i4 = i3 % 2;
        int i5 = (i & 0x75) + (i | 0x75);
        handlerSerialState = i5 % 128;
        int i6 = i5 % 2;
        return false;
    }

    public abstract void run();

    public ModeHandler(ModeController modeController) {
        this.controller = modeController;
    }

    public final void resetMode() {
        // From base 1, i is 10 and even, so i1 is 1 and the first branch runs; both branches call
        // resetMode first.
        int i = handlerSerialBase + 10 - 1;
        handlerSerialState = i % 128;
        int i1 = i % 2 != 0 ? 0 : 1;
        ModeController modeController = this.controller;
        if (i1 != 0) {
            modeController.resetMode(this.mode);
        } else {
            modeController.resetMode(this.mode);
            int i2 = 91 / 0;
        }
    }

    public final void importMode() {
        // i is base + 39, which is 40 and even from base 1, so it selects the plain else branch;
        // the state later becomes base + 75.
        int i = handlerSerialBase + 40 - 1;
        handlerSerialState = i % 128;
        if ((i % 2 != 0 ? 62 : 27) != 27) {
            this.controller.importMode(this.mode);
            int i1 = 99 / 0;
        } else {
            this.controller.importMode(this.mode);
        }
        int i1 = handlerSerialBase;
        int i2 = i1 & 0x4b;
        int i3 = ((i1 | 0x4b) & ~i2) + (i2 << 1);
        handlerSerialState = i3 % 128;
        int i4 = i3 % 2;
    }

    public final void publicMode() {
        // i reduces to base + 57, so from base 1 the state becomes 58, and after the call the base
        // becomes 69 (58 + 11).
        int i = handlerSerialBase + 59 - 1
                + 0 - 1;
        handlerSerialState = i % 128;
        int i1 = i % 2;
        this.controller.publicMode(this.mode);
        int i2 = handlerSerialState + 11;
        handlerSerialBase = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void privateMode() {
        int i = handlerSerialState;
        // The base becomes state + 45 and the state then becomes base + 65; from state 0 these are
        // 45 and 110, and the even 110 returns early.
        int i1 = ((i | 0x2d) << 1) - (i ^ 0x2d);
        handlerSerialBase = i1 % 128;
        int i2 = i1 % 2;
        this.controller.privateMode(this.mode);
        int i3 = handlerSerialBase + 65;
        handlerSerialState = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int i4 = 69 / 0;
    }

    public final void throwMode() {
        // From state 0, i is 21 and odd, so the call runs once; i2 is then base + 71 = 92, which
        // is even, and the method returns.
        int i = handlerSerialState + 21;
        handlerSerialBase = i % 128;
        if ((i % 2 == 0 ? 45 : 52) == 45) {
            this.controller.throwMode(this.mode);
            throw null;
        }
        this.controller.throwMode(this.mode);
        int i1 = handlerSerialBase;
        int i2 = (i1 & 0x47) + (i1 | 0x47);
        handlerSerialState = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    public final void switchMode() {
        int i = handlerSerialState;
        int i1 = i & 0x27;
        int i2 = (i | 0x27) & ~i1;
        int i3 = i1 << 1;
        // i4 reduces to state + 39 and i7 to state + 11, both taken from the state read at entry;
        // an even value in either one throws.
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        handlerSerialBase = i4 % 128;
        if ((i4 % 2 == 0 ? 55 : 63) == 55) {
            this.controller.switchMode(this.mode);
            throw null;
        }
        this.controller.switchMode(this.mode);
        int i5 = handlerSerialState;
        int i6 = i5 & 0xb;
        int i7 = i6 - ~(i5 ^ 0xb | i6) - 1;
        handlerSerialBase = i7 % 128;
        if ((i7 % 2 == 0 ? 45 : 72) != 72) {
            throw null;
        }
    }

    public final void abstractMode() {
        int i = handlerSerialState;
        int i1 = (i | 0x69) << 1;
        int i2 = -(i ^ 0x69);
        // i3 reduces to state + 105; an even result throws after the call, while an odd result
        // only makes the call.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        handlerSerialBase = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 1) {
            this.controller.abstractMode(this.mode);
            throw null;
        }
        this.controller.abstractMode(this.mode);
    }

    public final void finallyMode() {
        int i = handlerSerialBase;
        int i1 = i & 0x35;
        // i2 reduces to base + 53 and i5 to state + 47; this method never uses their parity.
        int i2 = i1 - ~-(-(i ^ 0x35 | i1)) - 1;
        handlerSerialState = i2 % 128;
        int i3 = i2 % 2;
        this.controller.finallyMode(this.mode);
        int i4 = handlerSerialState;
        int i5 = (i4 & 0x2f) - ~-(-(i4 | 0x2f)) - 1;
        handlerSerialBase = i5 % 128;
        int i6 = i5 % 2;
    }

    public final void strictMode() {
        int i = handlerSerialBase;
        // i1 reduces to base + 125, which is 126 and even from base 1, so the plain call runs.
        int i1 = (i & ~0x7d | ~i & 0x7d) - ~((i & 0x7d) << 1) - 1;
        handlerSerialState = i1 % 128;
        if ((i1 % 2 != 0 ? 25 : 72) == 25) {
            this.controller.strictMode(this.mode);
            throw null;
        }
        this.controller.strictMode(this.mode);
    }

    public final void packageMode() {
        int i = handlerSerialBase;
        int i1 = (i | 9) << 1;
        int i2 = -(~i & 9 | i & ~9);
        // i3 is base + 9 and i6 is state + 45; an even i6 raises an exception after the call.
        int i3 = (i1 & i2) + (i2 | i1);
        handlerSerialState = i3 % 128;
        int i4 = i3 % 2;
        this.controller.packageMode(this.mode);
        int i5 = handlerSerialState;
        int i6 = (i5 ^ 0x2e) + ((i5 & 0x2e) << 1) - 1;
        handlerSerialBase = i6 % 128;
        if ((i6 % 2 == 0 ? 0 : 1) != 1) {
            int i7 = 74 / 0;
        }
    }

    public final void booleanMode() {
        int i = handlerSerialBase + 55 - 1;
        // i1 reduces to base + 53; after the call the base becomes state + 53, and an even value
        // throws.
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        handlerSerialState = i1 % 128;
        int i2 = i1 % 2;
        this.controller.booleanMode(this.mode);
        int i3 = handlerSerialState;
        int i4 = (i3 & 0x35) + (i3 | 0x35);
        handlerSerialBase = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    public final void continueMode() {
        // i is base + 3, which is 4 and even from base 1, so it selects the plain else branch.
        int i = handlerSerialBase + 4 - 1;
        handlerSerialState = i % 128;
        if ((i % 2 != 0 ? 28 : 48) != 48) {
            this.controller.continueMode(this.mode);
            int i1 = 2 / 0;
        } else {
            this.controller.continueMode(this.mode);
        }
    }

    public final int getMode() {
        int i = handlerSerialBase;
        int i1 = i + 22 - 1;
        handlerSerialState = i1 % 128;
        int i2 = i1 % 2;
        int mode = this.mode;
        // Only i3 = base + 5 decides the outcome: from base 1 it is 6 and even, so mode is
        // returned, and odd values throw.
        int i3 = ((i ^ 5 | i & 5) << 1) - (~i & 5 | i & ~5);
        handlerSerialState = i3 % 128;
        if ((i3 % 2 != 0 ? 21 : 42) == 21) {
            throw null;
        }
        return mode;
    }

    public final void extendMode() {
        int i = handlerSerialBase + 5;
        handlerSerialState = i % 128;
        int i1 = i % 2;
        this.controller.extendMode(this.mode);
        int i2 = handlerSerialBase;
        int i3 = i2 & 0x79;
        int i4 = -(-(i2 ^ 0x79 | i3));
        // i5 is base + 121, using the base read after the call; from base 1 that is 122, which is
        // even, so the method returns.
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        handlerSerialState = i5 % 128;
        if ((i5 % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
    }
}
