// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

/**
 * Thrown when an image holds no readable barcode (a decode failure).
 */
public class o_2 extends Exception {
  public o_2(Throwable cause) {
    super(cause);
  }
}
