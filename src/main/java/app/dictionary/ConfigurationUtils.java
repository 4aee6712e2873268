package app.dictionary;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import locales.AppLocaleList;

/**
 * These are static helpers that move locales between the platform LocaleList and AppLocaleList as
 * language-tag strings.
 */
public abstract class ConfigurationUtils {

    public static void updateLocales(@NonNull Configuration overrideConfig,
            @NonNull Configuration newConfig, @NonNull Configuration backupConfig) {
        final LocaleList localesOld = overrideConfig.getLocales();
        final LocaleList locales = newConfig.getLocales();
        // backupConfig is changed only when u returns false. The list and the legacy locale field
        // are then both copied from newConfig, so they stay in step.
        if (!androidx.emoji2.text.a0_2.u(locales, localesOld)) {
            backupConfig.setLocales(locales);
            backupConfig.locale = newConfig.locale;
        }
    }

    @NonNull
    public static AppLocaleList getLocales(@NonNull Configuration config) {
        // The tag string is comma separated, e.g. "en-US,cs".
        return AppLocaleList.forLanguageTags(config.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(@NonNull AppLocaleList locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.impl.toLanguageTags()));
    }

    public static void setConfigurationLocales(@NonNull Configuration configuration,
            @NonNull AppLocaleList locales) {
        configuration.setLocales(LocaleList.forLanguageTags(locales.impl.toLanguageTags()));
    }
}
