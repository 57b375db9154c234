/*
 * Wraps an input connection so that content an input method commits, such as an image, goes to a
 * handler first. The wrapped connection gets the content only when the handler declines it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitInputConnection extends InputConnectionWrapper {

    public final CommitHandler committer;

    public CommitInputConnection(InputConnection inputConnection, ContentCommitter committer) {
        // Passing false makes the wrapper's target fixed once it is constructed.
        super(inputConnection, false);
        this.committer = committer;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {

        InputContent inputContent = null;

        if (inputContentInfo != null) {
            // InputContentInfo exists from API 25 on. Below that level, or when no info is given,
            // the handler receives null.
            if (Build.VERSION.SDK_INT >= 25) {
                inputContent = new InputContent((new InputContent.Impl25(inputContentInfo)));
            }
        }

        if (committer.commitContent(inputContent, flags, opts)) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
