package ge;

/**
 * Thrown when no barcode is found in an image.
 */
public class l_2 extends o_2 {
  public l_2(Throwable cause) {
    super(cause);
  }
}
