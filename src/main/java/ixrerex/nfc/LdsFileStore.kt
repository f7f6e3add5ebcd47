package ixrerex.nfc

import org.jmrtd.PassportService
import org.jmrtd.io.SplittableInputStream
import org.jmrtd.lds.LDSFile
import org.jmrtd.lds.LDSFileUtil

/**
 * The files read from the chip, kept as buffered streams by file id and parsed on first use.
 */
class LdsFileStore {
    val streams: MutableMap<Short, SplittableInputStream> = HashMap()
    private val files: MutableMap<Short, LDSFile> = HashMap()

    fun open(service: PassportService, fid: Short) {
        val input = service.getInputStream(fid)
        streams[fid] = SplittableInputStream(input, input.length)
    }

    @Synchronized
    fun getFile(fid: Short): LDSFile {
        files[fid]?.let { return it }
        val stream = streams[fid] ?: throw java.io.IOException("File ${Integer.toHexString(fid.toInt())} not read")
        return LDSFileUtil.getLDSFile(fid, stream.getInputStream(0)).also { files[fid] = it }
    }
}
