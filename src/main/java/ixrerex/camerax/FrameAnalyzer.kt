/*
 * Turns each CameraX analysis image into a Frame by combining the manager's metadata template with
 * the latest ISO, shutter speed, image size and rotation, converting the pixels to NV21 bytes, and
 * passing the frame to the callback.
 */
package ixrerex.camerax

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.camerax.getNv21Bytes
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log

internal class FrameAnalyzer(private val manager: CameraXManager, private val callback: CameraCallbackInterface) : ImageAnalysis.Analyzer {
  override fun analyze(image: ImageProxy) {
    val frameMetadata = manager.frameMetadata.copy().apply {
      iso = manager.iso
      shutterSpeed = manager.shutterSpeedInNs
      size.width = image.width
      size.height = image.height
      rotation = image.imageInfo.rotationDegrees
      // Wall-clock time at analysis, not the image's sensor timestamp.
      timestamp = System.currentTimeMillis()
    }
    val time = System.currentTimeMillis()
    val imageData = getNv21Bytes(image)
    Log.v("CameraXManager", "Flattening YUV bytes took ${System.currentTimeMillis() - time} ms")
    
    callback.onPreviewFrame(Frame(imageData, frameMetadata))
    // Closing the image lets ImageAnalysis deliver the next frame, and it runs only after the
    // callback returns.
    image.close()
  }
}
