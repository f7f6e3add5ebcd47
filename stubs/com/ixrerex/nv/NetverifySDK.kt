// Stand-in for the identity verification SDK (outside code): its verification entry, which sets up a scan and gives the intent that opens NetverifyActivity.
package com.ixrerex.nv

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.ixrerex.core.enums.IxrerexCameraPosition
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.core.exceptions.MissingPermissionException
import com.ixrerex.core.exceptions.PlatformNotSupportedException
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.nv.data.document.NVDocumentType
import com.ixrerex.nv.models.NVSettingsModel
import com.ixrerex.wrapper.IntermediateActivity

/**
 * Sets up an identity verification (document plus, optionally, face) and gives the intent that
 * runs it in NetverifyActivity.
 */
class NetverifySDK private constructor(
    private var activity: Activity?,
    private val apiToken: String,
    private val apiSecret: String,
    private val dataCenter: IxrerexDataCenter
) {
    val settings = NVSettingsModel()
    var cameraPosition = IxrerexCameraPosition.BACK
        private set
    private var customTheme = 0

    fun setEnableVerification(enable: Boolean) {
        settings.isVerificationEnabled = enable
    }

    fun setPreselectedCountry(isoCode: String?) {
        settings.isoCode = isoCode ?: ""
        settings.isCountryPreSelected = !isoCode.isNullOrEmpty()
    }

    fun setPreselectedDocumentTypes(types: List<NVDocumentType>) {
        settings.supportedDocumentTypes = types.toMutableList()
    }

    fun setEnableIdentityVerification(enable: Boolean) {
        settings.isIdentitiyVerificationEnabled = enable
        settings.isIdentitiyVerificationSet = true
    }

    fun setCameraPosition(position: IxrerexCameraPosition) {
        cameraPosition = position
    }

    fun setCustomTheme(themeId: Int) {
        customTheme = themeId
    }

    /** Checks that the SDK can start: credentials are given and the SDK was not destroyed. */
    fun initiate(callback: NetverifyInitiateCallback) {
        when {
            activity == null -> callback.onNetverifyInitiateError(null, "The SDK was destroyed", false)
            apiToken.isEmpty() || apiSecret.isEmpty() -> callback.onNetverifyInitiateError(null, "API token and secret are required", false)
            else -> callback.onNetverifyInitiateSuccess()
        }
    }

    @Throws(MissingPermissionException::class)
    fun getIntent(): Intent {
        val current = activity ?: throw IllegalStateException("The SDK was destroyed")
        val missing = REQUIRED_PERMISSIONS.filter { current.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) throw MissingPermissionException(missing.toTypedArray())
        return Intent(current, NetverifyActivity::class.java)
            .putExtra(IntermediateActivity.EXTRA_API_TOKEN, apiToken)
            .putExtra(IntermediateActivity.EXTRA_API_SECRET, apiSecret)
            .putExtra(IntermediateActivity.EXTRA_DATACENTER, dataCenter)
            .putExtra(IntermediateActivity.EXTRA_MODEL, settings.toJson().toString())
            .apply { if (customTheme != 0) putExtra(IxrerexActivity.EXTRA_CUSTOM_THEME, customTheme) }
    }

    fun destroy() {
        activity = null
    }

    fun checkDeallocation(callback: NetverifyDeallocationCallback) {
        if (activity == null) callback.onNetverifyDeallocated()
    }

    companion object {
        const val REQUEST_CODE = 200
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

        @JvmStatic
        @Throws(PlatformNotSupportedException::class)
        fun create(activity: Activity, apiToken: String?, apiSecret: String?, dataCenter: IxrerexDataCenter): NetverifySDK {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw PlatformNotSupportedException("Android ${Build.VERSION.RELEASE} is not supported")
            }
            return NetverifySDK(activity, apiToken ?: "", apiSecret ?: "", dataCenter)
        }
    }
}
