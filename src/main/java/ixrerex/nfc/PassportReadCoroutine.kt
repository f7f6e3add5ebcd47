/*
 * Runs a whole passport chip read as one suspending sequence: it checks the credentials, opens a
 * session, sets up the channel and BAC, and loads the LDS files into the session's file store. It
 * then runs passive authentication, first the document signer signature and then a hash comparison
 * for each data group, and checks for DG15. After that it extracts MRZ, DG11 and DG12 details and,
 * if enabled, DG2 face images. Each stage publishes a ReadResult to the owner, and fatal outcomes
 * go through report or reportError and end the read early. Every stage after the LDS read uses the
 * session's fileStore, and session.prepare() is called before most of them.
 */
package ixrerex.nfc

import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.IOUtils
import java.io.DataInputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Arrays
import java.util.TreeMap
import kotlinx.coroutines.delay
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.PassportService
import org.jmrtd.io.SplittableInputStream
import org.jmrtd.lds.LDSFile
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File

/**
 * Keeps only the owning authenticator, which supplies the credentials, the session factory and the
 * face-image flag, and receives every published, reported and error result.
 */
internal class PassportReadCoroutine(private val owner: PassportAuthenticator) {

    /**
     * Returns the final ReadResult. It returns early on an empty document number, a failure to
     * open, a BAC FAILED status, an LDS FAILED status, or any exception thrown inside the main
     * try.
     */
    suspend fun read(): ReadResult {
        var lastResult: ReadResult
        // Only the document number's emptiness is tested here; the two dates are used only in the
        // message text.
        if (owner.credentials.documentNumber.isEmpty()) {
            val msg =
                "Invalid BAC credentials! No.=${owner.credentials.documentNumber}, dob=${owner.credentials.dateOfBirth}, doe=${owner.credentials.dateOfExpiry}"
            lastResult = ReadResult(
                ProcessStep.BAC_CHECK,
                ResultStatus.FAILED,
                CardServiceException(msg)
            )
            owner.report(lastResult)
            return lastResult
        }

        // INIT is published as NOT_AVAILABLE before the session opens, so listeners see the read
        // start.
        lastResult = ReadResult(ProcessStep.INIT, ResultStatus.NOT_AVAILABLE)
        owner.publish(lastResult)

        val session: PassportReaderSession
        // Try to open
        try {
            // Only these three exception types are turned into a reportError result; any other
            // exception from open propagates out of read, because this call sits outside the main
            // try.
            session = owner.sessionFactory.open(owner.credentials)
        } catch (e: CardServiceException) {
            return owner.reportError(e)
        } catch (e: GeneralSecurityException) {
            return owner.reportError(e)
        } catch (e: IllegalArgumentException) {
            return owner.reportError(e)
        }

        // authenticate BAC
        try {

            val channelResult = session.establishChannel()
            // A channel result that is not SUCCESSFUL is reported, but the read still goes on to
            // BAC.
            if (channelResult.status != ResultStatus.SUCCESSFUL) {
                owner.report(channelResult)
            }

            lastResult = session.authenticateBac()
            // Only FAILED stops the read; any other BAC status is published and reading continues.
            if (lastResult.status == ResultStatus.FAILED) {
                // BAC fails. Nothing else we can do.
                owner.report(lastResult)
                return lastResult
            }

            owner.publish(ReadResult(ProcessStep.BAC_CHECK, lastResult.status))

            // update phase, do LDS
            lastResult.step = ProcessStep.READ_LDS
            // The same flag decides further down whether DG2 face images are extracted.
            val faceImage = owner.downloadFaceImage

            // build new filestore
            val ldsRes = LdsInterface().read(
                session.accessKey, session.cardService, faceImage
            )
            // The file store is replaced by whatever the LDS read returned, which may be null;
            // later stages reach it through ?. or !!, and a null store makes the !! calls throw
            // into the outer catch.
            session.fileStore = ldsRes.data as LdsFileStore?
            val ldsResult = ReadResult(ProcessStep.READ_LDS, ldsRes.status)
            // if we have a failure, again, nothing else we can do
            if (ldsResult.status == ResultStatus.FAILED) {
                owner.report(ldsResult)
                return ldsResult
            }

            // nothing to write, rather set status
            if (ldsResult.status == ResultStatus.ERROR) {

            } else {
                ldsResult.data = session.createResultData()
            }

            owner.publish(ldsResult)

            // passive auth step
            lastResult.step = ProcessStep.PASSIVE_AUTH_DSC_CHECK

            session.prepare()
            val dscResult = ReadResult(ProcessStep.PASSIVE_AUTH_DSC_CHECK)
            // If checkValidity throws because the signing certificate is expired or not yet valid,
            // or the SOD cannot be read, the outcome is ERROR; a missing SOD gives FAILED;
            // otherwise the signature check alone decides between SUCCESSFUL and FAILED.
            lastResult = try {
                val sodData = session.fileStore?.let { it.getFile(PassportService.EF_SOD) as SODFile }
                if (sodData != null) {
                    val dscCert = sodData.docSigningCertificate
                    dscCert.checkValidity()
                    val isValid =
                        PassportReaderSession.verifySignature(sodData, dscCert)
                    if (isValid) {
                        dscResult.setStatus(ResultStatus.SUCCESSFUL)
                    } else {
                        dscResult.setStatus(ResultStatus.FAILED)
                    }
                    dscResult
                } else {
                    ReadResult(ProcessStep.PASSIVE_AUTH_DSC_CHECK, ResultStatus.FAILED)
                }
            } catch (e: Exception) {
                Log.d(TAG, "#### error in Passive Authentication: $e")
                dscResult.status = ResultStatus.ERROR
                dscResult.error = e
                dscResult
            }

            // Each delay(500) suspends the coroutine for 500 ms before the next stage starts.
            owner.publish(ReadResult(lastResult))
            delay(500)

            // The DSC result and the session are passed on together as progress.
            owner.reportProgress(lastResult, session)
            delay(500)

            // hash check
            lastResult.step = ProcessStep.PASSIVE_AUTH_HASH_CHECK

            // verify hashes
            session.prepare()

            val fileStore = session.fileStore!!
            val doSigner = fileStore.getFile(PassportService.EF_SOD) as SODFile
            // The data groups listed in the SOD drive the loop, which gives one ReadResult for
            // each listed group.
            val groupHashes = doSigner.dataGroupHashes

            val hashRes: MutableList<ReadResult> = ArrayList()
            // save the results of verification (for the UI) data here
            for (groupNumber in groupHashes.keys) {
                session.prepare()
                val fileTag = LDSFileUtil.lookupTagByDataGroupNumber(groupNumber)
                val fid = LDSFileUtil.lookupFIDByTag(fileTag)
                // Each return@run ends only this group's check. The early exits come in order:
                // stored hash lookup, digest creation, the DG3/DG4 skip, reading the file, and
                // finally the comparison.
                val res = run {
                    var bytes: ByteArray
                    val sodFile: SODFile
                    // The SOD is fetched again for each group. A group missing from the map gives
                    // a null stored hash, and Arrays.equals(null, computed) is false, so that
                    // group ends as FAILED.
                    val storedHash: ByteArray? = try {
                        sodFile = session.fileStore!!.getFile(PassportService.EF_SOD) as SODFile
                        sodFile.dataGroupHashes[groupNumber]
                    } catch (e: Exception) {
                        return@run ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.ERROR,
                            Throwable("DG$groupNumber failed, could not get stored hash" + e.message)
                        )
                    }

                    val digestAlg = sodFile.digestAlgorithm
                    val digest: MessageDigest
                    try { // make a new digest

                        digest = PassportReaderSession.digestFor(digestAlg!!)
                    } catch (e: NoSuchAlgorithmException) {
                        Log.d(TAG, "Unsupported algorithm \"$digestAlg\"")
                        return@run ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.FAILED,
                            e
                        )
                    } catch (e: NoSuchProviderException) {
                        Log.d(TAG, "Unsupported provider for algorithm \"$digestAlg\"")
                        return@run ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.FAILED,
                            e
                        )
                    }

                    // DG3 and DG4 need EAC, skip them
                    if (fid == PassportService.EF_DG3 || fid == PassportService.EF_DG4) {
                        return@run ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.NOT_AVAILABLE,
                            Throwable("Skipping DG$groupNumber during HT verification because EAC not yet implemented.")
                        )
                    }

                    // get the bytes from the fileStore

                    try {
                        // A missing stream or a zero length both give NOT_AVAILABLE, not ERROR.
                        val length =
                            (session.fileStore!!.streams?.get(fid) as SplittableInputStream?)?.length ?: 0
                        if (length <= 0) {
                            val msg =
                                "Skipping DG$groupNumber during HT verification because file could not be read."
                            Log.d(TAG, msg)
                            return@run ReadResult(
                                ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                                ResultStatus.NOT_AVAILABLE,
                                Throwable(msg)
                            )
                        }
                        bytes = ByteArray(length)
                        val stream =
                            session.fileStore!!.let { it.streams?.get(fid) as SplittableInputStream? }

                        if (stream == null) {
                            throw IOException("No stream for " + Integer.toHexString(fid.toInt()))
                        }
                        // The file is read from offset 0 into a buffer of the stream's length; if
                        // fewer bytes are available, readFully throws and the group becomes ERROR.
                        val input =
                            DataInputStream(stream.getInputStream(0))
                        input.readFully(bytes)
                        IOUtils.closeQuietly(input)
                    } catch (e: Exception) {
                        Log.d(TAG, "#### error reading DG${groupNumber} hash: ${e.message}")
                        return@run ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.ERROR,
                            e
                        )
                    }

                    // we have the bytes, check the hash now
                    try {
                        // digest what we got from the file
                        val computedHash = digest.digest(bytes)
                        // The whole digest is compared byte for byte, for example 32 bytes for
                        // SHA-256, and a single differing byte gives FAILED.
                        var match = Arrays.equals(storedHash, computedHash)

                        val result = if (match) ResultStatus.SUCCESSFUL else ResultStatus.FAILED
                        Log.d(
                            TAG,
                            "hash check for DG$groupNumber: " + if (match) " -- MATCH -- " else " -- MISMATCH -- "
                        )

                        ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            result
                        )
                    } catch (e: Exception) {

                        Log.d(TAG, "exception computing hash " + e)
                        ReadResult(
                            ProcessStep.PASSIVE_AUTH_HASH_CHECK,
                            ResultStatus.ERROR,
                            e
                        )
                    }
                }
                // put the group number on the ReadResult
                res.data = groupNumber

                // save it out to return
                hashRes.add(res)

            } // end for group numbers

            // The overall status starts as SUCCESSFUL and only a FAILED group changes it. For
            // example, DG1 SUCCESSFUL, DG2 ERROR and DG3 NOT_AVAILABLE give SUCCESSFUL overall,
            // with the map {1=SUCCESSFUL, 2=ERROR, 3=NOT_AVAILABLE}.
            lastResult.setStatus(ResultStatus.SUCCESSFUL)
            lastResult.step = ProcessStep.PASSIVE_AUTH_HASH_CHECK

            // TreeMap keeps the groups sorted by number for whoever reads the published data.
            val hashResults: TreeMap<Int, ResultStatus> = TreeMap()
            var hashCheckFailed = false
            for (groupResult in hashRes) {
                // A null data value would be keyed as 0; the group numbers come from map keys, so
                // they do not collide.
                hashResults[(groupResult.data as Int?) ?: 0] = groupResult.status

                hashCheckFailed = hashCheckFailed || groupResult.status == ResultStatus.FAILED

            }

            if (hashCheckFailed) {
                lastResult.setStatus(ResultStatus.FAILED)
            }

            lastResult.data = hashResults
            owner.publish(ReadResult(lastResult))
            delay(500)


            // check if active auth needed
            lastResult.step = ProcessStep.ACTIVE_AUTH_CHECK

            var result: ResultStatus
            session.prepare()
            try {
                val hashFile = session.fileStore!!.getFile(PassportService.EF_SOD) as SODFile
                // Only the presence of a DG15 hash in the SOD decides this step, so SUCCESSFUL
                // here means DG15 is listed.
                val foundDG15 = hashFile.dataGroupHashes.keys.contains(15)
                if (foundDG15) {
                    result = ResultStatus.SUCCESSFUL
                } else {
                    result = ResultStatus.NOT_AVAILABLE
                }
                lastResult = ReadResult(ProcessStep.ACTIVE_AUTH_CHECK, result)
            } catch (e: IOException) {
                e.printStackTrace()
                lastResult = ReadResult(ProcessStep.ACTIVE_AUTH_CHECK, ResultStatus.FAILED)
            }

            // finish() is called only when DG15 was found.
            if (lastResult.status == ResultStatus.SUCCESSFUL) {
                session.finish()
            }

            owner.publish(ReadResult(lastResult))
            delay(500)


            // read details
            lastResult.step = ProcessStep.ADDITIONAL_DATA
            Log.d(TAG, "read passport details")
            val detailsResult = ReadResult(ProcessStep.ADDITIONAL_DATA)
            // Details are collected into this object and attached only when the whole block
            // finishes.
            val details = MrzDocumentDetails()
            var tempError: Exception? = null
            try {
                // Basic passport details from Data Group 1
                val dg1 = session.fileStore?.let { it.getFile(PassportService.EF_DG1) as DG1File }
                if (dg1 != null) {
                    details.mrzInfo = dg1.mrzInfo
                }

                val com = session.fileStore?.let { it.getFile(PassportService.EF_COM) as COMFile }
                // A missing COM file gives an empty tag list, so only DG1 is used. Tags that the
                // lookup rejects with NumberFormatException are logged and skipped.
                val tagListArray = com?.tagList?.toList() ?: emptyList<Int>()
                val tagList = ArrayList<Int>()

                for (tagNumber in tagListArray) {
                    try {
                        tagList.add(LDSFileUtil.lookupDataGroupNumberByTag(tagNumber))
                    } catch (e: NumberFormatException) {
                        Log.e(TAG, "Exception reading tagNumber $tagNumber: ${e.localizedMessage}")
                    }
                }

                // Personal details from Data Group 11 (these are optional fields)
                if (tagList.contains(11)) {
                    Log.d(TAG, "read DG11 - personal details")
                    val dg11 = session.fileStore!!.getFile(PassportService.EF_DG11) as DG11File
                    details.primaryDetails = Dg11Details(dg11)
                }

                // Chip details from Data Group 12 (these are optional fields)
                if (tagList.contains(12)) {
                    Log.d(TAG, "read DG12 - document details")
                    val dg12 = session.fileStore!!.getFile(PassportService.EF_DG12) as DG12File
                    details.chipDetails = ChipDetails(dg12)
                }
                detailsResult.setStatus(ResultStatus.SUCCESSFUL)
                detailsResult.data = details

            } catch (e: Exception) {
                tempError = e
            }
            if (tempError != null) {
                detailsResult.status = ResultStatus.ERROR
                detailsResult.error = tempError
            }

            owner.publish(ReadResult(detailsResult))
            delay(500)

            // download face image
            lastResult.step = ProcessStep.FACE_IMAGE
            // With face download off, the current result is marked NOT_AVAILABLE under the
            // FACE_IMAGE step.
            if (!owner.downloadFaceImage) {
                lastResult.setStatus(ResultStatus.NOT_AVAILABLE)
            } else {

                session.prepare()

                Log.d(TAG, "downloading image")

                val faceResult = ReadResult(ProcessStep.FACE_IMAGE)
                var readError: IOException? = null
                try {
                    val dg2 = session.fileStore?.let { it.getFile(PassportService.EF_DG2) as DG2File }
                    if (dg2 != null) {
                        // Every face entry in DG2 is added to faceResult; if DG2 is absent,
                        // faceResult keeps its initial state.
                        for (faceInfo in dg2.faceInfos) {
                            PassportReaderSession.addFaceInfo(faceInfo, faceResult)
                        }
                    }
                } catch (e: IOException) {
                    // Only an IOException is captured here as FAILED; other exceptions go to the
                    // outer catch.
                    readError = e
                }
                if (readError != null) {
                    Log.d(TAG, "### io exception: $readError")
                    faceResult.status = ResultStatus.FAILED
                    faceResult.error = readError
                }

                lastResult = faceResult
            }

            // The face stage is published first, then the returned result is set to SUCCESSFUL, so
            // the caller gets SUCCESSFUL even when the published face status was NOT_AVAILABLE or
            // FAILED.
            owner.publish(ReadResult(lastResult))

            // if no error, we made it to here
            lastResult.setStatus(ResultStatus.SUCCESSFUL)

        } catch (e: Exception) {
            // reportError gets the result whose step names the interrupted stage. That same object
            // is returned, and this catch block sets no status on it.
            owner.reportError(e, lastResult)
            return lastResult
        }
        return lastResult
    }

    private companion object {
        /**
         * Used as the log tag for every Log call in read.
         */
        private const val TAG = "PassportReader"
    }
}
