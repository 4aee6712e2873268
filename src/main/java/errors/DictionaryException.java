package errors;

/**
 * The edit changes nothing.
 */
public final class DictionaryException extends Exception {
}
