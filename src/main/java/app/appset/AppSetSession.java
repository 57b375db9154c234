package app.appset;

/**
 * Holds the completion target that AppSetIdCallbackStub resolves with the ID or with a failure.
 */
public final class AppSetSession extends AppSetIdCallback {
   public final l4.h_2 callbacks;

   public AppSetSession(l4.h_2 callbacks) {
      this.callbacks = callbacks;
   }
}
