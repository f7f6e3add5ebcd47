package ixrerex.nfc

import com.ixrerex.commons.log.Log
import com.ixrerex.core.model.SubscriberWithUpdate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.sf.scuba.smartcards.CardService
import org.jmrtd.BACKey

/**
 * Reads one passport chip: opens a session on the card service, runs the read steps of
 * PassportReadCoroutine and tells the subscriber of each step (onUpdate), each failure (onError)
 * and the final result (onResult).
 */
class PassportAuthenticator(
    spec: TagAccessSpec,
    private val cardService: CardService,
    private val subscriber: SubscriberWithUpdate<ReadResult?, ReadResult>?,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    val credentials: BACKey = BACKey(spec.documentNumber, DATE.format(spec.dateOfBirth), DATE.format(spec.dateOfExpiry))
    val downloadFaceImage = spec.downloadImage
    val isReading = AtomicBoolean(false)
    val sessionFactory = SessionFactory { PassportReaderSession.open(cardService, it) }

    fun interface SessionFactory {
        fun open(credentials: BACKey): PassportReaderSession
    }

    /** Starts a read unless one is running; the job ends when the subscriber has the result. */
    fun start(scope: CoroutineScope = CoroutineScope(dispatcher)): Job? {
        if (!isReading.compareAndSet(false, true)) return null
        return scope.launch { PassportReadLambda(this@PassportAuthenticator).invoke() }
    }

    suspend fun read(): ReadResult = PassportReadCoroutine(this).read()

    fun publish(result: ReadResult) {
        subscriber?.onUpdate(result)
    }

    fun report(result: ReadResult) {
        Log.d(TAG, "read failed: $result")
        subscriber?.onError(result)
    }

    fun reportError(e: Exception, result: ReadResult = ReadResult(ProcessStep.INIT)): ReadResult {
        result.status = ResultStatus.ERROR
        result.error = e
        report(result)
        return result
    }

    fun reportProgress(result: ReadResult, session: PassportReaderSession) {
        Log.d(TAG, "${result.step}: ${result.status} (chip open: ${session.cardService.isOpen})")
    }

    companion object {
        private const val TAG = "PassportAuthenticator"
        private val DATE get() = SimpleDateFormat("yyMMdd", Locale.ENGLISH)

        /** A FAILED result went to the subscriber's onError already; others end the read. */
        @JvmStatic
        fun handleResult(authenticator: PassportAuthenticator, result: ReadResult) {
            if (result.status != ResultStatus.FAILED) {
                authenticator.subscriber?.onResult(result)
            }
        }
    }
}
