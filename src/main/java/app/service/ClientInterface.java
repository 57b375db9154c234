/*
 * Binder interface for a client: id, name, readiness, and request callbacks, one of them with a
 * code.
 */
package app.service;

import android.os.IInterface;

public interface ClientInterface extends IInterface {
   String getId();

   String getName();

   boolean isReady();

   void onRequest(ClientRequest request);

   void onStatusRequest(ClientRequest request, int code);
}
