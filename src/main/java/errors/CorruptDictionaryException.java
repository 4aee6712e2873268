package errors;

import java.io.IOException;

/**
 * A dictionary file lacks its revision trailer or carries another revision.
 */
public final class CorruptDictionaryException extends IOException {
}
