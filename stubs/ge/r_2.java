// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

import com.google.zxing.ResultPoint;

/**
 * A point of interest in an image (a finder pattern centre).
 */
public class r_2 extends ResultPoint {
  public r_2(float x, float y) {
    super(x, y);
  }

  public static r_2[] of(ResultPoint[] points) {
    r_2[] out = new r_2[points == null ? 0 : points.length];
    for (int i = 0; i < out.length; i++) {
      out[i] = points[i] == null ? null : new r_2(points[i].getX(), points[i].getY());
    }
    return out;
  }
}
