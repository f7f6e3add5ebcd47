package resolver;

/**
 * Resolves a path or code against a flag that marks the place as unsafe (removable storage, a
 * compromised device): the value when the flag is clear, null when it is set.
 */
public final class StoragePathResolver {

  private StoragePathResolver() {}

  public static String resolve(boolean unsafe, String value) {
    return unsafe ? null : value;
  }
}
