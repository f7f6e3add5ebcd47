/*
 * Reads passport chips over NFC. start() puts the activity's adapter in reader mode for NFC-A and
 * NFC-B without NDEF checks. Each discovered ISO-DEP tag is wrapped in a card service and handed
 * to read(), which starts a PassportAuthenticator with the stored access spec and subscriber.
 * Reading requires a spec to be set and isEnabled to be true, which start() does not set. stop()
 * clears isEnabled, leaves reader mode and drops the activity.
 */
package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.model.SubscriberWithUpdate
import ixrerex.nfc.PassportAuthenticator
import ixrerex.nfc.ReadResult
import ixrerex.nfc.TagAccessSpec
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.IsoDepCardService

/**
 * Puts the activity's NFC adapter in reader mode and reads each ISO-DEP tag that comes near as a
 * passport chip while enabled.
 */
class NfcController : NfcControllerInterface, NfcAdapter.ReaderCallback {
    override var isEnabled = false
    /**
     * Handed to each new authenticator; it may be null.
     */
    private var subscriber: SubscriberWithUpdate<ReadResult?, ReadResult>? = null
    private var spec: TagAccessSpec? = null
    var certificateModel: CertificateModel? = null
        private set
    private var activity: Activity? = null
    private var authenticator: PassportAuthenticator? = null

    override fun setSubscriber(subscriber: SubscriberWithUpdate<ReadResult?, ReadResult>?) {
        this.subscriber = subscriber
    }

    override fun setTagAccessSpec(spec: TagAccessSpec) {
        this.spec = spec
    }

    override fun setCertificateModel(model: CertificateModel) {
        certificateModel = model
    }

    /**
     * False both when the device has no NFC adapter and when NFC is switched off.
     */
    override fun isNfcEnabled(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true

    override fun start(activity: Activity) {
        this.activity = activity
        // Does nothing on devices without NFC, since the adapter is null there.
        NfcAdapter.getDefaultAdapter(activity)?.enableReaderMode(
            activity, this, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null
        )
    }

    override fun stop() {
        isEnabled = false
        // Reader mode is left through the same activity it was entered with.
        activity?.let { NfcAdapter.getDefaultAdapter(it)?.disableReaderMode(it) }
        activity = null
    }

    override fun onTagDiscovered(tag: Tag) {
        // Tags without ISO-DEP are ignored.
        val isoDep = IsoDep.get(tag) ?: return
        // IsoDep timeout in milliseconds, so each transceive waits up to 10 seconds.
        isoDep.timeout = 10_000
        read(IsoDepCardService(isoDep))
    }

    /** Reads the chip behind a card service, unless disabled or a read is running. */
    fun read(service: CardService) {
        // Without an access spec, nothing is read.
        val accessSpec = spec ?: return
        // A new read is refused while the previous authenticator reports that it is reading.
        if (!isEnabled || authenticator?.isReading?.get() == true) return
        // start() runs before the field is assigned. The stored authenticator then guards the next
        // call.
        authenticator = PassportAuthenticator(accessSpec, service, subscriber).also { it.start() }
    }
}
