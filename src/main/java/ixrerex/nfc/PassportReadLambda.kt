/*
 * Runs a passport read on the authenticator's dispatcher, logs a successful read, clears the
 * reading flag and hands the result to the authenticator's handler.
 */
package ixrerex.nfc

import com.ixrerex.commons.log.Log
import kotlinx.coroutines.withContext

internal class PassportReadLambda(private val authenticator: PassportAuthenticator) {

    suspend fun invoke() {
        val result = withContext(authenticator.dispatcher) {
            authenticator.read()
        }
        if (result.status == ResultStatus.SUCCESSFUL) {
            Log.d("PassportAuthenticator", "Successfully read NFC tag!")
        }
        // The flag is cleared for any returned status, before the result is handled.
        authenticator.isReading.set(false)
        PassportAuthenticator.handleResult(authenticator, result)
    }

}
