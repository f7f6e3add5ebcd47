/*
 * Animates an array of floats by interpolating each element linearly between the start array and
 * the end array. BaseAnimator.getValue computes a progress fraction and calls computeValue, which
 * hands it to interpolate. interpolate builds and returns a new array on each call, so the start
 * and end arrays are only read. The static counters belong to this class alone and are updated on
 * each call.
 */
package com.jallelor.sdk.animation2;

public final class FloatArrayTween extends BaseAnimator<float[]> {
  private static int stepCounter2 = 1, stepBase = 0;
  public FloatArrayTween(long durationMs, float[] from, float[] to) {
    super(durationMs, from, to);
  }

  private float[] interpolate(float progress) {
    int seed = stepBase;
    int one = 1;
    // Scrambled step counters; the parity of each step selects the branch taken.
    int next = (seed & ~0x29 | ~seed & 0x29) + ((seed & 0x29) << 1);
    stepCounter2 = next % 128;
    // The result has the same length as startValue, so endValue must have at least as many
    // elements, or the loop reads past its end.
    float[] fArr = new float[next % 2 == 0 ? startValue.length : startValue.length];
    seed += 41;
    stepCounter2 = seed % 128;
    int index = 0;
    while (index < fArr.length) {
      int counter = stepCounter2;
      int both = counter & 0x5f;
      int either = -(-(counter ^ 0x5f | both));
      int step = (both & either) + (either | both);
      int stepMod = step % 128;
      stepBase = stepMod;
      if (step % 2 != 0) {
        float from = startValue[index];
        fArr[index] = from % (endValue[index] % from + progress);
        index += 40;
        index--;
      } else {
        float from = startValue[index];
        // This is linear interpolation. With a start of 2, an end of 10 and progress 0.25, the
        // slot gets 2 + 8 * 0.25 = 4. Progress 0 yields the start value and progress 1 yields the
        // end value.
        fArr[index] = from + (endValue[index] - from) * progress;
        int sum = (index & 0x7a) + (index | 0x7a);
        int flipped = sum ^ 0xffffff87;
        int doubled = (sum & ~0x78 | flipped) << 1;
        int negated = -flipped;
        index = (doubled ^ negated) + ((negated & doubled) << 1);
      }
      int common = stepMod & 0x3d;
      int left = (stepMod ^ 0x3d | common) << 1;
      int right = -((stepMod | 0x3d) & ~common);
      int after = (left ^ right) + ((right & left) << 1);
      stepCounter2 = after % 128;
    }
    int tailSeed = stepBase;
    int tailLeft = (tailSeed ^ 0x3b | tailSeed & 0x3b) << 1;
    int tailRight = -(~tailSeed & 0x3b | tailSeed & ~0x3b);
    int tail = (tailLeft & tailRight) + (tailRight | tailLeft);
    stepCounter2 = tail % 128;
    if ((tail % 2 == 0 ? 0 : one) != 0) {
      return fArr;
    }
    int crash = 70 / 0;
    return fArr;
  }

  @Override
  protected final float[] computeValue(float progress) {
    int next = stepBase + 19;
    stepCounter2 = next % 128;
    if (next % 2 == 0) {
      interpolate(progress);
      throw null;
    }
    float[] interpolate = interpolate(progress);
    int after = stepBase + 98 - 1;
    stepCounter2 = after % 128;
    return interpolate;
  }
}
