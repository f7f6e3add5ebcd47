// Stand-in for the identity verification SDK's barcode scanner (outside code): reads PDF417 through the vision scanner stand-in (ae).
package ixrerex.barcode_vision

import ae.a_2
import ae.b_2
import ae.c_2
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.PreviewProperties
import kotlin.jvm.internal.Ref

/**
 * Reads the PDF417 barcode of an identity document from camera frames through the vision
 * barcode scanner. result holds the barcode's text once one is read.
 */
class BarcodeScanner(private val subExtraction: Boolean = false) {
    private val client = c_2.a(b_2.a_2().b(FORMAT_PDF417).a())

    @Volatile
    var result: String? = null
        private set

    fun isSubExtraction(): Boolean = subExtraction

    /** Scans the part of the frame inside scanRect; true when a barcode was read. */
    fun process(frame: Frame, previewProperties: PreviewProperties?, scanRect: Rect): Boolean {
        val bitmap = toBitmap(frame, scanRect)
        val found = Ref.BooleanRef()
        BarcodeScanCallback(found, this, bitmap, frame, previewProperties, scanRect).invoke(client.process(bitmap))
        return found.element
    }

    fun close() = client.close()

    /** The luma of the NV21 frame inside rect as a grey bitmap. */
    private fun toBitmap(frame: Frame, rect: Rect): Bitmap {
        val width = frame.metadata.size.width
        val area = Rect(0, 0, width, frame.metadata.size.height).apply { if (!intersect(rect)) setEmpty() }
        val pixels = IntArray(area.width() * area.height()) {
            val luma = frame.data[(area.top + it / area.width()) * width + area.left + it % area.width()].toInt() and 0xFF
            Color.rgb(luma, luma, luma)
        }
        return Bitmap.createBitmap(pixels, area.width(), area.height(), Bitmap.Config.ARGB_8888)
    }

    companion object {
        private const val FORMAT_PDF417 = 2048

        /** Keeps the text of the first barcode that has one; true when there was one. */
        @JvmStatic
        fun scan(scanner: BarcodeScanner, barcodes: List<*>, bitmap: Bitmap): Boolean {
            val text = barcodes.filterIsInstance<a_2>().firstNotNullOfOrNull { it.rawValue?.takeIf(String::isNotEmpty) }
                ?: return false
            scanner.result = text
            return true
        }
    }
}
