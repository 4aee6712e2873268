// Compile-only stand-in for androidx.core.view.ContentInfoCompat.Compat; not reached at run time.
package viewsupport;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo getContentInfo();
}
