package app.apiclient;

import app.api.ApiSpec;

/**
 * Identifies one API connection in {@link ApiManager#connections}.
 *
 * @param <O> the API's options type
 */
public final class ApiKey<O extends ApiSpec.Options> {
}
