/*
 * An immutable record of one finished API call, set once by its constructor. It holds the client
 * that made the call, the status and error code the call ended with, and its delay, timestamp and
 * elapsed time, along with the module and entry point. A ReportMessage carries one of these
 * records together with the batching values it is sent under.
 */
package app.internal;

/**
 * One finished API call as reported: its status, error code and timing.
 */
public final class CallReport {
    public final int clientId;
    public final int status;
    public final int errorCode;
    public final long delayMs;
    public final long timestampMs;
    public final String moduleId;
    public final String entryPoint;
    public final int clientCode;
    public final int elapsedMs;

    public CallReport(int clientId, int status, int errorCode, long delayMs, long timestampMs,
            String moduleId, String entryPoint, int clientCode, int elapsedMs) {
        this.clientId = clientId;
        this.status = status;
        this.errorCode = errorCode;
        this.delayMs = delayMs;
        this.timestampMs = timestampMs;
        this.moduleId = moduleId;
        this.entryPoint = entryPoint;
        this.clientCode = clientCode;
        this.elapsedMs = elapsedMs;
    }
}
