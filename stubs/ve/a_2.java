// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ve;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.util.Map;

import ge.l_2;
import le.g_2;

/**
 * Finds every QR symbol in an image (com.google.zxing.multi.qrcode.detector.MultiDetector).
 */
public final class a_2 {
  private final MultiDetector detector;

  public a_2(BitMatrix image) {
    detector = new MultiDetector(image);
  }

  @SuppressWarnings("unchecked")
  public g_2[] l(Map hints) throws l_2 {
    try {
      DetectorResult[] results = detector.detectMulti((Map<DecodeHintType, ?>) hints);
      g_2[] out = new g_2[results.length];
      for (int i = 0; i < results.length; i++) {
        out[i] = new g_2(results[i], ge.r_2.of(results[i].getPoints()));
      }
      return out;
    } catch (NotFoundException e) {
      throw new l_2(e);
    }
  }
}
