package app.api;

import com.google.android.gms.common.api.Status;

/**
 * A failed API call, carrying the Status it failed with.
 */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
