// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

/**
 * A binarized image; a() gives its black/white matrix (com.google.zxing.BinaryBitmap).
 */
public final class c_2 {
  private final BinaryBitmap bitmap;

  public c_2(BinaryBitmap bitmap) {
    this.bitmap = bitmap;
  }

  public BitMatrix a() throws l_2 {
    try {
      return bitmap.getBlackMatrix();
    } catch (NotFoundException e) {
      throw new l_2(e);
    }
  }
}
