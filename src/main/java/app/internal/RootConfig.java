/*
 * Immutable process-wide reporting settings that ConfigStore holds once they are received. They
 * say whether reporting and timing are on and set a cap on the count, plus the batch size and
 * interval, the same batching values a ReportMessage carries.
 */
package app.internal;

/**
 * Process-wide reporting configuration.
 */
public final class RootConfig {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int maxCount;
    public final int batchSize;
    public final int intervalMs;

    public RootConfig(boolean enabled, boolean timingEnabled, int maxCount, int batchSize, int intervalMs) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.maxCount = maxCount;
        this.batchSize = batchSize;
        this.intervalMs = intervalMs;
    }
}
