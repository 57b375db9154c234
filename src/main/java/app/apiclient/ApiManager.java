package app.apiclient;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the connection per ApiKey and the handler that reports are sent to.
 */
public final class ApiManager {
    public final Map<ApiKey<?>, ClientConnectionState<?>> connections = new ConcurrentHashMap<>();
    public final Handler handler;
    public volatile boolean reportingDisabled;

    public ApiManager(Handler handler) {
        this.handler = handler;
    }

    public boolean canReport() {
        return !reportingDisabled;
    }
}
