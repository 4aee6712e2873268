/*
 * Turns content committed by an input method into a ContentInfoCompat and hands it to a View's
 * content receiver. performCommit reads the ContentInfoHolder stored in the given
 * SuggestionDatabase's target, requests read permission when the flags grant it, builds the
 * ClipData payload and reports whether the view consumed all of it.
 */
package app.inputcontent;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import inputcallback.ContentCommitCallback;

import app.dictionary.SuggestionDatabase;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

public final class ContentReceiver implements ContentCommitCallback {

    /**
     * Held as Object and cast to View on each commit, so a non-View only fails there, with
     * ClassCastException.
     */
    public final Object view;
    public ContentReceiver(Object object) {
        view=object;
    }

    /**
     * Expects a non-null holder whose target is a ContentInfoHolder.
     */
    public final boolean performCommit(SuggestionDatabase inputContentInfoCompat, int flags, Bundle bundle) {
        View targetView = (View) this.view;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // A failed permission request ends the commit with false, which lets
            // InputContentConnection pass the content on to the wrapped connection.
            try {
                ((ContentInfoHolder) inputContentInfoCompat.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object object = ((ContentInfoHolder) inputContentInfoCompat.target).getInfo();
            // Copies the bundle so the caller's extras stay unchanged, then stores the
            // InputContentInfo under the androidx extra key.
            Bundle bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) object);
            bundle = bundle2;
        }
        ClipData.Item item = new ClipData.Item(((ContentInfoHolder) inputContentInfoCompat.target).getContentUri());
        ClipData clipData = new ClipData(((ContentInfoHolder) inputContentInfoCompat.target).getDescription(), item);
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(((ContentInfoHolder) inputContentInfoCompat.target).getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part that was not consumed; null means the view took
        // everything, so the commit counts as handled.
        if (ViewCompat.performReceiveContent(targetView, builder.build()) == null) {
            return true;
        }
        return false;
    }
}
