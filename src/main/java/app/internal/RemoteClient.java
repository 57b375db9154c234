package app.internal;

import app.api.ApiSpec;

/**
 * A client bound to a remote service; parent, once connected, carries the service's RetryConfig.
 *
 * @param <T> the service interface type
 */
public class RemoteClient<T> implements ApiSpec.Client {
    public final int clientCode;
    public volatile ServiceInfo parent;
    public volatile boolean connecting;

    public RemoteClient(int clientCode) {
        this.clientCode = clientCode;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** What the connected service told the client. */
    public static final class ServiceInfo {
        public final RetryConfig retryConfig;

        public ServiceInfo(RetryConfig retryConfig) {
            this.retryConfig = retryConfig;
        }
    }
}
