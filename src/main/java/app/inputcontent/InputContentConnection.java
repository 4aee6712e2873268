/*
 * Intercepts commitContent on a wrapped InputConnection and offers the content to a
 * ContentReceiver first. It falls back to the wrapped connection only when the receiver does not
 * fully handle the content.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.dictionary.SuggestionDatabase;

public final class InputContentConnection extends InputConnectionWrapper {

    public final ContentReceiver committer;

    public InputContentConnection(InputConnection inputConnection, ContentReceiver contentCommitCallback) {
        // Passing false makes the wrapper immutable, so its target connection cannot be replaced
        // later.
        super(inputConnection, false);
        committer = contentCommitCallback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        SuggestionDatabase inputContentInfoCompat = null;
        // Below API 25, or when the info is null, the receiver is given a null holder.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            inputContentInfoCompat = new SuggestionDatabase(16, new ContentInfoWrapper(inputContentInfo));
        }
        if (this.committer.performCommit(inputContentInfoCompat, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
