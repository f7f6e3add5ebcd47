/*
 * Drives one NFC chip read of an identity document as a scan step. The constructor builds tag
 * access data from the already scanned document fields and registers this part with the NFC
 * controller, which then reports back through onUpdate, onError and onResult. Per-step results
 * collect in readResults while the MRZ, additional details and face image are captured. On success
 * they are written into the document model and the part is uploaded, and the upload's outcome
 * returns through the API callbacks. A failed read either offers a retry or, once retries run out
 * on optional NFC, finishes and uploads what was read; startNfc is reached from start,
 * setActivityAttacher and retry.
 */
package com.ixrerex.core.extraction.nfc.scanpart

import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixrerex.analytics.Analytics
import com.ixrerex.analytics.MetaInfo
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.FileUtil
import com.ixrerex.core.Controller
import com.ixrerex.core.api.calls.UploadCall
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.environment.Environment
import com.ixrerex.core.extraction.nfc.R
import com.ixrerex.core.extraction.nfc.core.NfcControllerInterface
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.interfaces.ActivityAttacherInterface
import com.ixrerex.core.model.InvokeOnUiThread
import com.ixrerex.core.model.SubscriberWithUpdate
import com.ixrerex.core.models.ApiCallDataModel
import com.ixrerex.core.models.MrzDataModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.models.SettingsModel
import com.ixrerex.core.network.ApiBinding
import com.ixrerex.core.scanpart.ScanPart
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.views.IxrerexActivityAttacher
import com.ixrerex.sdk.views.IxrerexAnimationView
import ixrerex.nfc.HelpAnimation
import ixrerex.nfc.MrtdResult
import ixrerex.nfc.MrzDocumentDetails
import ixrerex.nfc.ProcessStep
import ixrerex.nfc.ReadResult
import ixrerex.nfc.ResultStatus
import ixrerex.nfc.TagAccessSpec
import net.sf.scuba.smartcards.CardServiceException
import java.io.File
import java.util.Date
import java.util.Locale

class NfcScanPart(
    controller: Controller,
    credential: IxrerexIDCredential,
    scanPartModel: PhysicalIdScanPartModel,
    scanPartInterface: IxrerexScanPartInterface,
    val nfcController: NfcControllerInterface
) : ScanPart<PhysicalIdScanPartModel>(controller, credential, scanPartModel, scanPartInterface),
    ActivityAttacherInterface, SubscriberWithUpdate<ReadResult?, ReadResult>, ApiBinding {

    // contains null if mrz not found (or until finished)
    var mrz: String? = null

    // contains null if data not found (or until finished)
    var additionalData: MrzDocumentDetails? = null

    /**
     * Set by any chip read failure or an ERROR result. While it is true, startNfc leaves the
     * controller disabled, and retry clears it.
     */
    var hasError = false
    /**
     * True only when the failure happened at BAC_CHECK with a CardServiceException. It sets the
     * eMRTD status to DENIED and selects retry code 302.
     */
    var bacFailed = false

    /**
     * Holds every non-INIT step result in arrival order. An INIT update clears it so a restarted
     * read begins empty, and it feeds each MrtdResult built here.
     */
    val readResults = ArrayList<ReadResult>()
    private var activityAttacher: IxrerexActivityAttacher? = null
    val cancelable: Boolean
    override val scanMode: IxrerexScanMode
    val totalSteps: Int
    /**
     * Set from the issuing country (USA or CAN, in any case) and only passed to the help
     * animation.
     */
    val usOrCanada: Boolean
    val nfcMandatory: Boolean
    val maxRetries: Int
    /**
     * Counts the retries offered after read errors and is compared against maxRetries in onError.
     */
    var retryCount: Int

    init {
        cancelable = true
        scanMode = IxrerexScanMode.NFC

        // A missing documentData makes construction fail with IllegalArgumentException.
        val documentData = scanPartModel.documentData
        if (documentData == null) {
            require(false) { "Failed requirement." }
        }

        val settingsModel = controller.dataManager[SettingsModel::class.java]
        val accessNumber = documentData?.idNumber ?: ""
        val dateOfBirth = documentData?.dob ?: Date()
        val expirationDate = documentData?.expiryDate ?: Date()
        val countryCode = documentData?.issuingCountry ?: ""
        // The document number, birth date, expiry date, issuing country and image download setting
        // form the access spec handed to the controller.
        val specs = TagAccessSpec(
            accessNumber,
            dateOfBirth,
            expirationDate,
            countryCode,
            settingsModel.downloadNfcImage
        )

        val processSteps = ProcessStep.entries
        // Progress divides 100 by this count, and one step fewer is counted when the face image is
        // not downloaded. INIT is never reported as progress.
        totalSteps = if (settingsModel.downloadNfcImage) {
            processSteps.size - 1
        } else {
            processSteps.size - 2
        }

        // Registers this part for read callbacks, then gives the controller the access spec and
        // the certificate store, all before any start call.
        this.nfcController.setSubscriber(this)
        this.nfcController.setTagAccessSpec(specs)
        this.nfcController.setCertificateModel(controller.dataManager[CertificateModel::class.java])

        usOrCanada =
            specs.issuingCountry.equals("USA", ignoreCase = true) || specs.issuingCountry.equals("CAN", ignoreCase = true)
        nfcMandatory = settingsModel.nfcMandatory
        maxRetries = settingsModel.nfcRetries
        retryCount = 0
    }

    @InvokeOnUiThread
    override fun onError(error: Throwable) {
        // Only ReadResult errors carry a process step, so any other Throwable is ignored here.
        if (error !is ReadResult) {
            return
        }

        nfcController.stop()
        hasError = true
        bacFailed =
            error.processStep == ProcessStep.BAC_CHECK && (error.throwable is CardServiceException)
        Log.d(TAG, "onError: $error")

        // Partial results gathered so far are still stored on the document, with false passed to
        // setMrtdData where onResult passes true.
        val mrtdResult = MrtdResult(readResults, additionalData, mrz)
        (scanPartModel.documentData as? MrzDataModel)?.apply {
            setMrtdData(mrtdResult, false)
            eMRTDStatus = if (bacFailed) EMRTDStatus.DENIED else EMRTDStatus.NOT_PERFORMED
        }

        // Retries are offered until retryCount reaches maxRetries, and always when NFC is
        // mandatory. Example with maxRetries 2 and optional NFC: the first two errors retry (count
        // 0 to 1, then 1 to 2), and the third finishes and uploads.
        if (retryCount >= maxRetries && !nfcMandatory) {
            sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_FINISHED)
            controller.backendManager.uploadPart(credential, scanPartModel)
        } else {
            retryCount++

            val retryMessageResource: String
            val retryCode: Int
            // Code 302 marks a BAC rejection. Code 303, with the tag-lost message, covers any
            // other read failure.
            if (bacFailed) {
                retryCode = 302
                retryMessageResource = controller.context.getString(R.string.ixrerex_nfc_retry_error_general)
            } else {
                retryCode = 303
                retryMessageResource = controller.context.getString(R.string.ixrerex_nfc_retry_tag_lost)
            }

            sendScanStep(IxrerexScanStep.RETRY, IxrerexRetryReason(retryCode, retryMessageResource))
        }
    }

    @InvokeOnUiThread
    override fun onUpdate(readResult: ReadResult) {
        // INIT only resets state, and every later step is recorded and reported as progress.
        if (readResult.processStep != ProcessStep.INIT) {
            readResults.add(readResult)
            // Integer division happens first: with totalSteps 7, 100 / 7 is 14, so a step with
            // ordinal 3 reports 42.
            val progress = 100 / totalSteps * readResult.processStep.ordinal
            sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_PROGRESS, progress)
            Log.d(TAG, "onProgressUpdate: $readResult")
        }

        when (readResult.processStep) {
            ProcessStep.INIT -> {
                Log.d(TAG, "onStarted")
                readResults.clear()
                sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_STARTED)
            }
            ProcessStep.FACE_IMAGE -> {
                if (readResult.status == ResultStatus.SUCCESSFUL) {
                    (readResult.data as Pair<String, ByteArray?>?)?.let {
                        val outputDir = Environment.getDataDirectory(controller.context)
                        // The millisecond timestamp gives each saved image its own temporary file
                        // name.
                        val fileName = String.format(Locale.ENGLISH, "tmp_%d", System.currentTimeMillis())
                        val resultFile = File(outputDir, fileName)
                        // The bytes are written with the session key, while the file data below is
                        // filled in even when the pair carries no bytes.
                        it.second?.let { data ->
                            FileUtil.saveToFile(
                                data,
                                resultFile,
                                controller.authorizationModel.sessionKey
                            )
                        }
                        scanPartModel.fileData.apply {
                            mimeType = it.first
                            // Only JPEG and JPEG 2000 map to a file type, and any other MIME type
                            // leaves it empty.
                            fileType = when (it.first) {
                                "image/jpeg" -> "JPG"
                                "image/jp2" -> "JPEG_2000"
                                else -> ""
                            }
                            path = resultFile.absolutePath
                        }
                    }
                } else if (readResult.status == ResultStatus.FAILED) {
                    // A failed image read does not stop the scan. It is only recorded as an
                    // analytics event with the error message.
                    Analytics.add(
                        MobileEvents.misc("nfcImageError",
                            MetaInfo().apply { put("additionalData", readResult.throwable?.message) })
                    )
                }
            }
            ProcessStep.READ_LDS -> {
                mrz = readResult.data as String?
            }
            ProcessStep.ADDITIONAL_DATA -> {
                additionalData = readResult.data as MrzDocumentDetails?
            }
            else -> { }
        }
    }

    @InvokeOnUiThread
    override fun onResult(readResult: ReadResult?) {
        // The reader is turned off before the outcome is examined, so an ERROR result also leaves
        // it disabled until startNfc runs again.
        nfcController.isEnabled = false
        Log.d(TAG, "onComplete")

        // An ERROR status only flags the failure. Nothing is written to the model, the part is not
        // completed and nothing is uploaded.
        if (readResult?.status == ResultStatus.ERROR) {
            hasError = true
            return
        }

        StringBuilder().apply {
            append("NFC Scan results\n")
            readResults.forEach {
                append(it.toString()).append("\n")
            }
        }.also {
            Log.d(TAG, it.toString())
        }

        // Logs each per-step result of the combined result and leaves the MRZ and additional data
        // out.
        val result = MrtdResult(readResults, additionalData, mrz)
        result.results.forEach {
            StringBuilder().apply {
                append(it.toString())
            }.also {
                Log.d(TAG, it.toString())
            }
        }
        // The chip's document data (MRZ, additional details) stays out of the device log.
        if (result.additionalData == null) Log.w(TAG, "no additional data present!")

        sendUpdate(IxrerexScanUpdate.NFC_EXTRACTION_FINISHED)

        // update date only if data has been extracted
        val documentDetails = result.additionalData
        // The document is only updated when the chip yielded additional details. The issuing date
        // keeps its value unless the chip supplies one.
        if (scanPartModel.documentData != null && documentDetails != null) {
            (scanPartModel.documentData as MrzDataModel).apply {
                documentDetails.chipDetails?.issuingDate?.let {
                    issuingDate = it
                }
                eMRTDStatus = result.verificationStatus
                placeOfBirth = result.placeOfBirth
                setMrtdData(result, true)
            }
        }
        // Completion is set before the upload starts, and the upload outcome comes back through
        // the ApiBinding callbacks below.
        setComplete(true)

        controller.backendManager.uploadPart(credential, scanPartModel)
    }

    /**
     * Only failures of the upload call are forwarded to the controller, and other calls are
     * ignored.
     */
    override fun onError(apiCallDataModel: ApiCallDataModel, apiException: Throwable?) {
        if (apiCallDataModel.call == UploadCall::class.java) {
            controller.onError(apiException, apiCallDataModel.call)
        }
    }

    override fun onResult(apiCallDataModel: ApiCallDataModel, apiResult: Any?) {
        // A finished upload completes the part again and tells the host that it may finish.
        if (apiCallDataModel.call == UploadCall::class.java) {
            setComplete(true)
            sendScanStep(IxrerexScanStep.CAN_FINISH)
        }
    }

    /**
     * Needs an attached activity that is not destroyed, and otherwise asks the host to attach one.
     * If NFC is turned off, it sends a retry with code 301 instead of starting.
     */
    fun startNfc() {
        val activity = activityAttacher?.activity
        if (activity?.isDestroyed == false) {
            if (!nfcController.isNfcEnabled(controller.context)) {
                sendScanStep(
                    IxrerexScanStep.RETRY,
                    IxrerexRetryReason(
                        301,
                        controller.context.getString(R.string.ixrerex_nfc_retry_enable_capability)
                    )
                )
                return
            }

            // The controller stays disabled while hasError is set, which is why retry clears the
            // flag before calling here.
            nfcController.isEnabled = nfcController.isNfcEnabled(controller.context) && !hasError
            nfcController.start(activity)
            sendScanStep(IxrerexScanStep.STARTED, scanPartModel.credentialPart)
        } else {
            sendScanStep(IxrerexScanStep.ATTACH_ACTIVITY)
        }
    }

    /**
     * Records DENIED or NOT_PERFORMED from the last BAC outcome before detaching this part from
     * the controller.
     */
    override fun cancel() {
        (scanPartModel.documentData as MrzDataModel).eMRTDStatus =
            if (bacFailed) EMRTDStatus.DENIED else EMRTDStatus.NOT_PERFORMED

        nfcController.isEnabled = false
        nfcController.setSubscriber(null)
        super.cancel()
    }

    override fun finish() {
        nfcController.isEnabled = false
        nfcController.setSubscriber(null)
        super.finish()
    }

    /**
     * Lists UploadCall, the only call the API callbacks above act on.
     */
    override val bindingClasses: Array<Class<*>>
        get() = arrayOf(UploadCall::class.java)

    override fun getHelpAnimation(animationView: IxrerexAnimationView) {
        animationView.removeAllViews()

        val view = LayoutInflater.from(animationView.context)
            .inflate(R.layout.ixrerex_nfc_helpanimation, animationView, false)
        val helpView = view as RelativeLayout

        val context = animationView.context
        val helpAnimation = HelpAnimation(context)

        animationView.addView(helpView)
        helpAnimation.bind(animationView, usOrCanada)

        // The animation starts at most once, and only after it reports ready. The lock guards the
        // ready and started flags.
        synchronized(helpAnimation) {
            if (helpAnimation.isReady && !helpAnimation.isStarted) {
                helpAnimation.isStarted = true
                helpAnimation.startAnimation()
            }
        }
        // The view's tag keeps a reference to the running animation.
        animationView.tag = helpAnimation
    }

    override val hasFallback: Boolean
        get() = false

    override val isCancelable: Boolean
        get() = cancelable

    /**
     * Both error flags are reset before startNfc so that the controller is enabled again for the
     * new read.
     */
    override fun retry(reason: IxrerexRetryReason) {
        super.retry(reason)
        hasError = false
        bacFailed = false
        startNfc()
    }

    /**
     * Attaching an activity starts the read straight away, as start also does.
     */
    override fun setActivityAttacher(activityAttacher: IxrerexActivityAttacher) {
        this.activityAttacher = activityAttacher
        startNfc()
    }

    override fun start() {
        super.start()
        startNfc()
    }

    companion object {
        private const val TAG = "NfcScanPart"
    }
}
