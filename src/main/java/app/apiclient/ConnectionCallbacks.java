/*
 * Notified when a connection is made or suspended with a code.
 */
package app.apiclient;

public interface ConnectionCallbacks {

    void onConnected();

    void onConnectionSuspended(int errorCode);
}
