package r9;

/**
 * Argument checks.
 */
public final class r_2 {

  private r_2() {}

  /** Returns text when it is neither null nor empty; otherwise throws with the given message. */
  public static String g(String text, Object errorMessage) {
    if (text == null || text.isEmpty()) {
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
    return text;
  }
}
