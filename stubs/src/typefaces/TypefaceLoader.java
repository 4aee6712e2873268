// Compile-only stand-in for androidx.core.graphics.TypefaceCompat; not reached at run time.
package typefaces;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;
import app.dictionary.SuggestionDatabase;

public class TypefaceLoader {
    public static SuggestionDatabase impl;
    public static LruCache<String, Typeface> cache;

    /**
     * Gives null in this stub, while TypefaceCompat builds a key string from the resource package
     * name and these arguments.
     */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        return null;
    }
}
