package com.jallelor.sdk.capture

import android.content.Context
import com.jallelor.sdk.crypto.CryptoMode
import com.jallelor.sdk.crypto.PublicKey
import com.jallelor.sdk.result.SessionConfig
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

// Used when crypto is unsupported: has an empty public key and signs to an empty array.
class SigningScope(var context: Context, mainContext: CoroutineDispatcher = Dispatchers.Default) : BaseCoroutineScope(mainContext), SessionConfig {
    override val mode = CryptoMode.UNSUPPORTED
    override val publicKey: PublicKey = SigningScopeKey()

    /**
     * The message is ignored; every call returns a new zero-length array, whatever the input, so
     * no signature bytes are produced.
     */
    override fun sign(message: ByteArray): ByteArray = byteArrayOf()
}
