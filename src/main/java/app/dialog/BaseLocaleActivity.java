package app.dialog;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public abstract class BaseLocaleActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * A mode of 0 gives night mode 2 and 1 gives 1. Any other mode gives 3 on SDK 28 and below,
     * and -1 on newer SDKs.
     */
    public static void applyThemeMode(int mode) {
        int nightMode;
        if (mode != 0) {
            if (mode != 1) {
                if (Build.VERSION.SDK_INT <= 28) {
                    nightMode = 3;
                }
                else {
                    nightMode = -1;
                }
            }
            else {
                nightMode = 1;
            }
        }
        else {
            nightMode = 2;
        }

        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    public final void setLocale(String language) {
        // A null or empty language falls back to the system language, and to "en" if that is empty
        // too.
        if (language == null || language.equals("")) {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (language.equals("")) {
                language = "en";
            }
        }

        Locale locale = new Locale(language);
        // Changes the JVM-wide default locale as well, not only this context's resources.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(configuration, this.getBaseContext().getResources().getDisplayMetrics());
    }
}
