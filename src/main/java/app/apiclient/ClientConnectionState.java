package app.apiclient;

import app.api.ApiSpec;

/**
 * The connected client for one ApiKey, and how many calls it has made.
 */
public final class ClientConnectionState<O extends ApiSpec.Options> {
    public final ApiSpec.Client client;
    public int callCount;

    public ClientConnectionState(ApiSpec.Client client) {
        this.client = client;
    }
}
