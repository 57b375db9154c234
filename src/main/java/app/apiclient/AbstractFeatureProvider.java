/*
 * Base for components that, given a connection state, decide whether to skip the feature check and
 * which features are required.
 */
package app.apiclient;

import app.common.FeatureDescriptor;

public abstract class AbstractFeatureProvider extends ApiComponentBase {

    public AbstractFeatureProvider(int useDebugLogging) {
        super(useDebugLogging);
    }

    public abstract boolean shouldSkipFeatureCheck(ClientConnectionState<?> clientConnectionState);

    public abstract FeatureDescriptor[] getRequiredFeatures(ClientConnectionState<?> connectionState);
}
