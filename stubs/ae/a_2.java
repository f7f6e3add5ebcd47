// Stand-in for Google's barcode vision service (outside code): one barcode found in an image.
package ae;

public final class a_2 {
  private final int format;
  private final String rawValue;

  public a_2(int format, String rawValue) {
    this.format = format;
    this.rawValue = rawValue;
  }

  public int getFormat() {
    return format;
  }

  public String getRawValue() {
    return rawValue;
  }
}
