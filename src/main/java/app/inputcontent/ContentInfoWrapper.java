/*
 * Adapts the platform InputContentInfo to ContentInfoHolder by forwarding each call to the object
 * held in info.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfoHolder {
    public final InputContentInfo info;

    public ContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final void requestPermission() {
        info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    /**
     * Returns the platform object itself, so callers can put it into a Bundle as a Parcelable.
     */
    @Override
    public final Object getInfo() {
        return info;
    }

    public ContentInfoWrapper(Object object) {
        // Throws ClassCastException unless the argument is an InputContentInfo; a null argument is
        // stored as null.
        this.info = (InputContentInfo)object;
    }
}
