/*
 * Lets JavaScript read and remove single string entries in the app's private SharedPreferences
 * files named by prefName, reporting each outcome through the promise.
 */
package com.prinovik.activities

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SharedPreferencesModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val TAG = "SharedPreferencesModule"

    override fun getName(): String {
        return "SharedPreferencesModule"
    }

    @ReactMethod
    fun getValueFromSharedPreferences(packageName: String, prefName: String, key: String, promise: Promise) {
        try {
            // MODE_PRIVATE opens this app's own file; a name with no file yet behaves as an empty
            // file.
            val sharedPref = reactContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            // A missing key gives null; a non-string value under the key throws
            // ClassCastException, which the catch turns into an "Error" rejection.
            val value = sharedPref.getString(key, null)
            if (value != null) {
                promise.resolve(value)
            } else {
                // A missing key rejects with "KeyNotFound" and never resolves with null, so
                // callers must handle the rejection.
                promise.reject("KeyNotFound", "No value found for the given key")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error reading SharedPreferences", e)
            promise.reject("Error", e.message)
        }
    }

    @ReactMethod
    fun clearPreferences(prefName: String, key: String, promise: Promise) {
        try {
            val sharedPref = reactContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            // apply updates memory at once and writes to disk in the background, so the promise
            // resolves before the write finishes; removing an absent key still resolves.
            sharedPref.edit().remove(key).apply()
            promise.resolve("SharedPreferences cleared!")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing SharedPreferences", e)
            promise.reject("Error", e.message)
        }
    }
}
