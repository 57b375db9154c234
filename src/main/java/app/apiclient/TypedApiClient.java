/*
 * Empty BaseComponent subclass parameterized by an options type; adds no members.
 */
package app.apiclient;

import app.api.ApiSpec;

public final class TypedApiClient<O extends ApiSpec.Options> extends BaseComponent {
}
