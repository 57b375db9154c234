package app.input;

import android.os.Bundle;

/**
 * Takes content that an input method commits; returns true when it was handled.
 */
public interface CommitHandler {

    boolean commitContent(InputContent inputContent, int flags, Bundle opts);
}
