package br.com.bravodex.issuersdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object IssuerSdkProvider {

    @Volatile
    private var appContext: Context? = null

    /**
     * Initializes the Context for the SDK
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        // Only the application context is kept, so this static field never holds an Activity. An
        // Application passed in is stored as is.
        appContext = if (context is Application) context else context.applicationContext
    }

    /**
     * Returns the context. This context might be null if the SDK is not initialized
     */
    fun getContext() = appContext

    /**
     * Resets the context.
     */
    internal fun resetContext() {
        appContext = null
    }
}
