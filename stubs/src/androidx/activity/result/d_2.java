// Compile-only stand-in for InputContentInfoCompat (base implementation); not reached at run time.
package androidx.activity.result;

import android.content.ClipDescription;
import android.net.Uri;

public class d_2 {
    public d_2(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {}
}
