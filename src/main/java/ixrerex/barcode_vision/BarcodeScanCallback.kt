/*
 * Callback that takes a list of scan results, runs the scanner's scan over it with the bitmap, and
 * stores the outcome in a shared boolean flag.
 */
package ixrerex.barcode_vision

import android.graphics.Bitmap
import android.graphics.Rect
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.PreviewProperties
import com.ixrerex.core.util.getQA
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class BarcodeScanCallback(
  private val found: Ref.BooleanRef,
  private val scanner: BarcodeScanner,
  private val bitmap: Bitmap,
  frame: Frame,
  previewProperties: PreviewProperties?,
  scanRect: Rect
) : Lambda<Unit>(1), Function1<Any?, Unit> {
  override fun invoke(barcodes: Any?) {
    // The argument must be a non-null list; a null value makes the !! below throw.
    val scanned = barcodes as List<*>?
    found.element = BarcodeScanner.scan(scanner, scanned!!, bitmap)
    if (!scanner.isSubExtraction() && found.element) {
      getQA().javaClass
    }
    return
  }
}
