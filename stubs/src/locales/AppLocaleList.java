// Compile-only stand-in for androidx.core.os.LocaleListCompat; not reached at run time.
package locales;

import android.os.LocaleList;

public class AppLocaleList {
    public LocaleList impl;

    public static AppLocaleList forLanguageTags(String tags) {
        return null;
    }
}
