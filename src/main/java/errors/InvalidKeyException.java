package errors;

/**
 * The keyword is empty.
 */
public final class InvalidKeyException extends Exception {
}
