package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content committed by an input method: its URI, description and optional link URI.
 */
public final class InputContent {

    public final Impl25 impl;

    public InputContent(Impl25 impl) {
        this.impl = impl;
    }

    /**
     * Reads everything from the platform InputContentInfo (API 25 and above).
     */
    public static final class Impl25 {

        public final InputContentInfo info;

        public Impl25(InputContentInfo info) {
            this.info = info;
        }

        public Object getInputContentInfo() {
            return info;
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        public void requestPermission() {
            info.requestPermission();
        }
    }
}
