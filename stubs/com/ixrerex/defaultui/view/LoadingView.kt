// Stand-in for the loading view of the verification SDK's default UI (outside code): a progress
// bar, a title, a subtitle and a retry button shown in the given container.
package com.ixrerex.defaultui.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.error.IxrerexError

class LoadingView(activity: Activity, private val container: FrameLayout) {
    enum class ViewState { PROGRESS, STOPPED, SUCCESS, ERROR }

    open class State(val viewState: ViewState, val title: String, val subtitle: String = "")

    class ErrorState(val error: IxrerexError, title: String, val retryListener: View.OnClickListener) :
        State(ViewState.ERROR, title, error.message)

    private val root: View = LayoutInflater.from(activity).inflate(R.layout.ixrerex_view_loading, container, true)
    private val progressBar: ProgressBar = root.findViewById<View>(R.id.ixrerex_loading_progress) as ProgressBar
    private val title: TextView = root.findViewById<View>(R.id.ixrerex_loading_title) as TextView
    private val subtitle: TextView = root.findViewById<View>(R.id.ixrerex_loading_subtitle) as TextView
    private val retry: Button = root.findViewById<View>(R.id.btn_retry) as Button
    private var paused = false

    var viewState: ViewState = ViewState.PROGRESS
        private set

    fun update(state: State) {
        viewState = state.viewState
        title.text = state.title
        subtitle.text = state.subtitle
        progressBar.isIndeterminate = state.viewState == ViewState.PROGRESS && !paused
        if (state is ErrorState) {
            retry.visibility = View.VISIBLE
            retry.setOnClickListener(state.retryListener)
        } else {
            retry.visibility = View.GONE
            retry.setOnClickListener(null)
        }
    }

    fun show(progress: Int = 0) {
        progressBar.progress = progress
        container.visibility = View.VISIBLE
    }

    fun hide(progress: Int = 0) {
        progressBar.progress = progress
        container.visibility = View.GONE
    }

    fun setPause(pause: Boolean) {
        paused = pause
        progressBar.isIndeterminate = viewState == ViewState.PROGRESS && !pause
    }

    fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        progressBar.progress = (progress * 100).toInt()
    }

    fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

    fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}
