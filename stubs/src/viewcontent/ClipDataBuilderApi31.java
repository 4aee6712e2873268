// Compile-only stand-in for androidx.core.view.ContentInfoCompat.BuilderCompat31Impl; not reached at run time.
package viewcontent;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class ClipDataBuilderApi31 implements ClipBuilder {
    public ClipDataBuilderApi31(ClipData clip, int source) {}

    @Override
    public void setLinkUri(Uri uri) {}

    @Override
    public void setExtras(Bundle extras) {}

    @Override
    public Object build() {
        return null;
    }
}
