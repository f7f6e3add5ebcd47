/*
 * Serialises the session token, the SDK config and device facts into one JSON text for the connect
 * step. The device facts are the API level, the model and the current display size in pixels.
 */
package com.jallelor.sdk.params

import android.content.Context
import android.os.Build
import com.jallelor.sdk.core.SdkConfig
import org.json.JSONObject

/** The client's parameters sent when a session connects, as a JSON text. */
object ParamsProvider {
    @JvmStatic
    fun buildParams(context: Context, token: String, config: SdkConfig): String? {
        val metrics = context.resources.displayMetrics
        // A null appId falls back to the package name, and a null locale to the default locale's
        // language tag (for example "en-US"). os_version is the integer API level, such as 34.
        return JSONObject()
            .put("token", token)
            .put("sdk_version", config.sdkVersion)
            .put("app_id", config.appId ?: context.packageName)
            .put("locale", config.locale ?: java.util.Locale.getDefault().toLanguageTag())
            .put("platform", "android")
            .put("os_version", Build.VERSION.SDK_INT)
            .put("device_model", Build.MODEL)
            .put("screen", JSONObject().put("width", metrics.widthPixels).put("height", metrics.heightPixels))
            .toString()
    }
}
