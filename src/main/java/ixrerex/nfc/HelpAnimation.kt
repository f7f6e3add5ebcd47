package ixrerex.nfc

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixrerex.core.extraction.nfc.R

/**
 * Shows how to hold the document to the phone: the document moves onto the phone and back. US and
 * Canadian documents are cards; the others are passport booklets.
 */
class HelpAnimation(private val context: Context) {
    var isReady = false
    var isStarted = false
    private var document: View? = null
    private var animator: ObjectAnimator? = null

    fun bind(root: ViewGroup, usOrCanada: Boolean) {
        val documentView = root.findViewById<ImageView>(R.id.ixrerex_nfc_help_document) ?: return
        documentView.setImageResource(
            if (usOrCanada) R.drawable.ixrerex_nfc_help_card else R.drawable.ixrerex_nfc_help_passport
        )
        document = documentView
        isReady = true
    }

    fun startAnimation() {
        val view = document ?: return
        val distance = 48 * context.resources.displayMetrics.density
        animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -distance, 0f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }
}
