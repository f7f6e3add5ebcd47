// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ge;

/**
 * Thrown when no barcode is found in an image.
 */
public class l_2 extends o_2 {
  public l_2(Throwable cause) {
    super(cause);
  }
}
