/*
 * Provides a timed animation that maps elapsed wall-clock time onto a value between a fixed start
 * value and a fixed end value. A subclass supplies computeValue, which turns a progress fraction
 * into a value. markStart stamps the start time, and getValue reads the clock on every call, so
 * callers poll getValue after markStart. The two static counters are shared by all instances and
 * are rewritten by both methods.
 */
package com.jallelor.sdk.animation2;

public abstract class BaseAnimator<T> {
    private static int stepCounter1 = 1;
    private static int stepBase;
    private final long durationMs;
    final T endValue;
    /**
     * The value -1 marks an animator whose markStart has not run; a current clock reading is
     * positive, so once the animator has started this sentinel is never seen again.
     */
    private long startTime = -1L;
    final T startValue;

    /**
     * Receives progress from getValue, which for a positive duration lies between 0 at the start
     * and 1 once the duration has elapsed.
     */
    protected abstract T computeValue(float progress);

    BaseAnimator(long durationMs, T startValue, T endValue) {
        this.durationMs = durationMs;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void markStart() {
        // Scrambled step counter; its parity selects the branch taken.
        int seed = stepBase;
        int both = seed & 0x47;
        int either = -(-(seed ^ 0x47 | both));
        int next = (both & either) + (either | both);
        stepCounter1 = next % 128;
        if (next % 2 == 0) {
            this.startTime = System.currentTimeMillis();
            throw null;
        }
        this.startTime = System.currentTimeMillis();
    }

    public final T getValue() {
        int seed = stepCounter1;
        int both = seed & 0x61;
        int next = both - ~-(-(seed ^ 0x61 | both)) - 1;
        stepBase = next % 128;
        long start = this.startTime;
        if (start == -1L) {
            // Not started yet: stay at the start value.
            int common = seed & 0x23;
            int either = -(-(seed ^ 0x23 | common));
            int check = ((common | either) << 1) - (common ^ either);
            stepBase = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            // Before markStart, the stored startValue object itself is returned, and computeValue
            // is never called.
            T t = this.startValue;
            int shared = seed & 0x21;
            int only = (seed | 0x21) & ~shared;
            int carry = shared << 1;
            int after = (only ^ carry) + ((only & carry) << 1);
            stepBase = after % 128;
            if (after % 2 != 0) {
                throw null;
            }
            return t;
        }
        // Progress is the elapsed time capped at the duration and then divided by it in float
        // arithmetic. With a 1000 ms duration, 250 ms elapsed gives 0.25 and 1500 ms gives 1.0. A
        // zero duration yields NaN.
        T value = computeValue((float) Math.min(System.currentTimeMillis() - this.startTime, this.durationMs) / this.durationMs);
        int tailSeed = stepBase;
        int tailBoth = tailSeed & 0x59;
        int tail = ((tailSeed ^ 0x59 | tailBoth) << 1) - ((tailSeed | 0x59) & ~tailBoth);
        stepCounter1 = tail % 128;
        if (tail % 2 == 0) {
            throw null;
        }
        return value;
    }
}
