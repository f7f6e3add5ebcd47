package ixrerex.nfc

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.X509Certificate
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.tlv.TLVInputStream
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.cms.SignerInfo
import org.jmrtd.AccessKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.SignedDataUtil
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.iso19794.FaceInfo

/**
 * One open connection to a passport chip through jmrtd's PassportService.
 */
class PassportReaderSession(val cardService: PassportService, val accessKey: AccessKeySpec) {

    var fileStore: LdsFileStore? = null

    /** Selects the passport application. */
    fun establishChannel(): ReadResult = try {
        cardService.sendSelectApplet(false)
        ReadResult(ProcessStep.INIT, ResultStatus.SUCCESSFUL)
    } catch (e: CardServiceException) {
        ReadResult(ProcessStep.INIT, ResultStatus.ERROR, e)
    }

    /** Basic access control with the key from the MRZ; a refusal by the chip is FAILED. */
    fun authenticateBac(): ReadResult = try {
        cardService.doBAC(accessKey)
        ReadResult(ProcessStep.BAC_CHECK, ResultStatus.SUCCESSFUL)
    } catch (e: CardServiceException) {
        ReadResult(ProcessStep.BAC_CHECK, ResultStatus.FAILED, e)
    }

    /** The MRZ from DG1 as one string, its lines joined. */
    fun createResultData(): String? {
        val dg1 = fileStore?.getFile(PassportService.EF_DG1) as DG1File? ?: return null
        return dg1.mrzInfo.toString().replace("\n", "")
    }

    /** Makes sure the chip is still connected before a step. */
    fun prepare() {
        if (!cardService.isOpen) throw CardServiceException("Tag connection lost")
    }

    /** Active authentication with the public key of DG15. */
    fun finish() {
        val store = fileStore ?: return
        val dg15 = store.getFile(PassportService.EF_DG15) as DG15File
        val challenge = ByteArray(8).also { java.security.SecureRandom().nextBytes(it) }
        cardService.doAA(dg15.publicKey, "SHA-1", "SHA1withRSA", challenge)
    }

    companion object {
        private val DIGEST_NAMES = mapOf("SHA1" to "SHA-1", "SHA224" to "SHA-224", "SHA256" to "SHA-256", "SHA384" to "SHA-384", "SHA512" to "SHA-512")

        /** Opens a session on a card service. */
        @JvmStatic
        fun open(service: CardService, accessKey: AccessKeySpec): PassportReaderSession {
            val passportService = PassportService(service, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
                PassportService.DEFAULT_MAX_BLOCKSIZE, false, false)
            passportService.open()
            return PassportReaderSession(passportService, accessKey)
        }

        /** Checks the SOD's signature over its signed attributes with the document signer's key. */
        @JvmStatic
        fun verifySignature(sod: SODFile, certificate: X509Certificate): Boolean {
            val tlv = TLVInputStream(ByteArrayInputStream(sod.encoded))
            tlv.readTag()
            tlv.readLength()
            val signedData = SignedDataUtil.readSignedData(tlv)
            val signerInfo = SignerInfo.getInstance(signedData.signerInfos.getObjectAt(0))
            val signedAttributes = signerInfo.authenticatedAttributes?.getEncoded(ASN1Encoding.DER)
                ?: SignedDataUtil.getEContent(signedData)
            val signature = Signature.getInstance(sod.digestEncryptionAlgorithm)
            sod.digestEncryptionAlgorithmParams?.let { signature.setParameter(it) }
            signature.initVerify(certificate)
            signature.update(signedAttributes)
            return signature.verify(sod.encryptedDigest)
        }

        @JvmStatic
        fun digestFor(algorithm: String): MessageDigest =
            MessageDigest.getInstance(DIGEST_NAMES[algorithm.uppercase().replace("-", "")] ?: algorithm)

        /** Puts the first face image of the record on the result as (mime type, bytes). */
        @JvmStatic
        fun addFaceInfo(faceInfo: FaceInfo, result: ReadResult) {
            val image = faceInfo.faceImageInfos.firstOrNull() ?: return
            val bytes = ByteArrayOutputStream().use { out ->
                image.imageInputStream.use { it.copyTo(out) }
                out.toByteArray()
            }
            result.data = Pair(image.mimeType, bytes)
            result.status = ResultStatus.SUCCESSFUL
        }
    }
}
