/*
 * Tests search history under Robolectric: each historyType setting recording at its trigger, and
 * the history screen listing entries and returning a pick to the search screen. It also covers
 * clearing after a confirm dialog, and HistoryStore's ring of 250 slots with repeat filtering.
 * Settings are written through AppPreferences before the screen starts, and entries are read back
 * from the shared DictionaryManager store as whole dictionary lines, newest first.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.AppPreferences;
import app.dialog.DictionaryManager;
import app.dialog.HistoryItem;
import app.dialog.HistoryStore;
import app.dialog.SearchTask;

import com.pelnedor.dico_cze_eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends Screens {

    /**
     * HORSE is a line of the secondary side; the others are primary lines.
     */
    static final String KOCKA = "kočka||\tcat|kæt|", LES = "les||\tforest|ˈfɒrɪst|", PES = "pes||\tdog|dɒɡ|", HORSE = "horse|hɔːs|\tkůň||";

    static HistoryStore history() {
        return DictionaryManager.instance.history;
    }

    static void setting(String key, String value) {
        // commit writes synchronously, so the screen started next reads the value.
        AppPreferences.instance.preferences.edit().putString(key, value).commit();
    }

    static List<String> stored() {
        List<String> texts = new ArrayList<>();
        for (Object item : history().getEntries()) texts.add(((HistoryItem) item).text);
        return texts;
    }

    static void type(DICoActivity a, String text) {
        a.searchInput.setText(text);
        ShadowLooper.idleMainLooper();
    }

    static HistoryActivity openHistory(DICoActivity a) {
        SearchScreenTest.menu(a).performIdentifierAction(R.id.history_cat, 0);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The history screen is started for a result with request code 1001 and is built from that
        // same intent.
        assertEquals(1001, started.requestCode);
        return Robolectric.buildActivity(HistoryActivity.class, started.intent).setup().get();
    }

    static void clear(HistoryActivity h, int button) {
        SearchScreenTest.menu(h).performIdentifierAction(R.id.clear_all, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The clear dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(button).performClick();
    }

    @Test
    public void modeZeroRecordsAfterATypingPause() {
        setting("historyType", "0");
        // With historyDelay 1 in mode 0, nothing is stored right after typing; the first matching
        // line is stored once the pause passes.
        setting("historyDelay", "1");
        DICoActivity a = startApp();
        type(a, "koc");
        assertEquals(0, history().getLength());
        until(() -> history().getLength() == 1);
        assertEquals(Arrays.asList(KOCKA), stored());
    }

    @Test
    public void modeOneRecordsOnDoneAndOnEnterDown() {
        setting("historyType", "1");
        DICoActivity a = startApp();
        type(a, "pes");
        // Done and the Enter key-down each store the line on screen; emptying the box stores
        // nothing here.
        a.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        type(a, "les");
        a.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        type(a, "");
        assertEquals(Arrays.asList(LES, PES), stored());
    }

    @Test
    public void modeTwoRecordsOnTheClearAreaOnEmptyingAndOnLeaving() {
        ActivityController<DICoActivity> screen = Robolectric.buildActivity(DICoActivity.class).setup();
        DICoActivity a = screen.get();
        type(a, "kočka");
        // No historyType is set here. A touch at the right edge of the search box empties it and
        // stores kočka, emptying by typing stores les, and leaving the screen stores pes.
        int x = a.searchInput.getWidth() - 1;
        a.searchInput.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
        assertEquals("", a.searchInput.getText().toString());
        type(a, "les");
        type(a, "");
        type(a, "pes");
        screen.pause().stop();
        assertEquals(Arrays.asList(PES, LES, KOCKA), stored());
    }

    @Test
    public void modeThreeRecordsFromTheRowMenu() {
        setting("historyType", "3");
        DICoActivity a = startApp();
        type(a, "les");
        a.resultsList.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment");
        // Item 0 of the menu is the store row, which this mode places first.
        shadowOf(((AlertDialog) menu.getDialog()).getListView()).performItemClick(0);
        assertEquals(Arrays.asList(LES), stored());
    }

    @Test
    public void historyScreenListsNewestFirstEachInItsDirection() {
        DICoActivity a = startApp();
        history().recordSearch("pes", PES, true);
        history().recordSearch("horse", HORSE, false);
        HistoryActivity h = openHistory(a);
        // Rows show the headword with its pronunciation in brackets and the translation beside it,
        // whichever side each came from, newest first.
        assertEquals(Arrays.asList("horse [hɔːs]", "pes"), rows(h.recyclerView));
        assertEquals("kůň", ((TextView) h.recyclerView.getChildAt(0).findViewById(R.id.list_value2)).getText().toString());
        assertEquals("dog", ((TextView) h.recyclerView.getChildAt(1).findViewById(R.id.list_value2)).getText().toString());
    }

    @Test
    public void pickingAnEntrySwitchesDirectionAndFillsTheSearchBox() {
        DICoActivity a = startApp();
        history().recordSearch("horse", HORSE, false);
        HistoryActivity h = openHistory(a);
        rows(h.recyclerView);
        h.recyclerView.getChildAt(0).performClick();
        assertTrue(h.isFinishing());
        Intent result = shadowOf(h).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        // The pick comes back as a RESULT_OK intent; handing it to the search screen switches to
        // the secondary side, fills the box and changes the language icon.
        shadowOf(a).receiveResult(new Intent(a, HistoryActivity.class), Activity.RESULT_OK, result);
        assertFalse(AppPreferences.instance.isMainLanguage());
        assertEquals("horse", a.searchInput.getText().toString());
        assertEquals("horse [hɔːs]", rows(a.resultsList).get(0));
        assertEquals(R.drawable.language_button2, SearchScreenTest.resId(a.languageMenuItem.getIcon()));
    }

    @Test
    public void clearAsksFirstAndEmptiesOnlyOnYes() {
        DICoActivity a = startApp();
        history().recordSearch("pes", PES, true);
        HistoryActivity h = openHistory(a);
        // No leaves the row in place; Yes empties both the screen and the store.
        clear(h, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, rows(h.recyclerView).size());
        clear(h, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(h.recyclerView).size());
        assertEquals(0, history().getLength());
    }

    @Test
    public void ringWrapsAt250AndListsNewestFirstAcrossTheWrap() {
        // Starting with index 247 and length 248, four appends fill slots 248, 249, 0 and 1: the
        // length stops at 250, the last index is 1 and slot 0 holds e2.
        setting("historyLastIndex", "247");
        setting("historyLength", "248");
        HistoryStore store = history();
        for (int i = 0; i < 4; i++) store.appendEntry("e" + i, i % 2 == 0);
        assertEquals(250, store.getLength());
        assertEquals(1, store.getLastIndex());
        assertEquals("e2", store.getEntry(0));
        // getEntries walks back from the last index: e3 in slot 1, e2 in slot 0, then e1 and e0
        // from slots 249 and 248. Odd i are stored with main false.
        List<Object> entries = store.getEntries();
        assertEquals(250, entries.size());
        assertEquals("e3", ((HistoryItem) entries.get(0)).text);
        assertFalse(((HistoryItem) entries.get(0)).main);
        assertEquals("e1", ((HistoryItem) entries.get(2)).text);
        assertEquals("e0", ((HistoryItem) entries.get(3)).text);
    }

    @Test
    public void repeatsBlanksAndNullsAreDroppedUntilTheListIsCleared() {
        HistoryStore store = history();
        // A repeat of the same query and line, the query pe with the same line, a blank query and
        // a null line are all dropped, leaving 1.
        store.recordSearch("pes", PES, true);
        store.recordSearch("pes", PES, true);
        store.recordSearch("pe", PES, true);
        store.recordSearch(" ", LES, true);
        store.recordSearch("les", null, true);
        assertEquals(1, store.getLength());
        // historyLength is reset to 0 before a fresh store records pes again; the length checked
        // afterwards is 1.
        setting("historyLength", "0");
        new HistoryStore(AppPreferences.instance).recordSearch("pes", PES, true);
        assertEquals(1, store.getLength());
    }

    @Test
    public void aTypingPauseThatExtendsTheLastQueryReplacesTheNewestSlot() {
        DictionaryManager m = DictionaryManager.instance;
        // Each SearchTask runs with the manager's searchText set first; the kocka task that
        // extends koc replaces KOCKA with LES instead of taking a new slot.
        m.searchText = "koc";
        new SearchTask(m, "koc", KOCKA, true).run();
        m.searchText = "kocka";
        new SearchTask(m, "kocka", LES, true).run();
        assertEquals(Arrays.asList(LES), stored());
        new SearchTask(m, "pes", PES, true).run();
        m.searchText = "pe";
        // The final list holds PES and then LES.
        new SearchTask(m, "les", LES, true).run();
        assertEquals(Arrays.asList(PES, LES), stored());
    }
}
