/*
 * Checks how DictionaryManager chooses between the dictionary files in the app's files directory
 * and the built-in data at start-up. Each test writes block and index files with chosen revision
 * trailers, then calls restart to rebuild the manager through Application.onCreate and inspects
 * the result. The scenarios are a fresh install, current files, outdated files, mismatched files,
 * a revision that forces a rebuild, and an interrupted load. The last test drives FileWordIndex
 * directly against missing, mismatched and empty blocks.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.dialog.DictionaryManager;

import com.pelnedor.dico_cze_eng.R;

import dictionary.FileWordIndex;

import errors.CorruptDictionaryException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest extends Screens {

    /**
     * A1 has two translations with pronunciations; A2 is the line expected at position 2, after
     * the placeholder and A1.
     */
    static final String A1 = "dům||\thouse|haʊs|\thome|həʊm|", A2 = "zebra||\tzebra||";

    /** Writes one block and its index for a side, each with the given revision trailer. */
    static void write(String side, int blockRevision, int idxRevision, String... lines) throws Exception {
        // Each block opens with the placeholder line "0||\t0||", so the given lines start at
        // position 1.
        String block = "0||\t0||\n" + String.join("\n", lines);
        // The trailer is a revision line followed by DICTIONARY_EOF, the shape that readRevision
        // accepts in DictionaryRulesTest.
        Files.write(file(side + "0Created.txt").toPath(), (block + "\n" + blockRevision + "\nDICTIONARY_EOF\n").getBytes(StandardCharsets.UTF_8));
        // The index file holds the placeholder and the block's last line, followed by its own
        // revision.
        String idx = "0||\t0||\n" + lines[lines.length - 1] + "\n" + idxRevision + "\nDICTIONARY_EOF\n";
        Files.write(file(side + "IdxCreated.txt").toPath(), idx.getBytes(StandardCharsets.UTF_8));
    }

    static void writeBoth(int revision) throws Exception {
        write("a", revision, revision, A1, A2);
        write("b", revision, revision, "zebra||\tzebra||");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static File file(String name) {
        return new File(app().getFilesDir(), name);
    }

    static DictionaryManager restart() {
        // Clearing the singleton first makes the returned manager the one onCreate builds from the
        // files as they are now.
        DictionaryManager.instance = null;
        app().onCreate();
        return DictionaryManager.instance;
    }

    @Test
    public void freshInstallReadsRawAndCurrentFilesAreRead() throws Exception {
        DictionaryManager fresh = DictionaryManager.instance;
        // Before any files are written, the manager built at start-up reports revision -2, type 1
        // for the secondary side, and primary not loaded.
        assertEquals(-2, fresh.primaryDictionary.revision);
        assertEquals(1, fresh.secondaryDictionary.type);
        assertFalse(fresh.primaryLoaded);
        writeBoth(1);
        DictionaryManager m = restart();
        assertEquals(0, m.primaryDictionary.type);
        assertEquals(1, m.secondaryDictionary.revision);
        assertEquals(A2, m.primaryDictionary.wordAt(2));
        // The placeholder, A1 and A2 make three lines.
        assertEquals(3, m.primaryDictionary.count());
    }

    @Test
    public void outdatedOrCorruptFilesFallBackToRawWithAToast() throws Exception {
        writeBoth(0);
        // Revision 0 files give type 1 and the default-dictionary toast.
        assertEquals(1, restart().primaryDictionary.type);
        assertEquals(app().getString(R.string.default_dictionary_loaded_toast), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Block revision 2 against index revision 1: the primary side still loads, but with
        // revision -2 and the same toast.
        write("a", 2, 1, A1, A2);
        DictionaryManager m = restart();
        assertTrue(m.primaryLoaded);
        assertEquals(-2, m.primaryDictionary.revision);
        assertEquals(app().getString(R.string.default_dictionary_loaded_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherRevisionRebuildsTheFilesFromRawBeforeLoading() throws Exception {
        writeBoth(7);
        DictionaryManager m = restart();
        assertEquals(0, m.primaryDictionary.type);
        // Revision 7 is replaced: after the rebuild, the primary side reads revision 1 and type 0.
        assertEquals(1, m.primaryDictionary.revision);
        assertEquals(A1, m.primaryDictionary.wordAt(1));
        // Eleven lines, far more than the two written here, so the rebuilt files hold the built-in
        // data.
        assertEquals(11, m.primaryDictionary.count());
        assertEquals("water|ˈwɔːtə|ˈwɑːtər\tvoda||", m.secondaryDictionary.wordAt(12));
    }

    @Test
    public void anInterruptedLoadShowsItsToastAndStopsTheStart() {
        // The interrupt flag is set in advance so that waiting for the loaders throws at once;
        // restart surfaces this as a RuntimeException.
        Thread.currentThread().interrupt();
        try {
            assertThrows(RuntimeException.class, DictionaryLoadTest::restart);
        } finally {
            // Clears the flag so that it does not leak into later code on this thread.
            Thread.interrupted();
        }
        assertEquals(app().getString(R.string.dictionary_load_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileIndexNeedsTheIndexRevisionOnEveryBlock() throws Exception {
        // With no "a" files written yet in this test, the constructor throws
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> new FileWordIndex(0, app(), true));
        write("a", 1, 1, A1, A2);
        assertEquals(A2, new FileWordIndex(0, app(), true).wordAt(2));
        // The index says revision 1 while the block says 2, so the files are rejected as corrupt.
        write("a", 2, 1, A1, A2);
        assertThrows(CorruptDictionaryException.class, () -> new FileWordIndex(0, app(), true));
        // A block holding only its trailer, with no data line, is also rejected.
        Files.write(file("a0Created.txt").toPath(), "1\nDICTIONARY_EOF\n".getBytes(StandardCharsets.UTF_8));
        assertThrows(CorruptDictionaryException.class, () -> new FileWordIndex(0, app(), true));
    }
}
