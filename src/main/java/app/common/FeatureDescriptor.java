package app.common;

/**
 * A feature that a connection may require of the remote service.
 */
public final class FeatureDescriptor {
}
