package ixrerex.barcode_vision

import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BarcodeScannerTest {
    private val text = "@\nANSI 636014040002DL00410278ZC03190024DLDAQD1234562"

    /** An NV21 frame whose luma shows the barcode at (40, 30); the rest is white. */
    private fun frame(width: Int, height: Int): Frame {
        val code = PDF417Writer().encode(text, BarcodeFormat.PDF_417, 400, 160)
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 0xFF.toByte() else 0x80.toByte() }
        for (y in 0 until code.height) for (x in 0 until code.width) {
            if (code.get(x, y)) data[(y + 30) * width + x + 40] = 0
        }
        return Frame(data, Frame.Metadata(size = Size(width, height)))
    }

    @Test
    fun readsTheDocumentBarcodeInsideTheScanArea() {
        val scanner = BarcodeScanner()
        val frame = frame(640, 260)

        assertFalse(scanner.process(frame, null, Rect(0, 200, 640, 260)))
        assertNull(scanner.result)
        assertTrue(scanner.process(frame, null, Rect(0, 0, 640, 260)))
        assertEquals(text, scanner.result)
    }
}
