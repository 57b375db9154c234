package app.apiclient;

import app.internal.CallReport;

/**
 * Payload of message 18: one call report with the batching values it is sent under.
 */
public final class ReportMessage {
    public final CallReport report;
    public final int batchSize;
    public final int intervalMs;
    public final int maxCount;

    public ReportMessage(CallReport report, int batchSize, int intervalMs, int maxCount) {
        this.report = report;
        this.batchSize = batchSize;
        this.intervalMs = intervalMs;
        this.maxCount = maxCount;
    }
}
