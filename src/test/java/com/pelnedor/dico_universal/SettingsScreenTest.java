/*
 * Robolectric tests of the settings screen that the main screen opens from its menu. List settings
 * update their summaries and, after Back, the main screen: font size, history timing, context-menu
 * trigger, keyboard suggestions and bidirectional search. A theme or locale change instead shows a
 * warning on Back that has to be confirmed, and the change takes effect at the next start. The
 * fields main and opened tie each settings screen to the main screen and intent it came from, so
 * back can deliver the result. The last tests write stored values directly, then rebuild
 * AppPreferences to check the revision-6 migration and the fallback for out-of-range values.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.InputType;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppPreferences;
import app.dialog.SettingsFragment;

import com.pelnedor.dico_cze_eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends Screens {

    /**
     * Reused across open calls within one test; tests that need the main screen first set it
     * themselves.
     */
    DICoActivity main;
    /**
     * The intent that started the settings screen; it is delivered back to main as the finished
     * request.
     */
    Intent opened;

    ActivityController<PreferencesActivity> open() {
        main = main != null ? main : started();
        shadowOf(main).clickMenuItem(R.id.preferences_cat);
        opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PreferencesActivity.class, opened).setup();
    }

    /**
     * Waits until the first result rows are shown, so the startup load is over before any settings
     * change.
     */
    static DICoActivity started() {
        DICoActivity a = Screens.startApp();
        Screens.until(() -> Screens.rows(a.resultsList).size() > 0);
        return a;
    }

    static SettingsFragment settings(PreferencesActivity p) {
        return (SettingsFragment) p.getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
    }

    /** Clicks the row of the preference on the settings screen. */
    static void click(PreferencesActivity p, String key) {
        RecyclerView list = settings(p).getListView();
        // Finds the preference's row by key in the fragment's RecyclerView adapter.
        int pos = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        // Scrolling first makes the row attach, because findViewHolderForAdapterPosition returns
        // null for rows with no view.
        list.scrollToPosition(pos);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a list setting and picks the entry of the value in its dialog. */
    static ListPreference choose(PreferencesActivity p, String key, String value) {
        click(p, key);
        ListPreference pref = settings(p).findPreference(key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, pref.findIndexOfValue(value), 0);
        ShadowLooper.idleMainLooper();
        return pref;
    }

    /** Back on the settings screen; when it closes, the main screen gets request 1000 back. */
    DialogFragment back(PreferencesActivity p) {
        p.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The screen stays open when a warning is showing; the result goes to main only once the
        // screen is finishing. The return is null when there is no warning.
        if (p.isFinishing()) {
            shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
            ShadowLooper.idleMainLooper();
        }
        return (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("PreferencesWarningDialogFragment");
    }

    static void ok(DialogFragment warning) {
        ((AlertDialog) warning.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static float rowSp(DICoActivity a) {
        // Calling rows idles the looper, so any rebuilt rows are in place before one is measured.
        Screens.rows(a.resultsList);
        TextView row = a.resultsList.getChildAt(0).findViewById(R.id.list_value1);
        // Converts the pixel size back to sp. For example, 13 sp at a scaledDensity of 2 is 26 px,
        // which gives 13 again.
        return row.getTextSize() / row.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void fontSizeChangesSummaryAndRowTextWithoutWarning() {
        main = started();
        // 18 sp is 16 plus the default font-size setting of 2.
        assertEquals(18f, rowSp(main), 0.01);
        PreferencesActivity p = open().get();
        assertEquals("2", settings(p).fontSizePref.getSummary().toString());
        // The summary shows the chosen value. After Back, the rows shrink to 16 − 3 = 13 sp
        // without any warning.
        assertEquals("-3", choose(p, "fontSize", "-3").getSummary().toString());
        assertNull(back(p));
        assertTrue(p.isFinishing());
        assertEquals(13f, rowSp(main), 0.01);
    }

    @Test
    public void themeChangeWarnsOnBackAndAppliesAtNextStart() {
        PreferencesActivity p = open().get();
        assertEquals("System", settings(p).backgroundColorPref.getSummary().toString());
        // The stored value 0 stands for the dark theme, which its summary shows as Dark.
        assertEquals("Dark", choose(p, "backgroundColor", "0").getSummary().toString());
        DialogFragment warning = back(p);
        assertFalse(p.isFinishing());
        assertFalse(warning.isCancelable());
        // The warning ignores both Back and cancelling; only its positive button closes it and
        // finishes the screen.
        warning.getDialog().onBackPressed();
        assertTrue(warning.getDialog().isShowing());
        ok(warning);
        assertTrue(p.isFinishing());
        // The new night mode applies only to a main screen started after the change.
        DICoActivity next = Screens.startApp();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                next.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void localeChangeWarnsOnBackAndAppliesAtNextStart() {
        PreferencesActivity p = open().get();
        assertEquals("System", settings(p).localePref.getSummary().toString());
        assertEquals("Čeština", choose(p, "locale", "cs").getSummary().toString());
        ok(back(p));
        assertTrue(p.isFinishing());
        // The running main screen keeps English; Czech shows only in the next screen started.
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
        DICoActivity next = Screens.startApp();
        assertEquals("cs", next.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Nastavení", SearchScreenTest.menu(next).findItem(R.id.preferences_cat).getTitle().toString());
    }

    @Test
    public void warningSurvivesRecreation() {
        ActivityController<PreferencesActivity> c = open();
        // Any choice different from the stored System value counts as a locale change. The pending
        // warning has to survive the settings screen being recreated.
        choose(c.get(), "locale", "en");
        assertNotNull(back(c.recreate().get()));
    }

    @Test
    public void contextMenuClickSwitchesTapToLongPress() {
        main = started();
        // By default a tap on a row opens the context menu, and a long press is not handled, so
        // performLongClick returns false.
        main.resultsList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment");
        assertNotNull(menu);
        menu.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(main.resultsList.getChildAt(0).performLongClick());
        PreferencesActivity p = open().get();
        assertEquals("Opens on: Tap", settings(p).contextMenuClickPref.getSummary().toString());
        assertEquals("Opens on: Long press", choose(p, "contextMenuClick", "1").getSummary().toString());
        back(p);
        Screens.rows(main.resultsList);
        // After switching to long press, a tap opens nothing and a long press is handled and opens
        // the menu.
        main.resultsList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment"));
        assertTrue(main.resultsList.getChildAt(0).performLongClick());
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment"));
    }

    @Test
    public void historyDelayIsEnabledOnlyWhileHistoryTypeIsZero() {
        PreferencesActivity p = open().get();
        SettingsFragment f = settings(p);
        // The default history type 1 saves only on clearing or leaving, so the typing-pause delay
        // is disabled.
        assertEquals("On clearing or leaving", f.historyTypePref.getSummary().toString());
        assertEquals("Save after 2 s without typing", f.historyDelayPref.getSummary().toString());
        assertFalse(f.historyDelayPref.isEnabled());
        assertEquals("After a typing pause, Enter or clearing", choose(p, "historyType", "0").getSummary().toString());
        assertTrue(f.historyDelayPref.isEnabled());
        // Delay value 0 is the shortest setting, half a second.
        assertEquals("Save after 0.5 s without typing", choose(p, "historyDelay", "0").getSummary().toString());
        choose(p, "historyType", "1");
        assertFalse(f.historyDelayPref.isEnabled());
        assertNull(back(p));
        // With history type 1 back in force, the main screen has its editor action listener set.
        assertTrue(main.editorActionListenerSet);
    }

    @Test
    public void switchesTurnKeyboardSuggestionsOnAndBidirectionalSearchOff() {
        main = started();
        // By default the input asks the keyboard for no suggestions. Typing dog, which exists only
        // in the other direction, switches away from the main language.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, main.searchInput.getInputType());
        main.searchInput.setText("dog");
        ShadowLooper.idleMainLooper();
        assertFalse(main.store.isMainLanguage());
        PreferencesActivity p = open().get();
        // Each click toggles a switch: suggestions go on and bidirectional search goes off.
        click(p, "enableSuggestions");
        click(p, "bidirectionalSearch");
        back(p);
        assertEquals(InputType.TYPE_CLASS_TEXT, main.searchInput.getInputType());
        // With bidirectional search off, pes, a word of the main direction, no longer switches
        // back to the main language.
        main.searchInput.setText("pes");
        ShadowLooper.idleMainLooper();
        assertFalse(main.store.isMainLanguage());
    }

    /**
     * Takes pairs of string keys and values. commit() writes synchronously before the singleton is
     * dropped, so getInstance reads the new values and runs any migration.
     */
    static AppPreferences restartWith(int revision, String... pairs) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        e.putInt("firstRunRevision", revision);
        for (int i = 0; i < pairs.length; i += 2) e.putString(pairs[i], pairs[i + 1]);
        e.commit();
        AppPreferences.instance = null;
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void migrationBelowRevisionSixRewritesTheSettings() {
        SharedPreferences sp = restartWith(5, "fontSize", "-4", "backgroundColor", "0", "historyType", "7",
                "historyDelay", "-1", "contextMenuClick", "x", "locale", "cs").preferences;
        // Loading from revision 5 raises the stored revision to 6.
        assertEquals(6, sp.getInt("firstRunRevision", 0));
        // fontSize −4 and locale cs are kept. backgroundColor 0 becomes 2, and historyType 7,
        // historyDelay −1 and contextMenuClick x each become 0.
        assertEquals("-4 2 0 0 0 cs", String.join(" ", sp.getString("fontSize", null), sp.getString("backgroundColor", null),
                sp.getString("historyType", null), sp.getString("historyDelay", null),
                sp.getString("contextMenuClick", null), sp.getString("locale", null)));
        // The migration turns keyboard suggestions off and sets the four other switches on.
        assertFalse(sp.getBoolean("enableSuggestions", true));
        assertTrue(sp.getBoolean("bidirectionalSearch", false) && sp.getBoolean("shareModifications", false)
                && sp.getBoolean("mainLanguage", false) && sp.getBoolean("showRateApp", false));
    }

    @Test
    public void outOfRangeValuesFallBack() {
        AppPreferences s = restartWith(6, "fontSize", "6", "backgroundColor", "3", "historyType", "5",
                "historyDelay", "6", "contextMenuClick", "2");
        // At revision 6 nothing is migrated, yet each out-of-range value falls back to its
        // default: fontSize 6 to 2, backgroundColor 3 to 2, and the other three to 0.
        assertEquals("2 2 0 0 0", s.getFontSize() + " " + s.getBackgroundColor() + " " + s.getHistoryType() + " "
                + s.getHistoryDelay() + " " + s.getContextMenuClick());
        main = started();
        // The fallbacks also reach the screens: 18 sp rows, a night mode that follows the system,
        // and the history setting shown with its delay disabled.
        assertEquals(18f, rowSp(main), 0.01);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertTrue(main.editorActionListenerSet);
        SettingsFragment f = settings(open().get());
        assertEquals("On clearing or leaving", f.historyTypePref.getSummary().toString());
        assertFalse(f.historyDelayPref.isEnabled());
    }
}
