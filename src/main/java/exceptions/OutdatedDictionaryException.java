package exceptions;

/**
 * The dictionary files carry an older revision; the built-in dictionary is used instead.
 */
public final class OutdatedDictionaryException extends Exception {
}
