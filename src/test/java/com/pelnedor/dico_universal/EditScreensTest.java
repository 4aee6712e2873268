/*
 * Drives the dictionary screen under Robolectric the way a user does: type into the search box,
 * tap the result row the list scrolled to, touch one part of a menu row and click it, then fill
 * the dialog and press OK. After OK the test waits for the progress overlay to hide, then checks
 * the rebuilt lines on both sides through find and exactMatch, the pending changes and the top
 * result row. As these tests use them, positive menu ids are 1-based translation positions, and
 * negative ids are entry-wide: -3 the headword, -5 add translation, -4 edit pronunciation, -1 all
 * translations, -2 store to history.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnedor.dico_cze_eng.R;

import app.dialog.ContextMenuAdapter;
import app.dialog.ContextMenuItem;
import app.dictionary.SuggestionDatabase;
import dictionary.WordIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Context menu and edit dialogs, driven as a user does; each edit ends in the rebuilt files. */
@RunWith(RobolectricTestRunner.class)
public class EditScreensTest extends Screens {

    static AlertDialog latest() {
        // Idling the main looper lets posted work run, so a dialog shown through a fragment exists
        // before the latest one is fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the word and taps the row the list scrolled to. */
    static AlertDialog menuOf(DICoActivity a, String word) {
        a.searchInput.setText(word);
        // Idling lets the search run so lastPosition points at the matching row.
        ShadowLooper.idleMainLooper();
        a.resultsList.findViewHolderForAdapterPosition(a.dictionaryController.lastPosition).itemView.performClick();
        return latest();
    }

    static List<Integer> ids(AlertDialog menu) {
        ContextMenuAdapter ad = (ContextMenuAdapter) menu.getListView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) ids.add(((ContextMenuItem) ad.getItem(i)).id);
        return ids;
    }

    /** Touches the given part of the row with this id, then clicks the row. */
    static AlertDialog pick(AlertDialog menu, int id, int part) {
        ListView lv = menu.getListView();
        int pos = ids(menu).indexOf(id);
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        // The touch comes first because the same menu row acts by part: on the headword row the
        // edit icon opens the key dialog, the delete icon asks to remove the entry, and the text
        // copies the word.
        row.findViewById(part).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        lv.performItemClick(row, pos, id);
        return latest();
    }

    static void type(AlertDialog d, int field, String text) {
        ((EditText) d.findViewById(field)).setText(text);
    }

    /** Presses OK and waits until the rebuild has hidden the progress overlay. */
    static void ok(DICoActivity a, AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK closes the dialog at once and shows the overlay while the files are rebuilt.
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, a.progressOverlay.getVisibility());
        Screens.until(() -> a.progressOverlay.getVisibility() == View.GONE);
    }

    /** The line of this headword in the reopened side, or null when no headword starts with it. */
    static String line(DICoActivity a, boolean primary, String word) {
        WordIndex side = primary ? a.dictionaryController.primaryDictionary : a.dictionaryController.secondaryDictionary;
        // Lookups here pass unaccented keys such as "bezet" for "běžet" and still match, and only
        // an exact match counts as present.
        int p = side.find(word);
        return side.exactMatch ? side.wordAt(p) : null;
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String top(DICoActivity a) {
        return Screens.rows(a.resultsList).get(0);
    }

    @Test
    public void addPairFromMenuIsFoundInBothDirections() {
        DICoActivity a = Screens.startApp();
        shadowOf(a).clickMenuItem(R.id.add_pair_cat);
        AlertDialog d = latest();
        // When adding from the primary side only the translation gets an article spinner; choosing
        // item 1 stores the translation as run#1, which the secondary list shows as "to run".
        assertEquals(View.GONE, d.findViewById(R.id.add_pair_dialog_key_article).getVisibility());
        Spinner article = d.findViewById(R.id.add_pair_dialog_translation_article);
        assertEquals(View.VISIBLE, article.getVisibility());
        type(d, R.id.add_pair_dialog_key, "běžet");
        type(d, R.id.add_pair_dialog_translation, "run");
        article.setSelection(1);
        ok(a, d);
        assertEquals("běžet||\trun#1||", line(a, true, "bezet"));
        assertEquals("run#1||\tběžet||", line(a, false, "run"));
        // One pending change is queued, and the search box jumps to the new key.
        assertEquals(1, new SuggestionDatabase(a).loadPendingEntries().size());
        assertEquals("běžet", a.searchInput.getText().toString());
        assertEquals("běžet", top(a));
        // Typing an English word switches the search to the secondary side.
        a.searchInput.setText("run");
        assertFalse(a.dictionaryController.isMainLanguage());
        assertEquals("to run", top(a));
    }

    @Test
    public void editKey() {
        DICoActivity a = Screens.startApp();
        // -3 with the edit icon opens the key dialog prefilled with the headword.
        AlertDialog d = pick(menuOf(a, "les"), -3, R.id.imageViewEdit);
        assertEquals("les", ((EditText) d.findViewById(R.id.edit_key_dialog_name)).getText().toString());
        type(d, R.id.edit_key_dialog_name, "háj");
        ok(a, d);
        // The rename removes the old headword and keeps the translation with its pronunciation, on
        // both sides.
        assertNull(line(a, true, "les"));
        assertEquals("háj||\tforest|ˈfɒrɪst|", line(a, true, "haj"));
        assertEquals("forest|ˈfɒrɪst|\tháj||", line(a, false, "forest"));
        assertEquals("háj", top(a));
    }

    @Test
    public void editTranslation() {
        DICoActivity a = Screens.startApp();
        // Translation 1 of jít is go with article 1, so the dialog opens with both. The new word
        // keeps the #1 suffix and the pronunciation, and the go line disappears from the secondary
        // side.
        AlertDialog d = pick(menuOf(a, "jít"), 1, R.id.imageViewEdit);
        assertEquals("go", ((EditText) d.findViewById(R.id.add_edit_translation_dialog_name)).getText().toString());
        assertEquals(1, ((Spinner) d.findViewById(R.id.add_edit_translation_dialog_translation_article)).getSelectedItemPosition());
        type(d, R.id.add_edit_translation_dialog_name, "walk");
        ok(a, d);
        assertEquals("jít||\twalk#1|ɡəʊ|", line(a, true, "jit"));
        assertNull(line(a, false, "go"));
        assertEquals("walk#1|ɡəʊ|\tjít||", line(a, false, "walk"));
        assertEquals("jít", top(a));
    }

    @Test
    public void addTranslation() {
        DICoActivity a = Screens.startApp();
        AlertDialog menu = menuOf(a, "pes");
        assertEquals(List.of(-3, 1, -5), ids(menu));
        // -5 is picked by its text, which opens the translation dialog for a new word.
        AlertDialog d = pick(menu, -5, R.id.contextMenuTextView);
        type(d, R.id.add_edit_translation_dialog_name, "hound");
        ok(a, d);
        assertEquals("pes||\tdog|dɒɡ|\thound||", line(a, true, "pes"));
        assertEquals("hound||\tpes||", line(a, false, "hound"));
        assertEquals("pes", top(a));
    }

    @Test
    public void editPronunciation() {
        DICoActivity a = Screens.startApp();
        // Searching cat first puts the screen on the secondary side, so the add dialog hides the
        // translation article and the pair is stored with cat as key.
        a.searchInput.setText("cat");
        shadowOf(a).clickMenuItem(R.id.add_pair_cat);
        AlertDialog d = latest();
        assertEquals(View.GONE, d.findViewById(R.id.add_pair_dialog_translation_article).getVisibility());
        type(d, R.id.add_pair_dialog_key, "cat");
        type(d, R.id.add_pair_dialog_translation, "kocour");
        ok(a, d);
        // The new cat has no pronunciation, so it is a separate line from the existing cat|kæt|
        // one, and its menu offers -4.
        assertEquals("cat||\tkocour||", line(a, false, "cat"));

        AlertDialog menu = menuOf(a, "cat");
        assertEquals(List.of(-3, 1, -5, -4), ids(menu));
        d = pick(menu, -4, R.id.contextMenuTextView);
        // The entries in the arguments carry no file descriptors, so the screen's state can be saved.
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("EditPronunciationDialogFragment").requireArguments().hasFileDescriptors());
        EditText p1 = d.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);
        p1.setText("kt");
        p1.requestFocus();
        p1.setSelection(1);
        // The second pronunciation button inserts æ at the cursor, turning kt into kæt.
        d.findViewById(R.id.pronunciationButton2).performClick();
        assertEquals("kæt", p1.getText().toString());
        p1.setText("x");
        // The neutral button fills a spinner with 2 choices. Choosing item 1 writes kæt into the
        // field, and choosing the same item again after the field changed writes it again.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Spinner same = d.findViewById(R.id.edit_pronunciation_dialog_pronunciation_spinner);
        assertEquals(2, same.getCount());
        same.setSelection(1);
        assertEquals("kæt", p1.getText().toString());
        p1.setText("y");
        same.setSelection(1);
        assertEquals("kæt", p1.getText().toString());
        // With the same pronunciation set, the two cat lines merge into one holding both
        // translations, and kocour's reverse line carries the pronunciation.
        ok(a, d);
        assertEquals("cat|kæt|\tkočka||\tkocour||", line(a, false, "cat"));
        assertEquals("kocour||\tcat|kæt|", line(a, true, "kocour"));
    }

    @Test
    public void removeTranslation() {
        DICoActivity a = Screens.startApp();
        AlertDialog menu = menuOf(a, "město");
        // město has two translations, so the -1 row appears; the delete icon on item 2 opens a
        // dialog whose OK removes city.
        assertEquals(List.of(-1, -3, 1, 2, -5), ids(menu));
        ok(a, pick(menu, 2, R.id.imageViewDelete));
        assertEquals("město||\ttown|taʊn|", line(a, true, "mesto"));
        assertNull(line(a, false, "city"));
        assertEquals("town|taʊn|\tměsto||", line(a, false, "town"));
    }

    @Test
    public void removeEntry() {
        DICoActivity a = Screens.startApp();
        // Deleting the headword removes its line and both reverse lines, and the word leaves the
        // result list.
        ok(a, pick(menuOf(a, "dům"), -3, R.id.imageViewDelete));
        assertNull(line(a, true, "dum"));
        assertNull(line(a, false, "house"));
        assertNull(line(a, false, "home"));
        assertFalse(Screens.rows(a.resultsList).contains("dům"));
    }

    @Test
    public void contextMenuCopiesAndSearches() {
        DICoActivity a = Screens.startApp();
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // The text of translation 2 copies home and shows a toast; -1 copies all translations
        // joined by a comma and a space; -3 copies the headword.
        pick(menuOf(a, "dům"), 2, R.id.contextMenuTextView);
        assertEquals("home", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: home", ShadowToast.getTextOfLatestToast());
        pick(menuOf(a, "dům"), -1, R.id.contextMenuTextView);
        assertEquals("house, home", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pick(menuOf(a, "jít"), -3, R.id.contextMenuTextView);
        assertEquals("jít", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The search icon on a translation searches it on the other side, where the row shows the
        // article and the pronunciation.
        pick(menuOf(a, "jít"), 1, R.id.imageViewSearch);
        assertFalse(a.dictionaryController.isMainLanguage());
        assertEquals("go", a.searchInput.getText().toString());
        assertEquals("to go [ɡəʊ]", top(a));
    }

    @Test
    public void longPressMenuStoresToHistory() {
        // contextMenuClick 1 moves the menu from a plain click to a long click, and historyType 3
        // adds the -2 store row at the top.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("contextMenuClick", "1").putString("historyType", "3").commit();
        DICoActivity a = Screens.startApp();
        a.searchInput.setText("řeka");
        ShadowLooper.idleMainLooper();
        View row = a.resultsList.findViewHolderForAdapterPosition(a.dictionaryController.lastPosition).itemView;
        row.performClick();
        assertNull(latest());
        assertTrue(row.performLongClick());
        AlertDialog menu = latest();
        assertEquals(List.of(-2, -3, 1, -5), ids(menu));
        pick(menu, -2, R.id.contextMenuTextView);
        assertEquals(1, a.dictionaryController.history.getLength());
        assertEquals("řeka||\triver|ˈrɪvə|", a.dictionaryController.history.getEntry(a.dictionaryController.history.getLastIndex()));
    }

    @Test
    public void invalidInputKeepsTheDialogAndUnchangedInputCloses() {
        DICoActivity a = Screens.startApp();
        shadowOf(a).clickMenuItem(R.id.add_pair_cat);
        AlertDialog d = latest();
        // An empty key shows an error dialog over the add dialog, which stays open; a blank
        // translation is refused the same way.
        type(d, R.id.add_pair_dialog_translation, "mouse");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog error = latest();
        assertTrue(d.isShowing());
        assertEquals("Please enter a word.", message(error));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(d, R.id.add_pair_dialog_key, "myš");
        type(d, R.id.add_pair_dialog_translation, " ");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a translation.", message(latest()));
        assertTrue(d.isShowing());

        d = pick(menuOf(a, "voda"), -3, R.id.imageViewEdit);
        type(d, R.id.edit_key_dialog_name, "");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a word.", message(latest()));
        assertTrue(d.isShowing());
        // Giving back the unchanged key closes the dialog without showing the overlay or queuing a
        // change.
        type(d, R.id.edit_key_dialog_name, "voda");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.GONE, a.progressOverlay.getVisibility());
        assertEquals(0, new SuggestionDatabase(a).loadPendingEntries().size());
    }
}
