package ixrerex.nfc

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jmrtd.lds.icao.DG12File

/**
 * Document details from data group 12. The date of issue is stored there as yyyyMMdd.
 */
class ChipDetails(dg12: DG12File) : Serializable {
    val issuingAuthority: String? = dg12.issuingAuthority
    val issuingDate: Date? = dg12.dateOfIssue?.let {
        try {
            SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).apply { isLenient = false }.parse(it)
        } catch (e: Exception) {
            null
        }
    }

    override fun toString() = "\n\t\t\tIssuing authority: $issuingAuthority\n\t\t\tDate of issue: $issuingDate"
}
