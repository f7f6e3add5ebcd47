package ixrerex.nfc

import com.ixrerex.commons.log.Log
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.AccessKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.icao.COMFile

/**
 * Reads the logical data structure of an opened chip: EF.COM, EF.SOD and the data groups COM
 * lists. DG3 and DG4 need extended access control and are left out, and DG2 (the face) is read
 * only when the image is wanted.
 */
class LdsInterface {

    fun read(accessKey: AccessKeySpec, service: PassportService, faceImage: Boolean): ReadResult {
        val store = LdsFileStore()
        return try {
            store.open(service, PassportService.EF_COM)
            store.open(service, PassportService.EF_SOD)
            val com = store.getFile(PassportService.EF_COM) as COMFile
            for (tag in com.tagList) {
                val fid = LDSFileUtil.lookupFIDByTag(tag)
                if (fid == PassportService.EF_DG3 || fid == PassportService.EF_DG4) continue
                if (fid == PassportService.EF_DG2 && !faceImage) continue
                try {
                    store.open(service, fid)
                } catch (e: CardServiceException) {
                    Log.d(TAG, "could not read ${LDSFileUtil.lookupFileNameByFID(fid.toInt())} with ${accessKey.javaClass.simpleName}: ${e.message}")
                }
            }
            ReadResult(ProcessStep.READ_LDS, ResultStatus.SUCCESSFUL).apply { data = store }
        } catch (e: Exception) {
            ReadResult(ProcessStep.READ_LDS, ResultStatus.ERROR, e)
        }
    }

    private companion object {
        const val TAG = "LdsInterface"
    }
}
