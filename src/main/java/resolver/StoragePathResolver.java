package resolver;

/**
 * Turns the result of a device check into the answer handed to JavaScript: the caller's code when
 * the check found nothing (so the caller skips its warning), "true" when it found something.
 */
public abstract class StoragePathResolver {

    public static String resolve(boolean flagged, String code) {
        return flagged ? String.valueOf(true) : code;
    }
}
