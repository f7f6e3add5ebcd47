package com.ixrerex.core.extraction.nfc.core

import android.app.Activity
import android.content.Context
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.model.SubscriberWithUpdate
import ixrerex.nfc.ReadResult
import ixrerex.nfc.TagAccessSpec

/** Reads a document chip when one comes near and tells the subscriber how the read goes. */
interface NfcControllerInterface {
    var isEnabled: Boolean
    fun setSubscriber(subscriber: SubscriberWithUpdate<ReadResult?, ReadResult>?)
    fun setTagAccessSpec(spec: TagAccessSpec)
    fun setCertificateModel(model: CertificateModel)
    fun isNfcEnabled(context: Context): Boolean
    fun start(activity: Activity)
    fun stop()
}
