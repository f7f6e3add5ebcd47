/*
 * Stores the last upload time as epoch milliseconds in SharedPreferences under one key. Setting
 * null removes the key.
 */
package br.com.bravodex.logconsumer.data.prefs

import android.content.SharedPreferences
import java.util.Date

/**
 * When the logs were last uploaded; null until the first successful upload.
 */
class LastUpdatePreferences(private val sharedPreferences: SharedPreferences) {
    var lastUpdate: Date?
        get() = if (sharedPreferences.contains(KEY_LAST_UPDATE)) {
            Date(sharedPreferences.getLong(KEY_LAST_UPDATE, 0L))
        } else {
            null
        }
        set(value) {
            // The Kotlin apply block fills the editor, then SharedPreferences apply() commits it
            // asynchronously.
            sharedPreferences.edit().apply {
                if (value == null) remove(KEY_LAST_UPDATE) else putLong(KEY_LAST_UPDATE, value.time)
            }.apply()
        }

    companion object {
        private const val KEY_LAST_UPDATE = "lcm_last_update"
    }
}
