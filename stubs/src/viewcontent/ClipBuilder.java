// Compile-only stand-in for androidx.core.view.ContentInfoCompat.BuilderCompat; not reached at run time.
package viewcontent;

import android.net.Uri;
import android.os.Bundle;

public interface ClipBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    Object build();
}
