package app.startup;

/**
 * Thrown when a discovered Initializer cannot be found, built or created.
 */
public final class InitializationException extends RuntimeException {

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
