/*
 * Unchecked Error that carries a message and a wrapped Exception, and whose getMessage falls back
 * from its own message to what the wrapped exception can report.
 */
package app.errors;

/**
 * Error, wrapping another exception.
 */
public final class WrappedError extends Error {

    /**
     * Wrapped exception (cause).
     */
    public final                           Exception cause;

    /**
     * Constructor.
     *
     * @param message Message of the error.
     * @param cause   Original exception.
     */
    public                                 WrappedError(final String message,
                                                        final Exception cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final String                    getMessage() {
        // Falls back in order: own message, then the cause's message, then the cause's class text
        // (e.g. "class java.io.IOException"), and null only when there is neither a message nor a
        // cause.
        final String superMessage = super.getMessage();
        if (superMessage != null) return superMessage;
        final Throwable realCause = cause;
        if (realCause != null) {
            final String causeMessage = realCause.getMessage();
            if (causeMessage != null) return causeMessage;
            return realCause.getClass().toString();
        }
        return null;
    }
}
