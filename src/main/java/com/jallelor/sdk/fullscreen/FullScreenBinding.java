/*
 * Inflates the full-screen layout and binds its child views into one object, so callers reach each
 * view through a field instead of a lookup. The path runs from inflate through inflateLayout,
 * which inflates the layout without a parent, to bindViews, which finds each required id in turn
 * and calls the private constructor only when every one is present. If any view is missing, a
 * NullPointerException names the first absent id. Two static counters, flowMod and flowIndex, are
 * shared by all instances and rewritten by every method, and some of their parity checks end a
 * call with an exception.
 */
package com.jallelor.sdk.fullscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.jallelor.sdk.R;
import com.jallelor.sdk.animation.PreviewOverlay;
import com.jallelor.sdk.animation.RectOverlayView;
import com.jallelor.sdk.animation.ShimmerImageView;
import com.jallelor.sdk.events.RendererView;

public final class FullScreenBinding {
    // Control-flow counters updated by every method; they hold no view state.
    private static int flowMod = 0;
    /**
     * flowMod starts at 0 and flowIndex at 1, and each update adds a constant to one of them and
     * takes the sum mod 128, so both stay in 0..127.
     */
    private static int flowIndex = 1;
    public final ImageView closeButton;
    public final FrameLayout frameLayout;
    /**
     * header is the only bound child kept private and non-final, so callers cannot read it from
     * outside.
     */
    private LinearLayout header;
    public final FrameLayout headerContainer;
    public final PreviewOverlay hovalView;
    public final ImageView imageHistogramPreView;
    public final ShimmerImageView jallelorLogo;
    public final RectOverlayView livenessDebugOverlay;
    public final ImageView logoImageView;
    public final TextView promptTextView;
    public final RendererView rendererView;
    /**
     * bindViews passes the inflated root here and also as frameLayout, so both fields hold the
     * same FrameLayout.
     */
    private final FrameLayout rootLayout;
    public final AppCompatTextView textViewDebug;
    public final AppCompatTextView titleTextView;

    /**
     * Only bindViews calls this, after every lookup has returned non-null, so no field is ever set
     * to null.
     */
    private FullScreenBinding(FrameLayout root, ImageView closeButton, FrameLayout frameLayout, LinearLayout header, FrameLayout headerContainer, PreviewOverlay hovalView, ImageView imageHistogramPreView, ShimmerImageView jallelorLogo, RectOverlayView livenessDebugOverlay, ImageView logoImageView, TextView promptTextView, RendererView rendererView, AppCompatTextView textViewDebug, AppCompatTextView titleTextView) {
        this.rootLayout = root;
        this.closeButton = closeButton;
        this.frameLayout = frameLayout;
        this.header = header;
        this.headerContainer = headerContainer;
        this.hovalView = hovalView;
        this.imageHistogramPreView = imageHistogramPreView;
        this.jallelorLogo = jallelorLogo;
        this.livenessDebugOverlay = livenessDebugOverlay;
        this.logoImageView = logoImageView;
        this.promptTextView = promptTextView;
        this.rendererView = rendererView;
        this.textViewDebug = textViewDebug;
        this.titleTextView = titleTextView;
    }

    /**
     * next is flowIndex plus 39, for example 1 + 39 = 40 on a first call. An even next returns the
     * binding, while an odd next raises ArithmeticException after inflation, so the inflated views
     * are then discarded.
     */
    public static FullScreenBinding inflate(LayoutInflater inflater) {
        int next = flowIndex + 40 - 1;
        flowMod = next % 128;
        int odd = next % 2 == 0 ? 0 : 1;
        FullScreenBinding binding = inflateLayout(inflater);
        if (odd != 0) {
            int trap = 27 / 0;
        }
        return binding;
    }

    /**
     * next is flowMod plus 0x4e minus 1 and becomes flowIndex before getRootLayout runs. The root
     * is returned only if the flowMod left by getRootLayout, plus 0x67, is odd; otherwise the call
     * throws NullPointerException.
     */
    public final View getRoot() {
        int state = flowMod;
        int next = (state & 0x4e) + (state | 0x4e) + 0 - 1;
        flowIndex = next % 128;
        int parity = next % 2;
        FrameLayout root = getRootLayout();
        int exitState = flowMod;
        int exitXor = exitState ^ 0x67;
        int exitShifted = (exitState & 0x67 | exitXor) << 1;
        int exitNegated = -exitXor;
        int exitNext = ((exitShifted | exitNegated) << 1) - (exitShifted ^ exitNegated);
        flowIndex = exitNext % 128;
        if ((exitNext % 2 == 0 ? 56 : 61) != 61) {
            throw null;
        }
        return root;
    }

    /**
     * The bit arithmetic sums to flowIndex plus 0x2f, which is stored in flowMod. Its exit check
     * uses the same entry flowIndex plus 0x13: an even sum returns rootLayout, and an odd sum
     * throws. For example, flowIndex 1 gives 20, which returns the root.
     */
    public final FrameLayout getRootLayout() {
        int state = flowIndex;
        int xor = state ^ 0x2f;
        int shifted = (state & 0x2f | xor) << 1;
        int negated = -xor;
        int next = (shifted & negated) + (negated | shifted);
        flowMod = next % 128;
        int parity = next % 2;
        FrameLayout root = this.rootLayout;
        int exitXor = state ^ 0x13;
        int exitShifted = (state & 0x13 | exitXor) << 1;
        int exitNegated = -exitXor;
        int exitNext = ((exitShifted | exitNegated) << 1) - (exitShifted ^ exitNegated);
        flowMod = exitNext % 128;
        if ((exitNext % 2 != 0 ? 79 : 25) == 79) {
            throw null;
        }
        return root;
    }

    /**
     * The inflate call is bracketed by two counter updates: flowMod becomes flowIndex plus 0x25,
     * then flowIndex plus 0x61, taking the second reading after bindViews has changed flowIndex.
     */
    private static FullScreenBinding inflateLayout(LayoutInflater layoutInflater) {
        int entry = flowIndex;
        int entryAnd = entry & 0x25;
        int entryOr = entry | 0x25;
        int entryNext = (entryAnd & entryOr) + (entryOr | entryAnd);
        flowMod = entryNext % 128;
        int entryParity = entryNext % 2;
        // With a null parent and attachToRoot false, the inflated tree is not attached anywhere,
        // so the caller must add getRoot() to a container.
        FullScreenBinding bindViews = bindViews(layoutInflater.inflate(R.layout.activity_full_screen, null, false));
        int exit = flowIndex;
        int exitNext = ((exit | 0x62) << 1) - (exit ^ 0x62) - 0 - 1;
        flowMod = exitNext % 128;
        int exitParity = exitNext % 2;
        return bindViews;
    }

    /**
     * The method walks the required ids in a fixed order: close button, header, header container,
     * hoval view, histogram preview, logo, debug overlay, logo image, prompt, renderer, debug
     * text, then title. Each one sits in a nested check, so a later lookup runs only when every
     * earlier one succeeded.
     */
    private static FullScreenBinding bindViews(View view) {
        int state = flowMod;
        int next = ((state | 0x63) << 1) - (state ^ 0x63);
        flowIndex = next % 128;
        // Work continues only when flowMod plus 0x63 is odd. On the even branch the close button
        // is looked up and then NullPointerException is thrown.
        if ((next % 2 == 0 ? 75 : 1) == 75) {
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, R.id.jallelor__closeButtonImageView);
            throw null;
        }
        // Id of the view being looked up; named in the error when it is missing.
        int id = R.id.jallelor__closeButtonImageView;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, id);
        // Any null lookup leaves this block, either by falling out of the nested checks or by
        // break lookup, and reaches the error at the end with id still naming that view.
        lookup: {
            if ((closeButton != null ? 1 : 0) != 0) {
                // The cast assumes the layout's root element is a FrameLayout; another root type
                // would throw ClassCastException here.
                FrameLayout rootLayout = (FrameLayout) view;
                id = R.id.jallelor__header;
                LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if ((header != null ? 35 : 92) == 35) {
                    // The counter steps between lookups add constants to flowMod or flowIndex.
                    // Only steps followed by a parity test change the result, such as this one,
                    // where flowMod plus 0x55 being even throws before the header container
                    // lookup.
                    int headerState = flowMod;
                    int headerNext = ((headerState | 0x55) << 1) - (headerState ^ 0x55);
                    flowIndex = headerNext % 128;
                    if ((headerNext % 2 == 0 ? 51 : 66) == 51) {
                        FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.jallelor_header_container);
                        throw null;
                    }
                    id = R.id.jallelor_header_container;
                    FrameLayout headerContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if ((headerContainer != null ? 0 : 1) == 0) {
                        int containerState = flowMod;
                        int containerAnd = containerState & 0x6b;
                        int containerOr = -(-(containerState ^ 0x6b | containerAnd));
                        int containerNext = (containerAnd ^ containerOr) + ((containerOr & containerAnd) << 1);
                        flowIndex = containerNext % 128;
                        // containerNext is flowMod plus 0x6b. An even value throws after looking
                        // up the hoval view, and an odd value goes on to the normal lookup.
                        if ((containerNext % 2 == 0 ? 0 : 1) != 1) {
                            PreviewOverlay hovalView = (PreviewOverlay) ViewBindings.findChildViewById(view, R.id.jallelor__hovalView);
                            throw null;
                        }
                        id = R.id.jallelor__hovalView;
                        PreviewOverlay hovalView = (PreviewOverlay) ViewBindings.findChildViewById(view, id);
                        if ((hovalView != null ? 73 : 5) != 5) {
                            id = R.id.jallelor__imageHistogramPreView;
                            ImageView imageHistogramPreView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if ((imageHistogramPreView != null ? 1 : 7) == 1) {
                                // The histogram, logo, overlay, logo-image and prompt steps only
                                // move the counters; their parity values are computed but never
                                // tested.
                                int histogramState = flowIndex;
                                int histogramAnd = histogramState & 0x1d;
                                int histogramNext = histogramAnd + (histogramState ^ 0x1d | histogramAnd);
                                flowMod = histogramNext % 128;
                                int histogramParity = histogramNext % 2;
                                id = R.id.jallelor__jallelorLogoImageView;
                                ShimmerImageView jallelorLogo = (ShimmerImageView) ViewBindings.findChildViewById(view, id);
                                if ((jallelorLogo != null ? 20 : 24) == 20) {
                                    int logoState = flowMod;
                                    int logoAnd = logoState & 0x19;
                                    int logoOr = logoState ^ 0x19 | logoAnd;
                                    int logoNext = (logoAnd ^ logoOr) + ((logoOr & logoAnd) << 1);
                                    flowIndex = logoNext % 128;
                                    int logoParity = logoNext % 2;
                                    id = R.id.jallelor__liveness_debug_overlay;
                                    RectOverlayView livenessDebugOverlay = (RectOverlayView) ViewBindings.findChildViewById(view, id);
                                    if ((livenessDebugOverlay != null ? 37 : 84) != 84) {
                                        int overlayState = flowMod;
                                        int overlayAnd = overlayState & 0x39;
                                        int overlayNext = ((overlayState | 0x39) & ~overlayAnd) + (overlayAnd << 1);
                                        flowIndex = overlayNext % 128;
                                        int overlayParity = overlayNext % 2;
                                        id = R.id.jallelor__logoImageView;
                                        ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if ((logoImageView != null ? 1 : 0) != 0) {
                                            int logoViewState = flowIndex;
                                            int logoViewNext = (logoViewState ^ 0x57) + ((logoViewState & 0x57) << 1);
                                            flowMod = logoViewNext % 128;
                                            int logoViewParity = logoViewNext % 2;
                                            id = R.id.jallelor__promptTextView;
                                            TextView promptTextView = (TextView) ViewBindings.findChildViewById(view, id);
                                            if ((promptTextView != null ? 1 : 0) != 0) {
                                                int promptState = flowMod;
                                                int promptAnd = promptState & 0x65;
                                                int promptNext = promptAnd + (promptState ^ 0x65 | promptAnd);
                                                flowIndex = promptNext % 128;
                                                int promptParity = promptNext % 2;
                                                id = R.id.jallelor__rendererView;
                                                RendererView rendererView = (RendererView) ViewBindings.findChildViewById(view, id);
                                                if ((rendererView != null ? 41 : 88) != 88) {
                                                    int rendererState = flowIndex;
                                                    int rendererAnd = rendererState & 0x53;
                                                    int rendererNext = ((rendererState ^ 0x53 | rendererAnd) << 1) - ((rendererState | 0x53) & ~rendererAnd);
                                                    flowMod = rendererNext % 128;
                                                    AppCompatTextView textViewDebug;
                                                    // rendererNext is flowIndex plus 0x53. When it is
                                                    // even, textViewDebug is looked up normally. When it
                                                    // is odd, the lookup runs but the integer division
                                                    // by zero raises ArithmeticException before the null
                                                    // check.
                                                    if ((rendererNext % 2 != 0 ? 21 : 44) != 21) {
                                                        id = R.id.jallelor__textViewDebug;
                                                        textViewDebug = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                        if ((textViewDebug != null ? 0 : 1) == 1) {
                                                            break lookup;
                                                        }
                                                    } else {
                                                        id = R.id.jallelor__textViewDebug;
                                                        textViewDebug = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                        int trap = 60 / 0;
                                                        if ((textViewDebug != null ? 90 : 73) != 90) {
                                                            break lookup;
                                                        }
                                                    }
                                                    int debugState = flowMod;
                                                    int debugNext = (debugState ^ 1) + ((debugState & 1) << 1);
                                                    flowIndex = debugNext % 128;
                                                    // debugNext is flowMod plus 1. An even value throws
                                                    // before the title lookup, so the binding is built
                                                    // only when it is odd.
                                                    if ((debugNext % 2 == 0 ? 0 : 72) == 0) {
                                                        AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.jallelor__titleTextView);
                                                        throw null;
                                                    }
                                                    id = R.id.jallelor__titleTextView;
                                                    AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                    if (titleTextView != null) {
                                                        // rootLayout is passed twice, filling both the
                                                        // private root field and the public frameLayout
                                                        // field.
                                                        FullScreenBinding fullScreenBinding = new FullScreenBinding(rootLayout, closeButton, rootLayout, header, headerContainer, hovalView, imageHistogramPreView, jallelorLogo, livenessDebugOverlay, logoImageView, promptTextView, rendererView, textViewDebug, titleTextView);
                                                        // flowIndex is advanced to flowMod plus 0x23 before
                                                        // return, and that value is left for the next call
                                                        // to read.
                                                        int bindingState = flowMod;
                                                        int bindingNext = (bindingState & 0x23) + (bindingState | 0x23);
                                                        flowIndex = bindingNext % 128;
                                                        int bindingParity = bindingNext % 2;
                                                        return fullScreenBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each lookup stores its id in id before searching, so at this point id names the first
        // view that came back null. getResourceName gives the package:id/entry form, for example a
        // missing header yields a message ending in id/jallelor__header.
        String resourceName = view.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the resource name, so it always identifies
        // exactly one missing id, even if other views are absent too.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
