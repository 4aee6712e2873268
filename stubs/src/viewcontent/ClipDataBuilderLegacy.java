// Compile-only stand-in for androidx.core.view.ContentInfoCompat.BuilderCompatImpl; not reached at run time.
package viewcontent;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class ClipDataBuilderLegacy implements ClipBuilder {
    public ClipDataBuilderLegacy(ClipData clip, int source) {}

    @Override
    public void setLinkUri(Uri uri) {}

    @Override
    public void setExtras(Bundle extras) {}

    @Override
    public Object build() {
        return null;
    }
}
