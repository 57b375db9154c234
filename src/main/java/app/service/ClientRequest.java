package app.service;

/**
 * A request that ClientInterface hands to the client.
 */
public final class ClientRequest {
}
