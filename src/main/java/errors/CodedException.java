/*
 * Exception that carries an integer code alongside its message; both constructors first pass the
 * message through r_2.g, along with an empty-message text.
 */
package errors;

import r9.r_2;

public class CodedException extends Exception {
  private final int code;

  public CodedException(String message, int code) {
    super(r_2.g(message, "Provided message must not be empty."));
    this.code = code;
  }

  public CodedException(String message, int code, Throwable cause) {
    super(r_2.g(message, "Provided message must not be empty."), cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
