/*
 * BaseCallback whose onResult discards every result it receives.
 */
package app.service;

public final class NoOpCallback extends BaseCallback {
   @Override
   public final void onResult(ResultData data) {
   }
}
