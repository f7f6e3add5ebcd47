/*
 * An abstract activity that obtains an access token, shows a loading indicator, then launches
 * IxrerexActivity with that token and turns its answer into this activity's own result. onCreate
 * either uses a bearer token passed in the intent or passes a TokenConfig and the main-thread
 * Handler to TokenHelper.configure, and handleMessage then reads a TokenResult from the message.
 * On success an IO coroutine waits on startLock until the loading view's hide transition reaches
 * STOPPED, or the timeout passes, and then starts the SDK on the main thread. Subclasses fill the
 * result intent through handleCancel and handleResult, and sdkStarted is saved so that a recreated
 * activity does not start the flow a second time.
 */
package com.ixrerex.wrapper

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat

import com.ixrerex.core.enums.ErrorCase
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.core.error.Error
import com.ixrerex.core.util.deviceUtil
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.defaultui.view.LoadingView
import com.ixrerex.sdk.error.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.wrapper.token.ConnectionHelper
import com.ixrerex.wrapper.token.TokenConfig
import com.ixrerex.wrapper.token.TokenHelper
import com.ixrerex.wrapper.token.TokenResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Upper bound in milliseconds for startLock.wait; if onTransitionChange never notifies, the SDK
 * still starts after 600 ms.
 */
private const val START_WAIT_TIMEOUT = 600L
const val WRAPPER_VERSION = "1.0.0"

abstract class IntermediateActivity : AppCompatActivity(), View.OnClickListener, Handler.Callback, MotionLayout.TransitionListener {
    companion object {
        const val EXTRA_API_TOKEN: String = "API_TOKEN"
        const val EXTRA_API_SECRET: String = "API_SECRET"
        const val EXTRA_MODEL: String = "SettingsModel"
        const val EXTRA_DATACENTER: String = "DATACENTER"
        const val EXTRA_BEARER_TOKEN: String = "BEARER_TOKEN"
    }

    private var rootContainer: ConstraintLayout? = null

    private var loadingView: LoadingView? = null

    private var btnQuit: ImageButton? = null

    // Token request
    private var tokenHandler: Handler? = null
    /**
     * Monitor shared by the coroutine in handleMessage, which waits on it, and onTransitionChange,
     * which notifies it; onCreate replaces it with a new object.
     */
    private var startLock = Object()
    /**
     * Holds the value returned by TokenHelper.configure; while it is non-null getToken does
     * nothing, and handleMessage clears it so a retry can send a new request.
     */
    private var job: Job? = null

    // Powered by SDK4
    private var sdk4Launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Set just before launching the SDK and stored in onSaveInstanceState; when it is restored as
     * true, onCreate skips the loading view and the token request.
     */
    private var sdkStarted = false

    // Custom theme resource id
    private var customThemeId: Int = 0

    /**
     * Called only on the quit button, before RESULT_CANCELED is set; the implementation fills the
     * given intent.
     */
    abstract fun handleCancel(intent: Intent, error: IxrerexError)

    /**
     * The returned code goes to setResult together with the filled intent; RESULT_OK also shows
     * the success state.
     */
    abstract fun handleResult(intent: Intent, result: IxrerexResult?): Int

    /////////////////////////////////////////////
    // Lifecycle
    /////////////////////////////////////////////

    @Suppress("DEPRECATION")
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Token handler
        startLock = Object()
        // The Handler runs on the main looper with this activity as Callback, so token results are
        // handled on the UI thread.
        tokenHandler = Handler(Looper.getMainLooper(), this)

        // SDK result handler
        sdk4Launcher = registerForActivityResult(StartActivityForResult()) { handleSDK4Result(it.resultCode, it.data) }

        // Setup window
        if (!deviceUtil.isDebug(applicationContext)) {
            // Outside debug builds, FLAG_SECURE blocks screenshots and screen recording of this
            // window.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Get custom theme resource id from intent or manifest
        customThemeId = intent?.extras?.getInt(IxrerexActivity.EXTRA_CUSTOM_THEME, 0) ?: 0
        // A theme from the extra is applied here; otherwise the manifest theme is only read, so
        // that startSDK4 can pass it down to the SDK activity.
        if (customThemeId != 0) {
            setTheme(customThemeId)
        } else {
            customThemeId = packageManager?.getActivityInfo(componentName, 0)?.themeResource ?: 0
        }

        // Setup view
        setContentView(com.ixrerex.sdk3wrapper.R.layout.activity_intermediate)

        // retrieve the root container
        rootContainer = findViewById(com.ixrerex.sdk3wrapper.R.id.root_container)

        // attach loading view to the rootContainer
        loadingView = LoadingView(this, rootContainer?.findViewById<FrameLayout>(com.ixrerex.sdk3wrapper.R.id.ixrerex_loadingView) as FrameLayout)

        // Quit button
        btnQuit = findViewById(com.ixrerex.sdk3wrapper.R.id.ib_quit)
        btnQuit?.contentDescription = getString(com.ixrerex.defaultui.R.string.ixrerex_accessibility_quit_scan)
        btnQuit?.setOnClickListener(this@IntermediateActivity)

        // After recreation with the SDK already launched, the registered launcher delivers the
        // result, so the start steps are skipped.
        if (savedInstanceState != null && savedInstanceState.getBoolean("sdkStarted")) {
            // nothing to do
            return
        }

        // Show loading view and trigger SDK start
        loadingView?.update(LoadingView.State(LoadingView.ViewState.PROGRESS, getString(com.ixrerex.defaultui.R.string.ixrerex_loading_title)))
        loadingView?.show()
        // startSDK4 returns Unit, which is never null, so getToken runs only when no bearer token
        // extra is present.
        getBearerToken()?.also { startSDK4(it) } ?: getToken()
    }

    @CallSuper
    override fun onDestroy() {
        // Invalidate handlers
        tokenHandler = null
        sdk4Launcher = null

        super.onDestroy()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()

        // Posting defers the lookup until the layout is attached; the transition listener is set
        // again on every resume.
        rootContainer?.post {
            with(rootContainer) {
                loadingView?.setPause(false)
                this?.findViewById<MotionLayout>(com.ixrerex.defaultui.R.id.ml_loading_view)?.setTransitionListener(this@IntermediateActivity)
            }
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        loadingView?.setPause(true)
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("sdkStarted", sdkStarted)
    }

    /////////////////////////////////////////////
    // Interfaces
    /////////////////////////////////////////////

    override fun onClick(v: View) {
        when (v.id) {
            // When job is still non-null, the retry does nothing because getToken returns early.
            com.ixrerex.defaultui.R.id.ib_quit -> userCancel()
            com.ixrerex.defaultui.R.id.btn_retry -> getToken()
        }
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        loadingView?.onTransitionStarted(motionLayout, startId, endId)
    }

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        loadingView?.onTransitionChange(motionLayout, startId, endId, progress)
        // Start SDK if indicator is hidden
        if (loadingView?.viewState == LoadingView.ViewState.STOPPED) {
            // Wakes the coroutine waiting in handleMessage once the indicator has reached STOPPED.
            synchronized(startLock) { startLock.notify() }
        }
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        loadingView?.onTransitionCompleted(motionLayout, currentId)
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
        loadingView?.onTransitionTrigger(motionLayout, triggerId, positive, progress)
    }

    /**
     * Returns false for messages that do not carry a TokenResult, so the Handler's own
     * handleMessage receives them.
     */
    override fun handleMessage(msg: Message): Boolean {
        // Reset job for retry
        job = null

        // Result should be TokenResult
        val result = msg.obj as? TokenResult ?: return false
        // On success, data is the token passed to startSDK4; otherwise the error state with a
        // retry button is shown.
        val (success, data) = result

        // Check token state
        if (success) {
            // Start SDK in background
            CoroutineScope(Dispatchers.IO).launch {
                // Wait for indicators to hide
                synchronized(startLock) { startLock.wait(START_WAIT_TIMEOUT) }
                // Switch back to main
                withContext(Dispatchers.Main) {
                    // The launch and wait run off the main thread so that the STOPPED update below
                    // can animate; the SDK itself is started back on Main.
                    startSDK4(data)
                }
            }
            // Trigger indicator hiding
            loadingView?.update(LoadingView.State(LoadingView.ViewState.STOPPED, getString(com.ixrerex.defaultui.R.string.ixrerex_loading_title)))
        } else {
            // Display error description and retry button
            displayNetworkError()
        }
        // Returning true marks the message as handled.
        return true
    }

    /////////////////////////////////////////////
    // Helpers
    /////////////////////////////////////////////

    private fun userCancel() {
        // cancel job if running
        job?.cancel()
        // trigger result handler
        val intent = Intent()
        // The user-cancel error is converted to an IxrerexError for the subclass before the
        // activity finishes.
        handleCancel(intent, Error(ErrorCase.CANCEL_TYPE_USER).getIxrerexError(this))
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Passing this as the listener routes the retry button in the error state to onClick;
     * show(progress = 100) displays the error state.
     */
    private fun displayNetworkError() {
        loadingView?.let {
            it.update(
                LoadingView.ErrorState(
                    Error(ErrorCase.GENERAL_NETWORK_ERROR, 0, 0).getIxrerexError(this),
                    getString(com.ixrerex.defaultui.R.string.ixrerex_error_connection_title),
                    this
                )
            )
            it.show(progress = 100)
        }
    }

    @Synchronized
    private fun getToken() {
        if (job != null) {
            return
        }
        // Without extras, job stays null; missing values default to empty strings and the US data
        // center.
        job = with(intent?.extras) {
            this?.let {
                val config = TokenConfig(
                    getString(EXTRA_API_TOKEN) ?: "",
                    getString(EXTRA_API_SECRET) ?: "",
                    getDataCenter() ?: IxrerexDataCenter.US,
                    getString(EXTRA_MODEL) ?: "",
                    ConnectionHelper.userAgent(this@IntermediateActivity, WRAPPER_VERSION)
                )
                // After onDestroy tokenHandler is null, so no request is configured.
                tokenHandler?.let { handler -> TokenHelper.configure(config, handler) }
            }
        }
    }

    private fun handleSDK4Result(code: Int, result: Intent?) {
        // Finishes without a result when an intent lacks the result extra; a null intent does not
        // match false and continues, so handleResult receives null.
        if (result?.hasExtra(IxrerexActivity.EXTRA_RESULT) == false) {
            finish()
            return
        }

        // From API 33, the typed getSerializableExtra replaces the deprecated cast.
        val ixrerexResult = if (Build.VERSION.SDK_INT >= 33) {
            result?.getSerializableExtra(IxrerexActivity.EXTRA_RESULT, IxrerexResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            result?.getSerializableExtra(IxrerexActivity.EXTRA_RESULT) as? IxrerexResult
        }
        val resultIntent = Intent()
        val finalCode = handleResult(resultIntent, ixrerexResult)
        // Any code other than RESULT_OK hides the indicator instead of showing success.
        if (finalCode == Activity.RESULT_OK) {
            loadingView?.update(LoadingView.State(LoadingView.ViewState.SUCCESS, getString(com.ixrerex.defaultui.R.string.ixrerex_uploading_success), ""))
            loadingView?.show(progress = 0)
        } else {
            loadingView?.hide(progress = 0)
        }
        setResult(finalCode, resultIntent)
        finish()
    }

    /**
     * Get the activity bearer token from intent extras
     */
    @Suppress("DEPRECATION")
    private fun getBearerToken(): String? {
        // On API 33+ the extra is read as a Serializable of class String; older versions use
        // getString.
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.extras?.getSerializable(EXTRA_BEARER_TOKEN, String::class.java)
        } else {
            intent.extras?.getString(EXTRA_BEARER_TOKEN)
        }
    }

    /**
     * Get Ixrerex Datacenter from intent extras
     */
    @Suppress("DEPRECATION")
    private fun getDataCenter(): IxrerexDataCenter? {
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.extras?.getSerializable(EXTRA_DATACENTER, IxrerexDataCenter::class.java)
        } else {
            intent.extras?.getSerializable(EXTRA_DATACENTER) as? IxrerexDataCenter
        }
    }

    internal fun startSDK4(token: String) {
        val sdk4Intent = Intent(this, IxrerexActivity::class.java)
        sdk4Intent.putExtra(IxrerexActivity.EXTRA_TOKEN, token)
        // The data center is passed as its string form, with US when the extra is absent.
        sdk4Intent.putExtra(IxrerexActivity.EXTRA_DATACENTER, (getDataCenter() ?: IxrerexDataCenter.US).toString())
        // If we had the custom theme inside parent's manifest activity, we manually pass down the themeResId from parent theme
        if (customThemeId != 0) {
            sdk4Intent.putExtra(IxrerexActivity.EXTRA_CUSTOM_THEME, customThemeId)
        }

        // Set before launch, so a state save during the SDK screen records that it was started.
        sdkStarted = true
        // Custom animation 0, 0 opens the SDK activity without a transition.
        sdk4Launcher?.launch(sdk4Intent, ActivityOptionsCompat.makeCustomAnimation(this, 0, 0))
        loadingView?.hide(progress = 0)
    }
}
