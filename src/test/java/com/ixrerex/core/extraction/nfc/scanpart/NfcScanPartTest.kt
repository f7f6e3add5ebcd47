/*
 * Tests NfcScanPart in two ways. The first builds it on an NfcController and reads a chip that
 * never accepts the access key. It waits on a latch until the screen gets a RETRY step, then
 * checks the first update, the retry reason code and the document's eMRTD status. The second calls
 * onUpdate and onResult directly with reader results, as the chip reader would, and checks that
 * the finish update arrives while neither the document number nor the surname reaches the device
 * log.
 */
package com.ixrerex.core.extraction.nfc.scanpart

import com.ixrerex.core.Controller
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.NfcController
import com.ixrerex.core.models.MrzDataModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import com.ixrerex.sdk.retry.IxrerexRetryReason
import ixrerex.nfc.ProcessStep
import ixrerex.nfc.ReadResult
import ixrerex.nfc.ResultStatus
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CommandAPDU
import net.sf.scuba.smartcards.ResponseAPDU
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NfcScanPartTest {

    /** A chip that selects its passport application but refuses every BAC key. */
    private class RefusingChip : CardService() {
        /**
         * Tracks open and close so that isOpen follows the calls the reader makes.
         */
        private var open = false
        override fun open() { open = true }
        override fun isOpen() = open
        override fun getATR() = ByteArray(0)
        override fun close() { open = false }
        override fun isConnectionLost(e: Exception) = false
        /**
         * The reply depends only on the instruction byte. 0xA4 gets a bare success status, 0x84
         * gets eight fresh random bytes followed by that status, and 0x82 gets a different status.
         * Anything else gets a third one.
         */
        override fun transmit(command: CommandAPDU): ResponseAPDU = when (command.ins) {
            0xA4 -> ResponseAPDU(byteArrayOf(0x90.toByte(), 0))
            0x84 -> ResponseAPDU(ByteArray(8).also { SecureRandom().nextBytes(it) } + byteArrayOf(0x90.toByte(), 0))
            0x82 -> ResponseAPDU(byteArrayOf(0x63, 0))
            else -> ResponseAPDU(byteArrayOf(0x6D, 0))
        }
    }

    @Test
    fun refusedBacKeyDeniesTheDocumentAndAsksForRetry() {
        val context = RuntimeEnvironment.getApplication()
        // Thread-safe lists, since the callbacks can arrive on the reader's thread while the test
        // thread reads them.
        val steps = CopyOnWriteArrayList<Pair<IxrerexScanStep, Any?>>()
        val updates = CopyOnWriteArrayList<IxrerexScanUpdate>()
        val retried = CountDownLatch(1)
        val screen = object : IxrerexScanPartInterface {
            override fun onScanStep(step: IxrerexScanStep, data: Any?) {
                steps.add(step to data)
                if (step == IxrerexScanStep.RETRY) retried.countDown()
            }
            override fun onUpdate(update: IxrerexScanUpdate, data: Any?) { updates.add(update) }
        }
        // yyMMdd parses the six-digit dates below, so 740812 becomes the birth date and 120415 the
        // expiry date.
        val date = SimpleDateFormat("yyMMdd")
        val document = MrzDataModel().apply {
            idNumber = "L898902C3"
            dob = date.parse("740812")
            expiryDate = date.parse("120415")
            issuingCountry = "UTO"
        }
        val nfc = NfcController()
        // The constructed part is not kept; the test reaches it only through nfc and the screen
        // callbacks.
        NfcScanPart(
            Controller(context, Controller.AuthorizationModel(null)) { _, _ -> null },
            IxrerexIDCredential("id-1"), PhysicalIdScanPartModel(null, document), screen, nfc
        )
        nfc.isEnabled = true

        nfc.read(RefusingChip())

        // Waits up to 30 s because the read finishes on another thread; false here means RETRY
        // never came.
        assertTrue(retried.await(30, TimeUnit.SECONDS))
        assertEquals(IxrerexScanUpdate.NFC_EXTRACTION_STARTED, updates.first())
        // The RETRY step carries an IxrerexRetryReason as its data, and this case expects code
        // 302.
        assertEquals(302, (steps.last().second as IxrerexRetryReason).code)
        // The refused read also marks the model passed in as DENIED.
        assertEquals(EMRTDStatus.DENIED, document.eMRTDStatus)
    }

    @Test
    fun aChipReadKeepsTheDocumentDataOutOfTheDeviceLog() {
        val updates = CopyOnWriteArrayList<IxrerexScanUpdate>()
        val screen = object : IxrerexScanPartInterface {
            override fun onScanStep(step: IxrerexScanStep, data: Any?) {}
            override fun onUpdate(update: IxrerexScanUpdate, data: Any?) { updates.add(update) }
        }
        val document = MrzDataModel().apply {
            idNumber = "L898902C3"
            dob = SimpleDateFormat("yyMMdd").parse("740812")
            expiryDate = SimpleDateFormat("yyMMdd").parse("120415")
            issuingCountry = "UTO"
        }
        val part = NfcScanPart(
            Controller(RuntimeEnvironment.getApplication(), Controller.AuthorizationModel(null)) { _, _ -> null },
            IxrerexIDCredential("id-1"), PhysicalIdScanPartModel(null, document), screen, NfcController()
        )

        // The chip reader hands on DG1's two MRZ lines joined, then its last step's result.
        part.onUpdate(ReadResult(ProcessStep.READ_LDS, ResultStatus.SUCCESSFUL).apply {
            // Contains the same document number as the model and a surname, the two values the log
            // check searches for.
            data = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10"
        })
        // A successful result for the last step is what must produce NFC_EXTRACTION_FINISHED.
        part.onResult(ReadResult(ProcessStep.FACE_IMAGE, ResultStatus.SUCCESSFUL))

        assertEquals(IxrerexScanUpdate.NFC_EXTRACTION_FINISHED, updates.last())
        // ShadowLog holds every log line of the test, so neither the number nor the surname was
        // logged verbatim anywhere.
        assertTrue(ShadowLog.getLogs().none { "L898902C3" in it.msg || "ERIKSSON" in it.msg })
    }
}
