package app.internal;

/**
 * Holds the process-wide RootConfig; null until one is received.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public volatile RootConfig rootConfig;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
