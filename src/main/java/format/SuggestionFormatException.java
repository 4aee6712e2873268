package format;

/**
 * A suggestion could not be turned into its hashed form.
 */
public final class SuggestionFormatException extends Exception {

    public SuggestionFormatException() {
    }

    /**
     * Wraps the underlying failure, such as the missing digest algorithm in BaseComponent.hash.
     */
    public SuggestionFormatException(Throwable cause) {
        super(cause);
    }
}
