/*
 * Static theme and per-activity locale helpers: applyThemeMode sets the app-wide night mode, and
 * setLocale switches the language of this activity's resources.
 */
package app.dialog;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

public abstract class BaseLocaleActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * A mode of 0 gives MODE_NIGHT_YES and 1 gives MODE_NIGHT_NO. Any other mode gives
     * MODE_NIGHT_AUTO_BATTERY up to P, and MODE_NIGHT_FOLLOW_SYSTEM on newer SDKs.
     */
    public static void applyThemeMode(int mode) {
        int nightMode;
        if (mode != 0) {
            if (mode != 1) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    nightMode = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
                }
                else {
                    nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                }
            }
            else {
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
            }
        }
        else {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        }

        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    public final void setLocale(String language) {
        // A null or empty language falls back to the system language and then to "en", so a Locale
        // is always built from a non-empty code.
        if (language == null || language.equals("")) {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (language.equals("")) {
                language = "en";
            }
        }

        Locale locale = new Locale(language);
        // Also changes the process-wide default Locale, not just this activity's.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Only resources looked up after this call use the new language; text already set on views
        // stays as it was.
        this.getBaseContext().getResources().updateConfiguration(configuration, this.getBaseContext().getResources().getDisplayMetrics());
    }
}
