// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package le;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

import ge.r_2;

/**
 * A detected symbol: its sampled bits and the points it was found at.
 */
public final class g_2 {
  private final DetectorResult result;
  private final r_2[] points;

  public g_2(DetectorResult result, r_2[] points) {
    this.result = result;
    this.points = points;
  }

  public BitMatrix a() {
    return result.getBits();
  }

  public r_2[] b() {
    return points;
  }
}
