package com.ixrerex.core

import android.content.Context
import com.ixrerex.core.api.calls.UploadCall
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.models.ApiCallDataModel
import com.ixrerex.core.network.ApiBinding
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.SecretKey

/**
 * Runs a verification session: holds its models, its session key and the backend parts upload
 * through, and hears of errors.
 */
class Controller(
    val context: Context,
    val authorizationModel: AuthorizationModel,
    uploader: (IxrerexIDCredential, Any) -> Any?
) {
    val dataManager = DataManager()
    val backendManager = BackendManager(uploader)
    var lastError: Throwable? = null
        private set

    fun onError(error: Throwable?, call: Class<*>) {
        lastError = error
    }

    /** The session's key; files a scan part saves are encrypted with it. */
    class AuthorizationModel(val sessionKey: SecretKey?)

    /** The session's models, one per class, made on first use. */
    class DataManager {
        private val models = ConcurrentHashMap<Class<*>, StaticModel>()

        operator fun <T : StaticModel> get(type: Class<T>): T =
            type.cast(models.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

        fun <T : StaticModel> put(type: Class<T>, model: T) {
            models[type] = model
        }
    }

    /** Uploads parts and tells the bindings that listen for UploadCall of the outcome. */
    class BackendManager(private val uploader: (IxrerexIDCredential, Any) -> Any?) {
        private val bindings = java.util.concurrent.CopyOnWriteArrayList<ApiBinding>()

        fun bind(binding: ApiBinding) {
            bindings.add(binding)
        }

        fun uploadPart(credential: IxrerexIDCredential, part: Any) {
            val call = ApiCallDataModel(UploadCall::class.java, part)
            val listeners = bindings.filter { UploadCall::class.java in it.bindingClasses }
            try {
                val result = uploader(credential, part)
                listeners.forEach { it.onResult(call, result) }
            } catch (e: Exception) {
                listeners.forEach { it.onError(call, e) }
            }
        }
    }
}
