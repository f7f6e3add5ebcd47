/*
 * Holds one refresh of the tracker as an immutable record. Every field is public and final, set
 * once by the single constructor, and the class has no methods of its own. Beside the computed
 * doubles it carries three boolean checks, a rate, two flags and a set of nullable camera
 * readings.
 */
package com.jallelor.sdk.analysis;

/**
 * The tracker's inputs and results after a refresh. tc, tf and tb are the too-close (stable),
 * too-far (ready) and too-bright (tracking) checks, sd the rate, su and sl the partial and
 * finished flags; the rest are the camera's readings.
 */
public class TrackerSnapshot extends CaptureSession {
    public final double offset, factor, startValue, average, logDepth, mappedValue, levelValue, limit;
    /**
     * limit, shape and tolerance each have a has- flag beside them. Those three are primitive
     * doubles and cannot hold null, so the flag is the only place this class records anything
     * about them beyond their number.
     */
    public final boolean hasLimit;
    public final double shape;
    public final boolean hasShape;
    public final double meanValue, ratio, tolerance;
    public final boolean hasTolerance;
    public final double lowerBound, duration, upperBound;
    public final boolean tb, tc, tf;
    public final double sd;
    public final boolean su, sl;
    public final double time;
    /**
     * These readings are boxed Doubles and may be null, while every other field is a primitive
     * that always holds a value.
     */
    public final Double brightness, contrast, exposure, iso, focusDistance, whiteBalance, gain,
            saturation, sharpness, hue, gamma, colorTemperature, tint, noiseLevel;

    /**
     * Arguments are positional and many share a type, so swapping two doubles or two booleans
     * still compiles and silently misfiles a value. trackingActive, stable and ready must arrive
     * in that order to land in tb, tc and tf.
     */
    public TrackerSnapshot(double offset, double factor, double startValue, double average, double logDepth,
                           double mappedValue, double levelValue, double limit, boolean hasLimit, double shape,
                           boolean hasShape, double meanValue, double ratio, double tolerance, boolean hasTolerance,
                           double lowerBound, double duration, double upperBound, boolean trackingActive,
                           boolean stable, boolean ready, double rateValue, boolean partialFlag,
                           boolean finishedFlag, double time, Double brightness, Double contrast, Double exposure,
                           Double iso, Double focusDistance, Double whiteBalance, Double gain, Double saturation,
                           Double sharpness, Double hue, Double gamma, Double colorTemperature, Double tint,
                           Double noiseLevel) {
        this.offset = offset;
        this.factor = factor;
        this.startValue = startValue;
        this.average = average;
        this.logDepth = logDepth;
        this.mappedValue = mappedValue;
        this.levelValue = levelValue;
        this.limit = limit;
        this.hasLimit = hasLimit;
        this.shape = shape;
        this.hasShape = hasShape;
        this.meanValue = meanValue;
        this.ratio = ratio;
        this.tolerance = tolerance;
        this.hasTolerance = hasTolerance;
        this.lowerBound = lowerBound;
        this.duration = duration;
        this.upperBound = upperBound;
        this.tb = trackingActive;
        this.tc = stable;
        this.tf = ready;
        this.sd = rateValue;
        this.su = partialFlag;
        this.sl = finishedFlag;
        this.time = time;
        this.brightness = brightness;
        this.contrast = contrast;
        this.exposure = exposure;
        this.iso = iso;
        this.focusDistance = focusDistance;
        this.whiteBalance = whiteBalance;
        this.gain = gain;
        this.saturation = saturation;
        this.sharpness = sharpness;
        this.hue = hue;
        this.gamma = gamma;
        this.colorTemperature = colorTemperature;
        this.tint = tint;
        this.noiseLevel = noiseLevel;
    }
}
