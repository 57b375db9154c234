package app.apiclient;

/**
 * Base of the typed API clients.
 */
public abstract class BaseComponent {
}
