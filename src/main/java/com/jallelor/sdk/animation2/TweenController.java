/*
 * Drives a float-array tween that plays forward from the second constructor array to the first, or
 * back again. Each restart or startAnimation call replaces the current FloatArrayTween with a new
 * one and starts its clock, and getValues polls whichever tween is current. setStartTime stores a
 * value that later startAnimation calls turn into the reverse duration; until it is called, a
 * fixed fallback duration is used.
 */
package com.jallelor.sdk.animation2;

public final class TweenController {
  private static int stepCounter1 = 1, stepBase = 0;
  private final float[] endValues;
  private final long startDuration, fallbackDuration;
  private final float[] startValues;
  /**
   * Replaced on every restart and startAnimation call. The instance built by the constructor is
   * never started, so getValues returns startValues until one of those methods runs.
   */
  private FloatArrayTween animator;
  /**
   * The value -1 means setStartTime has not been called. It is never reset, so a stored value
   * keeps applying to every later startAnimation call.
   */
  private long pendingStart = -1;
  public TweenController(float[] endValues, float[] startValues) {
    super();
    this.endValues = endValues;
    this.startValues = startValues;
    this.startDuration = 1000L;
    this.fallbackDuration = 1200L;
    this.animator = new FloatArrayTween(1000L, startValues, endValues);
  }

  public final void restart() {
    // The fresh tween runs from startValues to endValues over startDuration and starts timing
    // immediately.
    animator = new FloatArrayTween(startDuration, startValues, endValues);
    animator.markStart();
    // Scrambled step counter bookkeeping.
    int seed = stepBase;
    int sum = ((seed | 0x6a) << 1) - (seed ^ 0x6a);
    int next = ~sum + ((sum & ~0) << 1);
    stepCounter1 = next % 128;
  }

  public final float[] getValues() {
    int seed = stepCounter1 + 81;
    stepBase = seed % 128;
    // Returns the tween's result directly; before a tween starts, this is the startValue array
    // object itself, not a copy.
    float[] values = animator.getValue();
    int counter = stepCounter1;
    int next = ((counter | 0x3f) << 1) - (counter ^ 0x3f);
    stepBase = next % 128;
    return values;
  }

  public final void startAnimation() {
    int seed = stepBase;
    int next = ((seed | 0x38) << 1) - (seed ^ 0x38) + 0 - 1;
    stepCounter1 = next % 128;
    long start = this.pendingStart;
    if (start != -1L) {
      // The reverse duration is scaled from the stored value with integer arithmetic, multiplying
      // before dividing: 800 gives 12000 / 80 = 150 ms, and 100 gives 1500 / 80 = 18 ms after
      // truncation.
      animator = new FloatArrayTween(start * 15L / 80L, endValues, startValues);
      int step = stepBase + 1;
      stepCounter1 = step % 128;
    } else {
      // Without a stored value, the reverse tween runs for fallbackDuration, which is 1200 ms.
      animator = new FloatArrayTween(fallbackDuration, endValues, startValues);
      int step = stepCounter1 + 101;
      stepBase = step % 128;
    }
    animator.markStart();
    int counter = stepCounter1;
    int both = counter & 0x1f;
    int either = counter ^ 0x1f | both;
    int check = ((both | either) << 1) - (either ^ both);
    stepBase = check % 128;
    if (check % 2 == 0) {
      return;
    }
    int crash = 82 / 0;
  }

  public final void setStartTime(long startTime) {
    int seed = stepCounter1;
    int next = ((seed ^ 5 | seed & 5) << 1) - (seed & ~5 | ~seed & 5);
    stepBase = next % 128;
    // Only records the value; it takes effect on the next startAnimation call.
    pendingStart = startTime;
    int both = seed & 0x4b;
    int only = ~both & (seed | 0x4b);
    int carry = -(-(both << 1));
    int after = ((only | carry) << 1) - (carry ^ only);
    stepBase = after % 128;
  }
}
