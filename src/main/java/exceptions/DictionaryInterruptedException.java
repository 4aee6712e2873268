package exceptions;

/**
 * Rebuilding the dictionary files was interrupted or left them with a wrong revision.
 */
public final class DictionaryInterruptedException extends Exception {

    public DictionaryInterruptedException() {
    }

    /**
     * Keeps the InterruptedException as its cause; the no-argument form is for a wrong revision.
     */
    public DictionaryInterruptedException(InterruptedException cause) {
        super(cause);
    }
}
