package app.dictionary;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.core.os.LocaleListCompat;
import androidx.core.util.ObjectsCompat;

/**
 * These are static helpers that move locales between the platform LocaleList and LocaleListCompat
 * as language-tag strings.
 */
public abstract class ConfigurationUtils {

    public static void updateLocales(@NonNull Configuration overrideConfig,
            @NonNull Configuration newConfig, @NonNull Configuration backupConfig) {
        final LocaleList localesOld = overrideConfig.getLocales();
        final LocaleList locales = newConfig.getLocales();
        // backupConfig is changed only when the lists differ. The list and the legacy locale field
        // are then both copied from newConfig, so they stay in step.
        if (!ObjectsCompat.equals(locales, localesOld)) {
            backupConfig.setLocales(locales);
            backupConfig.locale = newConfig.locale;
        }
    }

    @NonNull
    public static LocaleListCompat getLocales(@NonNull Configuration config) {
        // The tag string is comma separated, e.g. "en-US,cs".
        return LocaleListCompat.forLanguageTags(config.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(@NonNull LocaleListCompat locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.toLanguageTags()));
    }

    public static void setConfigurationLocales(@NonNull Configuration configuration,
            @NonNull LocaleListCompat locales) {
        configuration.setLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
    }
}
