/*
 * Exercises the static rules under dictionary editing without the UI. It checks how
 * SuggestionDatabase cancels, supersedes or keeps queued add and remove changes, and how pair maps
 * keep one tab-separated line per headword. It checks how word lines are split into numbered chunk
 * files with an index and a trailer that FileWordIndex can reopen, and which inputs the
 * EntryEditor methods reject. The database tests run under Robolectric so that SuggestionDatabase
 * and the modifications content provider get an application context.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.dictionary.SuggestionDatabase;
import app.suggestions.SuggestionEntry;
import com.pelnedor.dico_universal.moddatabase.ModDatabaseContentProvider;
import dictionary.FileWordIndex;
import dictionary.IndexChange;
import dictionary.IndexKey;
import dictionary.WordEntry;
import errors.DictionaryException;
import errors.EntryNotFoundException;
import errors.InvalidKeyException;
import errors.InvalidTranslationException;
import util.WordComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The rules under the edit path: change lists, the modifications table, the pair maps, the files. */
@RunWith(RobolectricTestRunner.class)
public class EditRulesTest extends Screens {


    /**
     * Builds a change between two bare words whose other WordEntry fields are null; kind 1 is an
     * add and 2 a remove, as the add, add, remove case below uses them.
     */
    static IndexChange pair(String from, String to, int kind) {
        return new IndexChange(new WordEntry(from, null, null), new WordEntry(to, null, null), kind);
    }

    static void insert(SuggestionDatabase db, IndexChange change) {
        SuggestionDatabase.insertEntries(new ArrayList<>(List.of(change)), db);
    }

    /**
     * Collects the row ids of stored changes whose status column equals the given value; the
     * checks below treat status 0 as the pending rows.
     */
    static List<Integer> rows(SuggestionDatabase db, int status) {
        List<Integer> ids = new ArrayList<>();
        for (Object e : db.query("status=?", new String[]{"" + status}, "_id")) ids.add(((SuggestionEntry) e).rowId);
        return ids;
    }

    @Test
    public void resolveConflicts() {
        Context app = RuntimeEnvironment.getApplication();
        SuggestionDatabase db = new SuggestionDatabase(app);
        // An add followed by a remove of the same pair cancels out, so no row of any status is
        // left.
        insert(db, pair("pes", "dog", 1));
        insert(db, pair("pes", "dog", 2));
        assertEquals(0, db.query(null, null, null).size());

        // Once the add's attempt count is set to Integer.MAX_VALUE, the matching remove no longer
        // cancels it: both rows end with status 1 and none stays at 0.
        insert(db, pair("les", "wood", 1));
        db.updateAttempt(rows(db, 0).get(0), Integer.MAX_VALUE);
        insert(db, pair("les", "wood", 2));
        assertEquals(List.of(), rows(db, 0));
        assertEquals(2, rows(db, 1).size());

        // The first add's date is set to 1 through the modifications content URI with its id
        // appended, so the two identical adds differ in date.
        insert(db, pair("dům", "house", 1));
        int older = rows(db, 0).get(0);
        ContentValues date = new ContentValues();
        date.put("date", 1);
        app.getContentResolver().update(Uri.withAppendedPath(ModDatabaseContentProvider.MODIFICATIONS_URI, "" + older), date, null, null);
        // The repeat add is expected as row older + 1 with status 0, while the first moves to
        // status 1. That leaves one pending entry overall, since the les rows are at status 1 and
        // the pes rows are gone.
        insert(db, pair("dům", "house", 1));
        assertEquals(older + 1, (int) rows(db, 0).get(0));
        assertTrue(rows(db, 1).contains(older));
        assertEquals(1, db.loadPendingEntries().size());

        // add, add, remove: the remove pairs with one add only, so the other add stays pending.
        SuggestionDatabase.insertEntries(new ArrayList<>(List.of(pair("kůň", "horse", 1), pair("kůň", "horse", 1), pair("kůň", "horse", 2))), db);
        // The 2 pending rows are the dům add and the one unpaired kůň add.
        assertEquals(2, rows(db, 0).size());
    }

    @Test
    public void addToAndRemoveFromPairMaps() {
        // Both maps sort keys with WordComparator(3); map a is filled with the flag true and keyed
        // by the source word, map b with false and keyed by the target word.
        TreeMap<IndexKey, String> a = new TreeMap<>(new WordComparator(3)), b = new TreeMap<>(new WordComparator(3));
        IndexChange dog = new IndexChange(new WordEntry("pes", null, null), new WordEntry("dog", "dɒɡ", null), 1);
        for (IndexChange c : List.of(dog, pair("pes", "hound", 1), pair("pes", "hound", 1))) {
            SuggestionDatabase.addToPairMap(a, c, true);
            SuggestionDatabase.addToPairMap(b, c, false);
        }
        // A headword keeps one line of tab-separated words, each written as text|pronunciation|
        // with empty fields for null. The second hound is not added again, while b holds a
        // separate line per target.
        assertEquals(List.of("pes||\tdog|dɒɡ|\thound||"), new ArrayList<>(a.values()));
        assertEquals(List.of("dog|dɒɡ|\tpes||", "hound||\tpes||"), new ArrayList<>(b.values()));
        // Removing dog drops only that word; removing pes to cat and kočka to dog, which are
        // absent, changes nothing.
        for (IndexChange c : List.of(dog, pair("pes", "cat", 2), pair("kočka", "dog", 2))) {
            SuggestionDatabase.removeFromPairMap(a, c, true);
            SuggestionDatabase.removeFromPairMap(b, c, false);
        }
        assertEquals(List.of("pes||\thound||"), new ArrayList<>(a.values()));
        assertEquals(List.of("hound||\tpes||"), new ArrayList<>(b.values()));
        // Removing the last translation drops the headword's whole line from the map.
        SuggestionDatabase.removeFromPairMap(a, pair("pes", "hound", 2), true);
        assertTrue(a.isEmpty());
    }

    @Test
    public void writeChunkedFilesInChunksOf5000WithTrailer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> lines = new ArrayList<>();
        // 10001 lines, from w00000 to w10000.
        for (int i = 0; i <= 10000; i++) lines.add(String.format("w%05d||\tx||", i));
        // With 5000 lines per chunk the a side gets three chunk files, the last holding only
        // w10000. Each ends with the revision 1 and DICTIONARY_EOF, and the index file lists the
        // first and last line of every chunk.
        SuggestionDatabase.writeChunkedFiles(app, lines, 1, true);
        // An empty list with the false flag writes only the trailer to the b index and creates no
        // b0 chunk.
        SuggestionDatabase.writeChunkedFiles(app, List.of(), 1, false);
        File dir = app.getFilesDir();
        assertEquals("w10000||\tx||\n1\nDICTIONARY_EOF\n", Files.readString(new File(dir, "a2Created.txt").toPath()));
        assertEquals(List.of("w00000||\tx||", "w04999||\tx||", "w05000||\tx||", "w09999||\tx||", "w10000||\tx||", "w10000||\tx||", "1", "DICTIONARY_EOF"),
                Files.readAllLines(new File(dir, "aIdxCreated.txt").toPath()));
        assertEquals(5002, Files.readAllLines(new File(dir, "a1Created.txt").toPath()).size());
        assertEquals("1\nDICTIONARY_EOF\n", Files.readString(new File(dir, "bIdxCreated.txt").toPath()));
        assertFalse(new File(dir, "b0Created.txt").exists());
        // Reopening reads the revision from the trailer and finds a line by its headword alone.
        FileWordIndex reopened = new FileWordIndex(0, app, true);
        assertEquals(1, reopened.revision);
        assertEquals("w05000||\tx||", reopened.wordAt(reopened.find("w05000")));
        assertTrue(reopened.exactMatch);
    }

    @Test
    public void editorRejectsBlankUnchangedAndMissing() {
        // The line has exactly one translation, so index 1 does not exist and index 0 is the only
        // one to edit.
        String line = "kočka||\tcat|kæt|";
        // Blank keys and translations are rejected, even "#1" with nothing before the suffix.
        assertThrows(InvalidKeyException.class, () -> editor.EntryEditor.addPair(" ", "cat", true));
        assertThrows(InvalidTranslationException.class, () -> editor.EntryEditor.addPair("kočka", "#1", true));
        assertThrows(InvalidKeyException.class, () -> editor.EntryEditor.editKey(line, "", true));
        // Giving the same key, the same translation or no pronunciation counts as no change and
        // also throws. assertThrows accepts subclasses, so these checks only require some
        // DictionaryException.
        assertThrows(DictionaryException.class, () -> editor.EntryEditor.editKey(line, "kočka", true));
        assertThrows(EntryNotFoundException.class, () -> editor.EntryEditor.editTranslation(line, 1, "kitty", true));
        assertThrows(InvalidTranslationException.class, () -> editor.EntryEditor.editTranslation(line, 0, "", true));
        assertThrows(DictionaryException.class, () -> editor.EntryEditor.editTranslation(line, 0, "cat", true));
        assertThrows(EntryNotFoundException.class, () -> editor.EntryEditor.removeTranslation(-1, line, true));
        assertThrows(DictionaryException.class, () -> editor.EntryEditor.editPronunciation(line, null, null, true));
    }
}
