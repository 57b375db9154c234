package app.appset;

/**
 * Callback side of the app set service: a session that AppSetIdCallbackStub completes.
 */
public abstract class AppSetIdCallback extends AppSetIdCallbackStub {
}
