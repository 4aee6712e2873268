// Compile-only stand-in for androidx.core.graphics.TypefaceCompatUtil; not reached at run time.
package util;

import android.content.Context;
import android.content.res.Resources;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public class FileUtil {
    public static void closeQuietly(Closeable c) {}

    public static File getTempFile(Context context) {
        return null;
    }

    public static boolean copyStreamToFile(File file, InputStream is) {
        return false;
    }

    public static boolean copyResourceToFile(File file, Resources res, int id) {
        return false;
    }
}
