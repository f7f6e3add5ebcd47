// Stand-in for CameraX (androidx.camera, not served on Maven Central): the camera is a device.
// The preview surface; the stand-in camera draws nothing on it.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
  private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {};

  public PreviewView(Context context) {
    super(context);
  }

  public Preview.SurfaceProvider getSurfaceProvider() {
    return surfaceProvider;
  }

  public Bitmap getBitmap() {
    if (getWidth() == 0 || getHeight() == 0) {
      return null;
    }
    return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
  }
}
