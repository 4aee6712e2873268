package errors;

/**
 * The selected translation is not in the entry.
 */
public final class EntryNotFoundException extends Exception {
}
