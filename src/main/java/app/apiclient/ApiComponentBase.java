package app.apiclient;

/**
 * Base of the API-client components; keeps the flag each subclass is built with.
 */
public abstract class ApiComponentBase {
    public final int useDebugLogging;

    public ApiComponentBase(int useDebugLogging) {
        this.useDebugLogging = useDebugLogging;
    }
}
