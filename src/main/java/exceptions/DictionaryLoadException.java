package exceptions;

/**
 * Waiting for the dictionary loaders was interrupted.
 */
public final class DictionaryLoadException extends Exception {

    /**
     * The cause is the InterruptedException raised while waiting for the loaders.
     */
    public DictionaryLoadException(InterruptedException cause) {
        super(cause);
    }
}
