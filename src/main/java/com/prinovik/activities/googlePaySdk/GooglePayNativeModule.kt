/*
 * Exposes Google Pay token operations to JavaScript by passing each call to GooglePayPlugin with
 * the caller's promise. Lookups resolve through the plugin directly, while tokenize and
 * encrypted-card provisioning start an activity flow: the method stores its promise in
 * localPromise and registers activityEventListener, which resolves that promise when a result with
 * one of the two IssuerGP request codes returns. The plugin is also initialized when the module
 * is, with the outcome only printed.
 */
package com.prinovik.activities.googlePaySdk

import android.app.Activity
import android.content.Intent
import br.com.bravodex.issuergp.core.IssuerGP
import br.com.bravodex.issuergp.core.IssuerGPUtil
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.prinovik.activities.googlePaySdk.model.DefaultResponse
import com.prinovik.activities.googlePaySdk.model.ResultStatus
import com.prinovik.activities.googlePaySdk.utils.ParserMap
import com.google.gson.Gson
import org.json.JSONObject

class GooglePayNativeModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {


    /**
     * Promise of the most recent tokenize or provisioning call; a newer call replaces it, so only
     * the latest caller receives the activity result.
     */
    private var localPromise: Promise? = null
    private val activityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            // Request codes of the provisioning flows started through GooglePayPlugin
            if (requestCode == IssuerGP.REQUEST_PUSH_TOKENIZE || requestCode == IssuerGP.REQUEST_CODE_TOKENIZE) {
                // The wrapper below is built with ResultStatus.SUCCESS whatever the resultCode;
                // the code and intent are handed to IssuerGPUtil to build result.
                val result = IssuerGPUtil.retrieveProvisioningResult(resultCode, data)
                val jsonString = Gson().toJson(
                    DefaultResponse<Any>(
                        ResultStatus.SUCCESS,
                        result
                    )
                )


                // Serializing with Gson and reparsing into a JSONObject turns the response object
                // into a plain JSON tree that ParserMap can convert into a map the bridge can pass
                // to JavaScript.
                val jsonObject = JSONObject(jsonString)
                localPromise?.resolve(ParserMap.convertJsonToMap(jsonObject))
            }
        }

    }

    override fun getName(): String {
        return NAME
    }

    override fun initialize() {
        super.initialize()
        // Runs during module initialization with a promise that only prints the outcome, so
        // JavaScript is never told whether this first init succeeded; the init method below lets
        // it call again and await the result.
        GooglePayPlugin.init(reactContext.applicationContext, object : Promise {
            override fun resolve(value: Any?) {
                println("GooglePayPlugin initialized successfully")
            }

            override fun reject(code: String?, message: String?) {
                println("GooglePayPlugin initialization failed: $message")
            }

            override fun reject(code: String?, throwable: Throwable?) {
                println("GooglePayPlugin initialization failed: ${throwable?.message}")
            }

            override fun reject(code: String?, message: String?, throwable: Throwable?) {
                println("GooglePayPlugin initialization failed: $message")
            }

            override fun reject(throwable: Throwable?) {
                println("GooglePayPlugin initialization failed")
            }

            override fun reject(code: String?, userInfo: WritableMap) {
                println("GooglePayPlugin initialization failed")
            }

            override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) {
                println("GooglePayPlugin initialization failed")
            }

            override fun reject(throwable: Throwable?, userInfo: WritableMap?) {
                println("GooglePayPlugin initialization failed")
            }

            override fun reject(code: String?, message: String?, userInfo: WritableMap) {
                println("GooglePayPlugin initialization failed")
            }

            override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
                println("GooglePayPlugin initialization failed")
            }

            @Deprecated("Deprecated")
            override fun reject(message: String?) {
                println("GooglePayPlugin initialization failed")
            }
        })
    }

    @ReactMethod
    fun getCards(promise: Promise) {
        // Uses the application context, so listing tokens needs no current activity.
        GooglePayPlugin.getTokens(reactContext.applicationContext, promise)
    }

    @ReactMethod
    fun isAvailable(promise: Promise) {
        GooglePayPlugin.isAvailable(promise)
    }

    @ReactMethod
    fun tokenize(params: String, localPromise: Promise) {
        val activity: Activity? = currentActivity
        if (activity == null) {
            localPromise.reject("Failed", "Activity doesn't exist")
            return
        }

        // Stored before the flow starts so the listener can resolve it once the provisioning
        // activity returns.
        this.localPromise = localPromise

        localPromise?.let {
            // The listener is registered before the flow is launched so the result is caught; the
            // plugin call is posted to the UI thread, not run on the native-module thread that
            // invokes this method.
            reactContext.addActivityEventListener(activityEventListener)
            UiThreadUtil.runOnUiThread(Runnable {
                GooglePayPlugin.tokenize(activity, params, it)
            })
        } ?: localPromise.reject("Unhandled", "It will not be handled by any Promisse")
    }

    @ReactMethod
    fun isAvailableForCard(
        panLast4: String,
        cardNetwork: String,
        tokenServiceProvider: String,
        promise: Promise
    ) {
        // Gson turns this map into a JSON object, e.g. last digits "1234" give
        // {"panLast4":"1234","cardNetwork":...,"tokenServiceProvider":...}, which containsToken
        // receives as its request.
        val requestParams = mapOf(
            "panLast4" to panLast4,
            "cardNetwork" to cardNetwork,
            "tokenServiceProvider" to tokenServiceProvider
        )
        val jsonString = Gson().toJson(requestParams)

        GooglePayPlugin.containsToken(reactContext.applicationContext, jsonString, promise)
    }

    @ReactMethod
    fun init(promise: Promise) {
        GooglePayPlugin.init(reactContext.applicationContext, promise)
    }

    @ReactMethod
    fun executeProvisioningOfEncryptedCard(
        instCode: String,
        cardholderName: String,
        lastDigits: String,
        displayName: String,
        cardNetwork: String,
        tokenServiceProvider: String,
        encryptedCard: String,
        localPromise: Promise
    ) {
        val activity: Activity? = currentActivity
        if (activity == null) {
            localPromise.reject("Failed", "Activity doesn't exist")
            return
        }

        // Only the name comes from the caller; the country code is fixed and the other address
        // fields are sent as empty strings.
        val userAddress = mapOf<String, Any>(
            "address1" to "",
            "address2" to "",
            "countryCode" to "GT",
            "city" to "",
            "state" to "",
            "name" to cardholderName,
            "phoneNumber" to "",
            "postalCode" to ""
        )

        val provisionInfo = mapOf<String, Any>(
            "tokenServiceProvider" to tokenServiceProvider,
            "cardNetwork" to cardNetwork,
            "displayName" to displayName,
            "lastDigits" to lastDigits,
            "userAddress" to userAddress
        )

        // Gson nests the maps, so the request is JSON of the form {instCode, encryptedCard,
        // provisionInfo:{..., userAddress:{...}}}.
        val request = mapOf<String, Any>(
            "instCode" to instCode,
            "encryptedCard" to encryptedCard,
            "provisionInfo" to provisionInfo
        )
        val jsonString = Gson().toJson(request)

        this.localPromise = localPromise

        localPromise?.let {
            reactContext.addActivityEventListener(activityEventListener)
            // Unlike tokenize, this plugin call runs on the thread that invoked the method, with
            // the listener already registered to catch the result.
            GooglePayPlugin.executeProvisioningOfEncryptedCard(
                activity,
                jsonString,
                it
            )
        } ?: localPromise.reject("Unhandled", "It will not be handled by any Promisse")
    }

    companion object {
        /**
         * Name under which JavaScript looks up this module.
         */
        const val NAME = "GooglePayNativeModule"
    }
}
