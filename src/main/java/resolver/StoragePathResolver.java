package resolver;

/**
 * Turns the result of a device check into the answer handed to JavaScript: the caller's code when
 * the check found nothing (so the caller skips its warning), "true" when it found something.
 */
public abstract class StoragePathResolver {

    public static String resolve(boolean flagged, String code) {
        return flagged ? String.valueOf(true) : code;
    }
 * Resolves a path or code against a flag that marks the place as unsafe (removable storage, a
 * compromised device): the value when the flag is clear, null when it is set.
 */
public final class StoragePathResolver {

  private StoragePathResolver() {}

  public static String resolve(boolean unsafe, String value) {
    return unsafe ? null : value;
  }
}
