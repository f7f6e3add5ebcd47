/*
 * Always-active mode handler whose program is loaded from two raw resources; every run does two
 * steps, and the first run also does three one-time setup steps.
 */
package com.jallelor.sdk.modes

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.ModeController
import com.jallelor.sdk.render.RendererFactory

internal class LiteRenderer (context: Context, modeController: ModeController) : ModeHandler(modeController) {

    init {
        this.mode = RendererFactory.loadProgram(context, R.raw.vertex_crop, R.raw.fragment_composed_lite)
    }

    // Set once the one-time setup steps in run() have been done
    private var rendered: Boolean = false

    override fun isActive(): Boolean = true

    override fun run() {
        this@LiteRenderer.switchMode()
        this@LiteRenderer.finallyMode()
        if (!this@LiteRenderer.rendered) {
            this@LiteRenderer.continueMode()
            this@LiteRenderer.privateMode()
            this@LiteRenderer.packageMode()
            // Set only after all three steps finish, so if one throws the flag stays false and the
            // steps repeat on the next run.
            this@LiteRenderer.rendered = true
        }
    }
}
