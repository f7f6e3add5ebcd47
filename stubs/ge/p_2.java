// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

import java.util.EnumMap;
import java.util.Map;

/**
 * A decoded barcode: its text, raw bytes, points, format and metadata.
 */
public final class p_2 {
  private final String text;
  private final byte[] rawBytes;
  private final r_2[] points;
  private final a_2 format;
  private final Map<q_2, Object> metadata = new EnumMap<>(q_2.class);

  public p_2(String text, byte[] rawBytes, r_2[] points, a_2 format) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.points = points;
    this.format = format;
  }

  public byte[] c() {
    return rawBytes;
  }

  public Map<q_2, Object> d() {
    return metadata;
  }

  public String f() {
    return text;
  }

  public r_2[] g() {
    return points;
  }

  public a_2 e() {
    return format;
  }

  public void h(q_2 type, Object value) {
    metadata.put(type, value);
  }

  @Override
  public String toString() {
    return text;
  }
}
