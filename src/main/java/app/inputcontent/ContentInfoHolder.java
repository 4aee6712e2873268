/*
 * Platform-neutral view of content committed by an input method: its URIs, description, permission
 * request and raw info object.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoHolder {
     void requestPermission();

     Uri getLinkUri();


     Uri getContentUri();


     ClipDescription getDescription();


    Object getInfo();
}
