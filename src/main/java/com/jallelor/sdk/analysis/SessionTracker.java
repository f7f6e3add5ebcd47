/*
 * Turns capture parameters and smoothed frame statistics into tracking flags by evaluating
 * configurable expressions against the current state. Callers push settings through applySettings,
 * frame means through addSample and a lookup table through setLookupTable; refreshSnapshot then
 * derives depth and bounds, feeds a level into a second filter, evaluates the stable, ready,
 * tracking and rate expressions and records a TrackerSnapshot. updateFrame and updateBoundary
 * separately evaluate the partial and finished expressions with a time variable. resetState pins
 * the current table and mean as the reference read by the "o" variables. Every public entry point
 * except describeState is synchronized on the instance.
 */
package com.jallelor.sdk.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.sdk.cameray.CaptureSettings;
import com.jallelor.sdk.cameray.CapturedFrame;
import com.jallelor.sdk.core.NumberFormatter;
import com.jallelor.sdk.utils.ExponentialFilter;
import com.jallelor.sdk.utils.StringUtils;

import java.util.Locale;

public class SessionTracker {
    /**
     * Smooths accepted level results from validateFilters; exposed to expressions as c, and its
     * base-2 log becomes vo when no scale is set. Both filters use the same parameter, 0.4.
     */
    private final ExponentialFilter scaleFilter = new ExponentialFilter(0.4);
    /**
     * Smooths frame means from addSample and is exposed as s; a null sample resets it, so s reads
     * -1 until the next sample.
     */
    private final ExponentialFilter valueFilter = new ExponentialFilter(0.4);
    /**
     * Mean pinned by resetState and read as so; while null, computeRatio falls back to the live
     * mean.
     */
    private Double lastValue = null;
    /**
     * Tolerance, shape and limit start at the same defaults that applySettings restores when a
     * parameter is missing.
     */
    private double tolerance = 0.01;
    private double startValue = 0;
    private double scale = 0;
    private double shape = 1.8;
    private double limit = 100d;
    private double offset = 0d;
    /**
     * Last parameters given to applySettings; its getters fill the camera fields of each snapshot,
     * which stay null until the first call.
     */
    private CapturedFrame settings = null;
    /**
     * The has* flags record whether the matching value came from the parameters rather than from
     * its default.
     */
    private boolean hasLimit = false;
    private boolean hasShape = false;
    private boolean hasTolerance = false;
    /**
     * One evaluator per expression, all built alike: scale for ready, height for stable, rate for
     * tracking, time for rate, speed for the lower bound, confidence for partial, point for
     * finished and level for the level.
     */
    private ExpressionEvaluator scaleCurve;
    private ExpressionEvaluator heightCurve;
    private ExpressionEvaluator rateCurve;
    private ExpressionEvaluator timeCurve;
    private ExpressionEvaluator speedCurve;
    private ExpressionEvaluator confidenceCurve;
    private ExpressionEvaluator pointCurve;
    private ExpressionEvaluator levelCurve;

    /**
     * Exposed as e; recomputed by each refreshSnapshot before any expression runs.
     */
    private double logDepth = 0;
    /**
     * v and vo; resetState copies v into vo, and refreshSnapshot overwrites both.
     */
    private double lowerBound = 0;
    private double upperBound = 0;
    private boolean stable = false;
    private boolean ready = false;
    private boolean trackingActive = false;
    private double rateValue = 1;
    private boolean partialFlag = false;
    private boolean finishedFlag = false;

    private final Context context;
    private final CaptureSettings source;
    private final TrackerExpressions config;

    private ImageFrame lookupTable;
    /**
     * Table pinned by resetState; computeLevel prefers it over the live table.
     */
    private ImageFrame activeTable;

    /**
     * Seconds from the last updateFrame or updateBoundary call, for example 1500 ms gives 1.5.
     */
    private double lastTime = 0;
    /**
     * Stays null until the first refreshSnapshot, so describeState returns an empty string before
     * then.
     */
    private TrackerSnapshot lastResult = null;

    SessionTracker(Context context, TrackerExpressions config, CaptureSettings source) {
        this.context = context;
        this.source = source;
        this.config = config;
        initCurves();
    }

    private void initCurves() {
        scaleCurve = createCurves();
        heightCurve = createCurves();
        rateCurve = createCurves();
        timeCurve = createCurves();
        speedCurve = createCurves();
        confidenceCurve = createCurves();
        pointCurve = createCurves();
        levelCurve = createCurves();
    }

    /**
     * A is read from ImageCropper once, when the evaluator is built, so expressions keep that
     * value while snapshots read the factor again each time.
     */
    private ExpressionEvaluator createCurves() {
        // Comparison operators return 1 or 0, and & and | treat only exactly 1.0 as true.
        // Comparisons get weight 10 and logical operators 5, so "x > 1 & y < 2" compares first.
        // '£' is >= and '€' is <=. F, the offset, is bound again on every evaluation.
        return new ExpressionEvaluator()
                .withFunction("clamp", SessionTracker::evaluatePoint)
                .withOperator(new ExpressionEvaluator.Operator('>', 10, 10, 66, false, SessionTracker::isAbove))
                .withOperator(new ExpressionEvaluator.Operator('<', 10, 10, 66, false, SessionTracker::compareLess))
                .withOperator(new ExpressionEvaluator.Operator('&', 5, 5, 66, false, SessionTracker::logicalAnd))
                .withOperator(new ExpressionEvaluator.Operator('|', 5, 5, 66, false, SessionTracker::logicalOr))
                .withOperator(new ExpressionEvaluator.Operator('£', 10, 10, 66, false, SessionTracker::isAtLeast))
                .withOperator(new ExpressionEvaluator.Operator('€', 10, 10, 66, false, SessionTracker::isAtMost))
                .withFunction("h", this::evaluateHeight)
                .withFunction("ho", this::evaluateLevel)
                .withConstant("A", ImageCropper.getFactor())
                .withVariable("F", offset);
    }

    /**
     * The three arguments are consumed in the order written in the expression and passed to
     * StringUtils.clamp in that order.
     */
    private static double evaluatePoint(String n, ExpressionEvaluator.Arguments p) {
        return StringUtils.clamp(p.nextDouble(), p.nextDouble(), p.nextDouble());
    }

    /**
     * The char parameter receives the operator symbol and is ignored; the 1 or 0 result is what &
     * and | test.
     */
    private static double isAbove(double a, char o, double b) {
        return a > b ? 1 : 0;
    }

    private static double compareLess(double a, char o, double b) {
        return a < b ? 1 : 0;
    }

    private static double logicalAnd(double a, char o, double b) {
        return a == 1.0 && b == 1.0 ? 1 : 0;
    }

    private static double logicalOr(double a, char o, double b) {
        return a == 1.0 || b == 1.0 ? 1 : 0;
    }

    private static double isAtLeast(double a, char o, double b) {
        return a >= b ? 1 : 0;
    }

    private static double isAtMost(double a, char o, double b) {
        return a <= b ? 1 : 0;
    }

    /**
     * z falls back to 1 when the capture source reports no duration.
     */
    private double readDuration() {
        Number t = source.getDuration();
        return t != null ? t.doubleValue() : 1;
    }

    /**
     * h(x) maps x through the live table and divides by 255, so a mapped 255 gives 1.0; it yields
     * -1 without a table or a current mean.
     */
    private double evaluateHeight(String n, ExpressionEvaluator.Arguments p) {
        return mapValue(p.nextDouble());
    }

    private double evaluateLevel(String n, ExpressionEvaluator.Arguments p) {
        return computeLevel(p.nextDouble());
    }

    /**
     * Variables are rebound on every call, so each expression sees the current state, F (the
     * offset) included. Only A and any "p" set by the caller persist between calls.
     */
    private double evaluateSpline(ExpressionEvaluator curve, String expression) {
        try {
            return curve.withVariable("a", startValue)
                    .withVariable("c", computeAverage())
                    .withVariable("e", logDepth)
                    .withVariable("i", limit)
                    .withVariable("n", shape)
                    .withVariable("s", computeMeanValue())
                    .withVariable("so", computeRatio())
                    .withVariable("t", tolerance)
                    .withVariable("v", lowerBound)
                    .withVariable("vo", upperBound)
                    .withVariable("z", readDuration())
                    .withVariable("F", offset)
                    .evaluate(expression);
        } catch (ExpressionException e) {
            // wraps the checked ExpressionException in EvaluationException and throws it
            // unchecked; the throw keyword only marks that this path never returns a value, since
            // sneakyThrow throws itself.
            throw sneakyThrow(new EvaluationException(e));
        }
    }

    /**
     * Pins the live table and mean as the reference for ho and so, and makes vo equal v until the
     * next refreshSnapshot.
     */
    final synchronized void resetState() {
        activeTable = lookupTable;
        lastValue = valueFilter.getValue();
        upperBound = lowerBound;
    }

    /**
     * so is the pinned mean, else the live mean, which is itself -1 with no samples.
     */
    private double computeRatio() {
        return StringUtils.orDefault(lastValue, computeMeanValue()).doubleValue();
    }

    private double computeMeanValue() {
        return StringUtils.orDefault(valueFilter.getValue(), -1.0).doubleValue();
    }

    private double computeAverage() {
        return StringUtils.orDefault(scaleFilter.getValue(), -1.0).doubleValue();
    }

    final synchronized void addSample(Double frameMean) {
        if (frameMean != null)
            valueFilter.add(frameMean);
        else valueFilter.reset();
    }

    /**
     * partialFlag is set only when the expression yields exactly 1; the value is kept and copied
     * into later snapshots, since refreshSnapshot does not evaluate it.
     */
    final synchronized boolean updateFrame(long millis) {
        lastTime = millis / 1000.0;
        partialFlag = evaluateSpline(confidenceCurve.withVariable("p", lastTime), config.getPartialExpression()) == 1;
        return partialFlag;
    }

    final synchronized boolean updateBoundary(long millis) {
        lastTime = millis / 1000.0;
        finishedFlag = evaluateSpline(pointCurve.withVariable("p", lastTime), config.getFinishedExpression()) == 1;
        return finishedFlag;
    }

    /**
     * The steps run in order because the expressions read e, v and vo, and c only reflects the new
     * level after validateFilters.
     */
    final synchronized TrackerSnapshot refreshSnapshot(boolean evaluateLowerBound) {
        // prepare metrics
        logDepth = computeLogDepth();
        // A scale of 0, the default when none is supplied, falls back to log2 of the smoothed
        // level: c = 8 gives vo = 3, and no level yet gives -1.
        upperBound = scale == 0 ? computeLogLevel() : scale;
        lowerBound = upperBound;
        // When the flag is false, v keeps the value just copied from vo.
        lowerBound = evaluateLowerBound ? evaluateSpline(speedCurve, config.getLowerBoundExpression()) : lowerBound;

        validateFilters();

        // update all tracking status
        stable = evaluateSpline(heightCurve, config.getStableExpression()) == 1.0;
        ready = evaluateSpline(scaleCurve, config.getReadyExpression()) == 1.0;
        trackingActive = evaluateSpline(rateCurve, config.getTrackingExpression()) == 1.0;

        rateValue = evaluateSpline(timeCurve, config.getRateExpression());
        lastResult = createSnapshot();
        return lastResult;
    }

    /**
     * Not synchronized; it formats only the fields of the last stored snapshot, and ld prints 2
     * when camera1 is set, else 1.
     */
    final String describeState() {
        if (lastResult == null) return "";

        return TextUtils.join("\n", new String[]{
                "<- tc: "+config.getTc(),
                "<- tf: "+config.getTf(),
                "<- tb: "+config.getTb(),
                "<- sd: "+config.getSd(),
                "<- ev: "+config.getEv(),
                "<- su: "+config.getSu(),
                "<- sl: "+config.getSl(),
                "<- cl: "+config.getCl(),

                "A = " + NumberFormatter.format(lastResult.factor),
                "F = " + NumberFormatter.format(lastResult.offset) + " z = " + NumberFormatter.format(lastResult.duration),
                "a = " + NumberFormatter.format(lastResult.startValue),
                "c = " + NumberFormatter.format(lastResult.average),
                "e = " + NumberFormatter.format(lastResult.logDepth),

                "h[o](0.5) = " + NumberFormatter.format(lastResult.mappedValue) + " [" + NumberFormatter.format(lastResult.levelValue) + "]",
                "i = " + NumberFormatter.format(lastResult.limit),
                "n = " + NumberFormatter.format(lastResult.shape),
                "s[o] = " + NumberFormatter.format(lastResult.meanValue) + " [" + NumberFormatter.format(lastResult.ratio) + "]",
                "t = " + NumberFormatter.format(lastResult.tolerance),
                "v[o] = " + NumberFormatter.format(lastResult.lowerBound) + " [" + NumberFormatter.format(lastResult.upperBound) + "]",
                "p = " + NumberFormatter.format(lastResult.time),
                "ld = " + (lastResult.camera1 ? 2 : 1),

                "-> tc = " + lastResult.tc +" tf = " + lastResult.tf +" tb = " + lastResult.tb +" sd = " + NumberFormatter.formatCompact(lastResult.sd) +" su = " + lastResult.su +" sl = " + lastResult.sl,
        });
    }

    /**
     * A level below 0 or above 100000, or any level while the tolerance is above 10, is not added,
     * so c keeps its previous smoothed value.
     */
    private void validateFilters() {
        double level = evaluateSpline(levelCurve, config.getLevelExpression());

        if (level < 0. || level > 100000. || tolerance > 10) {
            Locale.getDefault();
        } else {
            scaleFilter.add(level);
        }
    }

    /**
     * log2(shape² / tolerance): the defaults 1.8 and 0.01 give log2(324) ≈ 8.34; a non-positive
     * shape or tolerance gives 0.
     */
    private double computeLogDepth() {
        double depth = 0;
        if (tolerance > 0 && shape > 0)
            depth = Math.log(shape * shape / tolerance) / Math.log(2);
        return depth;
    }

    /**
     * Returns -1 until the level filter has a value.
     */
    private double computeLogLevel() {
        Double v = scaleFilter.getValue();
        return v != null ? Math.log(v) / Math.log(2) : -1;
    }

    /**
     * ho(x) uses the pinned table when present, else the live one, and needs a pinned or live
     * mean; the mean only gates the result and does not enter the mapping.
     */
    private double computeLevel(double v) {
        Double lv = lastValue != null ? lastValue : valueFilter.getValue();
        ImageFrame table = activeTable != null ? activeTable : lookupTable;
        return lv != null && table != null ? table.map(v)/255.0 : -1;
    }

    /**
     * Unlike computeLevel, it always uses the live table and the live mean.
     */
    private double mapValue(double v) {
        Double lv = valueFilter.getValue();
        ImageFrame table = lookupTable;
        if (lv != null && table != null) {
            return table.map(v) /255.0;
        } else {
            return -1;
        }
    }

    /**
     * Called from refreshSnapshot while its lock is held; h and ho are sampled at 0.5 for the
     * snapshot.
     */
    private synchronized TrackerSnapshot createSnapshot() {
        return new TrackerSnapshot(
                offset,
                ImageCropper.getFactor(),
                startValue,
                computeAverage(),
                logDepth,
                mapValue(.5),
                computeLevel(.5),
                limit,
                hasLimit,
                shape,
                hasShape,
                computeMeanValue(),
                computeRatio(),
                tolerance,
                hasTolerance,
                lowerBound,
                readDuration(),
                upperBound,
                trackingActive,
                stable,
                ready,
                rateValue,
                partialFlag,
                finishedFlag,
                lastTime,
                settings != null ? settings.getBrightness() : null,
                settings != null ? settings.getContrast() : null,
                settings != null ? settings.getExposure() : null,
                settings != null ? settings.getIso() : null,
                settings != null ? settings.getFocusDistance() : null,
                settings != null ? settings.getWhiteBalance() : null,
                settings != null ? settings.getGain() : null,
                settings != null ? settings.getSaturation() : null,
                settings != null ? settings.getSharpness() : null,
                settings != null ? settings.getHue() : null,
                settings != null ? settings.getGamma() : null,
                settings != null ? settings.getColorTemperature() : null,
                settings != null ? settings.getTint() : null,
                settings != null ? settings.getNoiseLevel() : null
        );
    }

    /**
     * These getters return the values from the last refreshSnapshot, or the defaults before it.
     */
    final synchronized boolean isTrackingActive() {
        return trackingActive;
    }

    final synchronized boolean isReady() {
        return ready;
    }

    final synchronized boolean isStable() {
        return stable;
    }

    final synchronized double getRateValue() {
        return rateValue;
    }


    /**
     * A missing value reverts to its default rather than keeping the previous one, so a null shape
     * sets 1.8 and hasShape false; only the offset keeps its current value when absent.
     */
    final synchronized void applySettings(CapturedFrame params) {
        startValue = StringUtils.orDefault(params.getStartValue(), 0.0).doubleValue();
        Double lm = params.getLimit();
        hasLimit = lm != null;
        limit = StringUtils.orDefault(lm, 100.0).doubleValue();
        Double sh = params.getShape();
        hasShape = sh != null;
        shape = StringUtils.orDefault(sh, 1.8).doubleValue();
        scale = StringUtils.orDefault(params.getScale(), 0.0).doubleValue();
        Double tr = params.getTolerance();
        hasTolerance = tr != null;
        tolerance = StringUtils.orDefault(tr, 0.01).doubleValue();
        offset = StringUtils.orDefault(params.getOffset(), offset).doubleValue();
        this.settings = params;
    }

    /**
     * Affects h at once; ho keeps any pinned table until the next resetState.
     */
    final synchronized void setLookupTable(ImageFrame table) {
        this.lookupTable = table;
    }

    /**
     * A null value is ignored; a new offset reaches expressions as F on the next evaluation.
     */
    final synchronized void setOffset(Float value) {
        if (value != null) offset = value;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception leaves without a throws
        // clause; the return type lets callers write throw.
        throw (T) thrown;
    }
}
