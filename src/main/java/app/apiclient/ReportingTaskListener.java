/*
 * Turns a finished task into a CallReport and posts it, with batch size, interval and count
 * limits, to the ApiManager's handler. onComplete returns early when the manager disallows
 * reporting, the RootConfig from ConfigStore is present but disabled, no connection state exists
 * for apiKey, or the client is not a RemoteClient. Limits start from built-in defaults and are
 * overridden by RootConfig. A parent-backed client that is not connecting must also pass
 * findRetryConfig, which can veto the report. Timing fields are filled only when timing is enabled
 * and delayMs is positive.
 */
package app.apiclient;

import android.os.Handler;
import android.os.SystemClock;

import app.api.ApiSpec;
import app.api.StatusException;
import com.google.android.gms.common.ConnectionResult;
import app.internal.CallReport;
import app.internal.ConfigStore;
import app.internal.RemoteClient;
import app.internal.RetryConfig;
import app.internal.RootConfig;
import app.tasks.CompletionListener;
import app.tasks.TaskResult;

import com.google.android.gms.common.api.Status;

/**
 * Sends a report on a finished task to the {@link ApiManager}'s handler.
 *
 * @param <T> the task's result type
 */
public final class ReportingTaskListener<T> implements CompletionListener<T> {
    /**
     * Supplies the report gate, the connection map looked up by apiKey, and the handler that
     * receives the report.
     */
    public final ApiManager manager;
    /**
     * Must be above zero for timing to be reported; otherwise the report carries 0 in its place.
     */
    public final long delayMs;
    /**
     * Written as the first field of the CallReport and also passed to findRetryConfig as the code
     * to filter on.
     */
    public final int clientId;
    public final ApiKey<?> apiKey;
    /**
     * Subtracted from SystemClock.elapsedRealtime, so it must be a reading from that same clock.
     */
    public final long startElapsedMs;

    public ReportingTaskListener(ApiManager manager, int clientId, ApiKey apiKey, long delayMs, long startElapsedMs) {
        this.manager = manager;
        this.clientId = clientId;
        this.apiKey = apiKey;
        this.delayMs = delayMs;
        this.startElapsedMs = startElapsedMs;
    }

    /**
     * Returns the parent's RetryConfig only when it exists, is enabled, passes the code filter and
     * the call count is under maxCount; any failed check returns null. Example: allowedCodes {7,
     * 8} with errorCode 8 passes and deniedCodes is then not consulted; with maxCount 3, a
     * callCount of 3 still yields null.
     */
    public static RetryConfig findRetryConfig(ClientConnectionState<?> info,
            RemoteClient<?> client, int errorCode) {
        RetryConfig clientDerivedIntervals =
                client.parent == null ? null : client.parent.retryConfig;

        RetryConfig config;

        if (clientDerivedIntervals != null && clientDerivedIntervals.enabled) {
            int[] errorCodes;

            // An allow list, when present, must contain the code.
            if ((errorCodes = clientDerivedIntervals.allowedCodes) != null) {
                boolean found = false;
                for (int error : errorCodes) {
                    if (error == errorCode) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    return null;
                }
            }
            // Otherwise a deny list, when present, must not contain it.
            else if ((errorCodes = clientDerivedIntervals.deniedCodes) != null) {
                boolean found = false;
                for (int error : errorCodes) {
                    if (error == errorCode) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    return null;
                }
            }

            // Only while the call count is below the configured limit.
            if (info.callCount < clientDerivedIntervals.maxCount) {
                config = clientDerivedIntervals;
            } else {
                config = null;
            }
        } else {
            config = null;
        }
        return config;
    }

    @Override
    public final void onComplete(TaskResult<T> result) {
        // Nothing is reported unless the manager allows it.
        if (!this.manager.canReport()) {
            return;
        }

        // A configuration that is present but disabled turns reporting off.
        RootConfig config = ConfigStore.getInstance().rootConfig;
        if (config != null && !config.enabled) {
            return;
        }

        ClientConnectionState<?> connectionInfo = (ClientConnectionState<?>) this.manager.connections.get(this.apiKey);
        if (connectionInfo != null) {
            ApiSpec.Client client = connectionInfo.client;
            if (client instanceof RemoteClient) {
                // Defaults used when no configuration is available.
                int retryBatchSize = 0;
                // Used unchanged when the root config is null; the timing flag then depends only
                // on delayMs.
                int initialBackOff = 5000;
                int cumulativeBackoff = 100;
                boolean retryOnSuccess = (this.delayMs > 0);
                RemoteClient<?> resultAdapter = (RemoteClient<?>) client;


                if (config != null) {
                    retryOnSuccess &= config.timingEnabled;

                    boolean specified = (resultAdapter.parent != null);

                    // A parent-backed client that is not connecting must pass findRetryConfig; a
                    // null result drops the report entirely, and a match replaces both the timing
                    // flag and cumulativeBackoff.
                    if (specified && !resultAdapter.isConnecting()) {
                        RetryConfig specConfig = findRetryConfig(connectionInfo, resultAdapter, this.clientId);
                        if (specConfig == null) {
                            return;
                        }

                        retryOnSuccess = specConfig.timingEnabled && this.delayMs > 0;
                        cumulativeBackoff = specConfig.maxCount;
                    } else {
                        cumulativeBackoff = config.maxCount;
                    }

                    retryBatchSize = config.batchSize;
                    initialBackOff = config.intervalMs;
                }

                // Status and error code of the finished task.
                int status;
                // Stays -1 unless the task succeeded or a StatusException carried a connection
                // result.
                int errorCode = -1;
                if (result.isSuccessful()) {
                    status = 0;
                    errorCode = 0;
                } else if (result.isCanceled()) {
                    status = 100;
                } else {
                    final Exception e = result.getException();
                    if (e instanceof StatusException) {
                        Status s = ((StatusException) e).status;
                        status = s.getStatusCode();
                        ConnectionResult connectionResult = s.getConnectionResult();
                        if (connectionResult != null) {
                            errorCode = connectionResult.getErrorCode();
                        }
                    } else {
                        status = 101;  // any other exception
                    }
                }

                // Timing values are only reported when enabled.
                long reportedDelayMs = this.delayMs;
                long taskElapsedMs = -1;
                long nowMs = 0;
                // When timing is off, the report carries delay 0, timestamp 0 and elapsed -1.
                if (retryOnSuccess) {
                    nowMs = System.currentTimeMillis();

                    taskElapsedMs = (int) (SystemClock.elapsedRealtime() - this.startElapsedMs);
                } else {
                    reportedDelayMs = 0L;
                }

                CallReport sd = new CallReport(this.clientId, status, errorCode,
                        reportedDelayMs,
                        nowMs, null, null, resultAdapter.clientCode, (int) taskElapsedMs);

                Handler handler = this.manager.handler;
                // Posting hands the report to the handler's Looper thread rather than handling it
                // here; the manager's handler receives it as message 18 with a ReportMessage
                // payload.
                handler.sendMessage(handler.obtainMessage(18, new ReportMessage(sd, retryBatchSize, initialBackOff, cumulativeBackoff)));
            }
        }
    }
}
