package errors;

/**
 * The translation is empty.
 */
public final class InvalidTranslationException extends Exception {
}
