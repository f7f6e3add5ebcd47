package v4;

/**
 * A reference whose listener reports errors through app.reference.ReferenceListener.
 */
public interface ListenerReference {
}
