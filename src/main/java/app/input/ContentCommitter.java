/*
 * Turns content committed by an input method into a ClipData and hands it to the view's
 * receive-content handling. It reports true only when the view consumes all of it. With the
 * permission flag set on API 25 or later, it first requests read access and adds the original info
 * to the extras.
 */
package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class ContentCommitter implements CommitHandler {

    public final View view;

    public ContentCommitter(View view) {
        this.view = view;
    }

    @Override
    public boolean commitContent(InputContent inputContentInfo, int flags, Bundle opts) {

        int sdkInt = Build.VERSION.SDK_INT;

        // flag bit 0: request permission on the content before handing it on
        if (sdkInt >= 25 && ((flags & 1) != 0)) {
            try {
                inputContentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission cannot be granted, returning false lets the caller fall back
                // to its default handling.
                return false;
            }

            InputContentInfo inputContentInfoCompat = (InputContentInfo) inputContentInfo.impl.getInputContentInfo();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The bundle is copied so the extra added below does not change the caller's opts.
                opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",  inputContentInfoCompat);
        }
        ClipData clip = new ClipData(inputContentInfo.impl.getDescription(), new ClipData.Item(inputContentInfo.impl.getContentUri()));

        ContentInfoCompat.Builder builder;
        if (sdkInt >= 31) {
            // Source 2 marks the payload for receivers as coming from an input method.
            builder = new ContentInfoCompat.Builder(clip, 2);
        } else {
            builder = new ContentInfoCompat.Builder(clip, 2);
        }

        builder.setLinkUri(inputContentInfo.impl.getLinkUri());
        builder.setExtras(opts);

        // performReceiveContent returns whatever the view left unconsumed, so null means all of
        // the content was taken.
        return ViewCompat.performReceiveContent(view, builder.build())==null;
    }
}
