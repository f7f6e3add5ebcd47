/*
 * Builds configuration strings on demand from a character table instead of holding them as
 * literals, and exposes a release flag. Each accessor computes a start index, length and seed from
 * platform calls, lets decodeString fill a one-slot array, and returns the interned String.
 * decodeString passes every character through three reflectively loaded static methods, kept in
 * ReflectionCache.methods under fixed integer keys, and mixes in keyBits. Both table fields are
 * set by initTables when Config is first accessed, so they are ready before any accessor runs.
 */
package br.com.bravodex.issuergp.util

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import br.com.bravodex.issuersdk.IntHolder
import br.com.bravodex.issuersdk.ReflectionCache
import java.lang.reflect.Method

internal object Config {

    /**
     * Read by decodeString at offset seedA plus the current index, so seedA plus length must stay
     * within its size.
     */
    private var charTable: CharArray = CharArray(0)
    /**
     * Passed to the second reflective step for every character of every string.
     */
    private var keyBits: Long = 0L

    private fun initTables() {
        charTable = CharArray(0)

        keyBits = 4989723765330443984L
    }

    /**
     * Object initialization runs once on first access, before any accessor can reach decodeString.
     */
    init {
        initTables()
    }

    // Decodes `length` chars of the char table starting at `seedA`; the reflective helpers are resolved once and cached.
    private fun decodeString(seedA: Int, length: Int, seed: Char, out: Array<Any?>) {
        // idx is passed as an object to the third reflective call in each loop; nothing else in
        // either loop changes idx.value, so the loops advance only through that call.
        val idx = IntHolder()

        val decoded = LongArray(length)

        idx.value = 0
        // Each lookup uses a fixed key and stores the Method on a miss, so loadClass and getMethod
        // run only while the cache has no entry for that key.
        val methodCache = ReflectionCache.methods
        while (idx.value < length) {
            val v = try {
                // First step: the table character's code goes to a single-int static method, and
                // its Long result feeds the second step.
                val args = arrayOf<Any>(charTable[seedA + idx.value].code)
                val method = methodCache[1555463150] ?: run {
                    val result = (ReflectionCache.loadClass((TextUtils.lastIndexOf("", '0', 0) + 1).toChar(), 44 - Color.argb(0, 0, 0, 0), -1 - TextUtils.indexOf("", '0')) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    methodCache[1555463150] = result
                    result
                }
                (method as Method).invoke(null, *args) as Long
            } catch (throwable: Throwable) {
                // Reflective invoke wraps exceptions thrown by the target, so the cause is
                // rethrown to surface the original error; without a cause the caught throwable
                // itself is rethrown.
                throwable.cause?.let { throw it } ?: throw throwable
            }
            decoded[idx.value] = try {
                // Arguments are filled in reverse order but end up as first-step value, index as
                // Long, keyBits, then the seed's char code, matching the requested Long, Long,
                // Long, Int signature.
                val args = arrayOfNulls<Any>(4)
                args[3] = seed.code
                args[2] = keyBits
                args[1] = (idx.value).toLong()
                args[0] = v
                val method = methodCache[-848005322] ?: run {
                    val result = (ReflectionCache.loadClass(View.getDefaultSize(0, 0).toChar(), 44 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), View.getDefaultSize(0, 0)) as Class<*>).getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    methodCache[-848005322] = result
                    result
                }
                (method as Method).invoke(null, *args) as Long
            } catch (throwable: Throwable) {
                throwable.cause?.let { throw it } ?: throw throwable
            }
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = idx
                args[0] = idx
                val method = methodCache[834352312] ?: run {
                    val result = (ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0).toChar(), 44 + TextUtils.indexOf("", "", 0, 0), View.resolveSize(0, 0)) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    methodCache[834352312] = result
                    result
                }
                (method as Method).invoke(null, *args)
            } catch (throwable: Throwable) {
                throwable.cause?.let { throw it } ?: throw throwable
            }
        }

        // Second pass converts each Long to a char through Int, which keeps only its low 16 bits.
        val chars = CharArray(length)
        idx.value = 0
        while (idx.value < length) {
            chars[idx.value] = decoded[idx.value].toInt().toChar()
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = idx
                args[0] = idx
                // This uses the same key as the first loop, so once that loop has handled one
                // character the lookup hits the cache and the loadClass arguments here are never
                // evaluated.
                val method = methodCache[834352312] ?: run {
                    val result = (ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0).toChar(), 44 - Color.argb(0, 0, 0, 0), Color.rgb(0, 0, 0) + 16777216) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    methodCache[834352312] = result
                    result
                }
                (method as Method).invoke(null, *args)
            } catch (throwable: Throwable) {
                throwable.cause?.let { throw it } ?: throw throwable
            }
        }
        // The result goes back through out[0] rather than a return value, and each caller casts it
        // to String.
        out[0] = String(chars)
    }

    /**
     * Every call repeats the full per-character rebuild; the resulting string is not cached in
     * Config.
     */
    fun apiKey(): String {
        val out = arrayOfNulls<Any?>(1)
        decodeString(123 - (ViewConfiguration.getLongPressTimeout() shr 16), 32 + TextUtils.indexOf("", ""), ViewConfiguration.getGlobalActionKeyTimeout()
                .let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }.minus(1).toChar(), out)
        // intern returns the pooled instance, so repeated calls yield the same String reference.
        return (out[0] as String).intern()
    }

    /**
     * Has no backing field and returns true on every read.
     */
    val isRelease: Boolean
        get() {
            return true
        }

    /**
     * Same flow as apiKey; its start, length and seed come from sign checks and arithmetic on
     * platform calls with fixed inputs.
     */
    fun issuerServer(): String {
        val out = arrayOfNulls<Any?>(1)
        decodeString(
            (ExpandableListView.getPackedPositionForGroup(0).let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }), 49 - SystemClock.elapsedRealtime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }, (AndroidCharacter.getMirror('0').code - 48).toChar(), out)
        return (out[0] as String).intern()
    }

    fun issuerServerOauth(): String {
        val out = arrayOfNulls<Any?>(1)
        decodeString(Color.alpha(0), 47 - ImageFormat.getBitsPerPixel(0), (ViewConfiguration.getTouchSlop() shr 8).toChar(), out)
        return (out[0] as String).intern()
    }

    /**
     * The start argument adds a constant to the sign of SystemClock.uptimeMillis, so it is
     * computed anew on each call.
     */
    fun oauthPassword(): String {
        val out = arrayOfNulls<Any?>(1)
        decodeString(SystemClock.uptimeMillis().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }.plus(68), 22 + TextUtils.getOffsetAfter("", 0), (14117 + KeyEvent.normalizeMetaState(0)).toChar(), out)
        return (out[0] as String).intern()
    }

    fun oauthClientSecret(): String {
        val out = arrayOfNulls<Any?>(1)
        // The length subtracts the sign of a coordinate conversion, and the seed is derived from
        // the sign of the process CPU time.
        decodeString(91 - Color.alpha(0), 32 - (CdmaCellLocation.convertQuartSecToDecDegrees(0).let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 }), (android.os.Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } - 1).toChar(), out)
        return (out[0] as String).intern()
    }

    fun oauthPath(): String {
        val out = arrayOfNulls<Any?>(1)
        decodeString(48 - (ViewConfiguration.getLongPressTimeout() shr 16), 21 + View.MeasureSpec.getMode(0), (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), out)
        return (out[0] as String).intern()
    }

}
