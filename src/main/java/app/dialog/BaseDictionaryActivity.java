/*
 * Locale-aware base activity that also carries the app preferences in store.
 */
package app.dialog;

public abstract class BaseDictionaryActivity extends BaseLocaleActivity {
    public AppPreferences store;
}
