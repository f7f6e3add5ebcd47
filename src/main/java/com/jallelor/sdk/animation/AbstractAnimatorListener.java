/*
 * Supplies an Animator.AnimatorListener whose callbacks do no animation work of their own. Each
 * callback only moves a static counter pair forward by a fixed constant, modulo 128, and tests the
 * parity of the new value. onAnimationStart and onAnimationRepeat read animGuardState and write
 * animGuardCounter. onAnimationCancel and onAnimationEnd read animGuardCounter and write
 * animGuardState, so each pair feeds the other.
 */
package com.jallelor.sdk.animation;

import android.animation.Animator;

public abstract class AbstractAnimatorListener implements Animator.AnimatorListener {

    // Shared integrity counters: every callback advances them and aborts on an unexpected parity.
    private static int animGuardState;
    private static int animGuardCounter = 1;

    @Override
    public void onAnimationStart(final Animator animation) {
        int seed = animGuardState;
        // The bit expression below equals seed + 61 (0x3d). From the initial state 0 it gives 61,
        // which is odd, so the method returns before the division is reached.
        int common = seed & 0x3d;
        int next = ((seed ^ 0x3d | common) << 1) - ((seed | 0x3d) & ~common);
        animGuardCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        int fault = 46 / 0;
    }

    /**
     * Like the interface default it overrides, this forwards to onAnimationStart(Animator), so
     * animators that call this two-argument form reach a subclass's one-argument override.
     */
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        int seed = animGuardState;
        int common = seed & 0x4b;
        // common plus (seed | 0x4b) equals seed + 75, which is stored modulo 128 before the call
        // is forwarded.
        int next = common + (seed ^ 0x4b | common);
        animGuardCounter = next % 128;
        int parity = next % 2;
        onAnimationStart(animation);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        int seed = animGuardCounter;
        // 2*(seed | 47) minus (seed ^ 47) equals seed + 47. With the initial counter 1 this gives
        // 48, which is even, so nothing is thrown.
        int next = ((seed | 0x2f) << 1) - (seed ^ 0x2f);
        animGuardState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        int seed = animGuardCounter;
        int common = seed & 0x47;
        int either = seed ^ 0x47 | common;
        // The sum reduces to seed + 71, and an odd result throws. The initial counter 1 gives 72,
        // which passes.
        int next = (common ^ either) + ((either & common) << 1);
        animGuardState = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {
        int seed = animGuardState;
        int common = seed & 0x3d;
        int either = -(-(seed ^ 0x3d | common));
        // The whole expression reduces to seed + 61, and the double negation above leaves the
        // value unchanged. Unlike onAnimationStart, this method throws when the result is even.
        int next = ((common | either) << 1) - (either ^ common);
        animGuardCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }
}
