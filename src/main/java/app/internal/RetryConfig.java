package app.internal;

/**
 * Reporting configuration of one client: which codes are reported (allow or deny list), up to how
 * many calls, and whether timing is sent.
 */
public final class RetryConfig {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int[] allowedCodes;
    public final int[] deniedCodes;
    public final int maxCount;

    public RetryConfig(boolean enabled, boolean timingEnabled, int[] allowedCodes, int[] deniedCodes, int maxCount) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.allowedCodes = allowedCodes;
        this.deniedCodes = deniedCodes;
        this.maxCount = maxCount;
    }
}
