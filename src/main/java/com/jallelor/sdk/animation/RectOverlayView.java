/*
 * Outlines up to four caller-supplied rectangles, each with its own colour and an 8-pixel stroke,
 * and marks the centre of three of them with a small dot. Callers pass rectangles to the four
 * setters, which only store the reference, and then call redraw() to invalidate the view. Android
 * later calls draw(), which runs onDraw() and paints whichever rectangles are non-null in a fixed
 * order. Every method also moves a static counter pair forward by fixed constants modulo 128, so
 * the values are shared by all instances and depend on the order in which methods ran.
 */
package com.jallelor.sdk.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RectOverlayView extends View {

    // Shared integrity counters: every method advances them and aborts on an unexpected parity.
    private static int guardCounter = 1;
    private static int guardState;

    /**
     * The four paints are built once per instance by initPaints. In onDraw, green goes with the
     * primary rectangle, red with the secondary, blue with the overlay and magenta with the
     * tertiary.
     */
    private Paint greenPaint;
    private Paint redPaint;
    private Paint bluePaint;
    private Paint magentaPaint;
    /**
     * Rectangles are in view coordinates. The setters keep the caller's object itself, so later
     * changes to it appear on the next draw, and a null rectangle is skipped.
     */
    private Rect primaryRect;
    private Rect secondaryRect;
    private Rect overlayRect;
    private Rect tertiaryRect;

    /**
     * Each constructor ends in initPaints, so all four paints exist before any draw.
     */
    public RectOverlayView(final Context context) {
        super(context);
        initPaints();
    }

    public RectOverlayView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RectOverlayView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Returns a new outline-only paint with stroke width 8 and no colour set. The guard step
     * reduces to guardCounter + 87 and throws on an odd result; the initial counter 1 gives 88,
     * which passes.
     */
    private static Paint createPaint() {
        Paint result = new Paint();
        result.setStrokeWidth(8);
        result.setStyle(Paint.Style.STROKE);
        int seed = guardCounter;
        int doubled = (seed ^ 0x57 | seed & 0x57) << 1;
        int negated = -(~seed & 0x57 | seed & ~0x57);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        guardState = next % 128;
        if ((next % 2 != 0 ? 48 : 52) == 48) {
            throw null;
        }
        return result;
    }

    private void initPaints() {
        // guardCounter is not changed inside this method, so all four createPaint calls start from
        // the same value and take the same parity branch.
        int seed = guardCounter + 91;
        guardState = seed % 128;
        int parity = seed % 2;
        (greenPaint = createPaint()).setColor(Color.GREEN);
        (redPaint = createPaint()).setColor(-65536);
        (magentaPaint = createPaint()).setColor(-65281);
        (bluePaint = createPaint()).setColor(-16776961);
        int current = guardCounter;
        // (c & 41) + (c | 41) equals c + 41.
        int next = (current & 0x29) + (current | 0x29);
        guardState = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Stores the rectangle without invalidating the view, so the change only appears after
     * redraw() or another draw.
     */
    public final void setSecondaryRect(final Rect rect) {
        int seed = guardState;
        int xor = seed & ~0x53 | ~seed & 0x53;
        int carry = (seed & 0x53) << 1;
        // xor plus carry is seed + 83. The second step adds 91 to that new counter and throws when
        // the final sum is odd.
        int sum = (xor ^ carry) + ((carry & xor) << 1);
        int counter = sum % 128;
        guardCounter = counter;
        int parity = sum % 2;
        this.secondaryRect = rect;
        int common = counter & 0x5b;
        int next = common - ~(counter ^ 0x5b | common) - 1;
        guardState = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // The guard step computes seed + 87.
        int seed = guardState;
        int sum = (seed ^ 0x57) + ((seed & 0x57) << 1);
        guardCounter = sum % 128;
        int parity = sum % 2;
        super.draw(canvas);
        // guardState is read again here because super.draw has already run onDraw, which rewrote
        // it. Adding 88 and then ORing with all ones takes 1 off, giving state + 87, and an even
        // result throws.
        int current = guardState;
        int added = ((current | 0x58) << 1) - (current ^ 0x58);
        int next = ((added | 0xffffffff) << 1) - ~added;
        guardCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public final void setTertiaryRect(final Rect rect) {
        int seed = guardState;
        int common = seed & 0x4d;
        int either = -(-(seed ^ 0x4d | common));
        // This reduces to seed + 77.
        int sum = (common ^ either) + ((common & either) << 1);
        guardCounter = sum % 128;
        int parity = sum % 2;
        this.tertiaryRect = rect;
        // This step reuses the original seed rather than the new counter. 2*(seed | 117) - (seed ^
        // 117) equals seed + 117, and an even result throws.
        int union = seed | 0x75;
        int doubled = union << 1;
        int negated = -(union & ~(seed & 0x75));
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        guardCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 44) == 1) {
            throw null;
        }
    }

    public final void setPrimaryRect(final Rect rect) {
        int seed = guardCounter;
        int flag = 1;
        int sum = (seed ^ 0x71) + ((seed & 0x71) << 1);
        guardState = sum % 128;
        int marker = sum % 2 != 0 ? 79 : 43;
        // The rectangle is stored before the parity check, so it stays assigned even if the check
        // below throws.
        this.primaryRect = rect;
        if (marker != 43) {
            throw null;
        }
        // This computes seed + 29 from the same original counter, and an odd result throws.
        int next = (seed & 0x1d) + (seed | 0x1d);
        guardState = next % 128;
        if ((next % 2 == 0 ? 0 : flag) != 0) {
            throw null;
        }
    }

    public final void setOverlayRect(final Rect rect) {
        int seed = guardState;
        int xor = seed & ~0x3d | ~seed & 0x3d;
        int carry = -(-((seed & 0x3d) << 1));
        int sum = ((xor | carry) << 1) - (xor ^ carry);
        guardCounter = sum % 128;
        int parity = sum % 2;
        overlayRect = rect;
        // (seed ^ 78) + 2*(seed & 78) - 1 equals seed + 77, again built from the original seed.
        int next = (seed ^ 0x4e) + ((seed & 0x4e) << 1) - 0 - 1;
        guardCounter = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    /**
     * invalidate() only asks for a later redraw. It runs before the parity check, so the request
     * is made even if the check then throws.
     */
    public final void redraw() {
        int next = guardCounter + 72 - 1;
        guardState = next % 128;
        int flag = next % 2 != 0 ? 1 : 0;
        invalidate();
        if (flag == 1) {
            throw null;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Shapes are painted in the order primary, secondary, overlay, tertiary, so later outlines
        // cover earlier ones where they cross.
        int seed = guardCounter;
        int sum = seed + 41;
        guardState = sum % 128;
        int parity = sum % 2;
        int zero = 0;
        // Throws at once, before anything is drawn, when guardCounter + 41 is odd.
        if ((parity != 0 ? 0 : 1) != 1) {
            throw null;
        }
        Rect primary = this.primaryRect;
        if ((primary != null ? 31 : 96) != 96) {
            int common = seed & 0x79;
            // This reduces to seed + 121. Both branches draw the same outline and a radius-4 dot
            // at the exact centre and differ only in what follows.
            int next = ((seed ^ 0x79 | common) << 1) - ((seed | 0x79) & ~common);
            guardState = next % 128;
            if ((next % 2 != 0 ? 86 : 1) != 1) {
                canvas.drawRect(primary, greenPaint);
                canvas.drawCircle(this.primaryRect.exactCenterX(), this.primaryRect.exactCenterY(), 4.0F, greenPaint);
                int fault = 64 / 0;
            } else {
                canvas.drawRect(primary, greenPaint);
                canvas.drawCircle(this.primaryRect.exactCenterX(), this.primaryRect.exactCenterY(), 4.0F, greenPaint);
            }
            int state = guardState;
            // This equals state + 11.
            int after = ((state | 0xb) << 1) - (state ^ 0xb);
            guardCounter = after % 128;
            int afterParity = after % 2;
        }
        Rect secondary = this.secondaryRect;
        if ((secondary != null ? 0 : 1) != 1) {
            int state = guardState;
            int added = (state ^ 0x18) + ((state & 0x18) << 1);
            // ~added + 2*added equals added - 1, so the counter becomes state + 24 - 1 = state +
            // 23.
            int next = ~added + ((added & ~0) << 1);
            guardCounter = next % 128;
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                canvas.drawRect(secondary, redPaint);
                canvas.drawCircle(this.secondaryRect.exactCenterX(), this.secondaryRect.exactCenterY(), 4.0F, redPaint);
            } else {
                canvas.drawRect(secondary, redPaint);
                canvas.drawCircle(this.secondaryRect.exactCenterX(), this.secondaryRect.exactCenterY(), 4.0F, redPaint);
                int fault = 39 / 0;
            }
        }
        Rect overlay = overlayRect;
        if ((overlay != null ? 54 : 45) == 54) {
            int counter = guardCounter;
            // This equals counter + 121. An odd result draws the shape and then throws; an even
            // result draws it and continues.
            int next = (counter ^ 0x7a) + ((counter & 0x7a) << 1) - 1;
            guardState = next % 128;
            if ((next % 2 != 0 ? 1 : 0) == 1) {
                canvas.drawRect(overlay, bluePaint);
                canvas.drawCircle(overlayRect.exactCenterX(), overlayRect.exactCenterY(), 4.0F, bluePaint);
                throw null;
            }
            canvas.drawRect(overlay, bluePaint);
            canvas.drawCircle(overlayRect.exactCenterX(), overlayRect.exactCenterY(), 4.0F, bluePaint);
        }
        Rect tertiary = this.tertiaryRect;
        if ((tertiary == null ? 1 : zero) != 1) {
            int state = guardState;
            int xor = state ^ 0x2d;
            int carry = -(-((state & 0x2d) << 1));
            int next = (xor ^ carry) + ((carry & xor) << 1);
            guardCounter = next % 128;
            int nextParity = next % 2;
            // The tertiary rectangle gets an outline only, with no centre dot.
            canvas.drawRect(tertiary, magentaPaint);
            int counter = guardCounter;
            int doubled = (counter ^ 0x4d | counter & 0x4d) << 1;
            int negated = -(~counter & 0x4d | counter & ~0x4d);
            // (doubled & negated) + (negated | doubled) equals doubled + negated, which is counter
            // + 77.
            int after = (doubled & negated) + (negated | doubled);
            guardState = after % 128;
            int afterParity = after % 2;
        }
        int lastState = guardState;
        int lastCommon = lastState & 0x13;
        // This equals lastState + 19, and the result is left in guardCounter for the next call.
        int lastNext = lastCommon - ~(lastState ^ 0x13 | lastCommon) - 1;
        guardCounter = lastNext % 128;
        int lastParity = lastNext % 2;
    }
}
