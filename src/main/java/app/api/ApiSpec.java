package app.api;

/**
 * Describes an API: the client that talks to it and the options it is built with.
 */
public final class ApiSpec {

    /** A client connected to an API. */
    public interface Client {
    }

    /** Options an API client is built with. */
    public interface Options {
    }
}
