// Compile-only stand-in for androidx.core.view.ViewCompat.performReceiveContent; not reached at run time.
package viewcontent;

import android.view.View;

public class ContentReceiveUtil {
    public static Object receive(View view, Object payload) {
        return null;
    }
}
