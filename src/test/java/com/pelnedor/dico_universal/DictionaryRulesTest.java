/*
 * Plain JUnit tests of the line format, key folding, block search and the revision trailer. They
 * read the shipped raw files to check that every line round-trips and that the lines are ordered,
 * and they fold sample words. The in-memory Blocks subclass of BlockedWordIndex checks where find
 * lands at and between block edges. The last test feeds FileWordIndex.readRevision valid and
 * malformed trailers.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dictionary.ParsedEntry;

import dictionary.BlockedWordIndex;
import dictionary.DictionaryUtils;
import dictionary.FileWordIndex;

import errors.CorruptDictionaryException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the dictionary format and search; plain JUnit. */
public class DictionaryRulesTest {

    @Test
    public void shippedLinesRoundTripAndAreSortedByTheirFoldedKey() throws Exception {
        for (String side : new String[] {"a0", "b0"}) {
            // The path is relative to the working directory, so the test must run from the module
            // root.
            List<String> lines = Files.readAllLines(Paths.get("src/main/res/raw", side), StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                // Each shipped line must write back byte for byte, so every entry in it needs both
                // bar separators.
                assertEquals(lines.get(i), DictionaryUtils.serializeEntry(DictionaryUtils.parseEntry(lines.get(i))));
                // The strict < means no two shipped lines may share a folded key, and the order
                // follows the folded key, not the raw text.
                if (i > 0) assertTrue(DictionaryUtils.normalizeKey(lines.get(i - 1)).compareTo(DictionaryUtils.normalizeKey(lines.get(i))) < 0);
            }
        }
        ParsedEntry water = DictionaryUtils.parseEntry("water|ˈwɔːtə|ˈwɑːtər\tvoda||");
        assertEquals("ˈwɑːtər", water.headword.pronunciation2);
        // The empty fields of "voda||" parse as null.
        assertNull(water.translations.get(0).pronunciation1);
        // No word carries a # code, so no article is added and the words are joined in order.
        assertEquals("house, home", DictionaryUtils.joinTranslations("dům||\thouse|haʊs|\thome|həʊm|", false));
    }

    @Test
    public void foldingDropsDiacriticsAndCaseAndKeysKeepTheArticleCode() {
        assertEquals('r', DictionaryUtils.normalizeChar('Ř'));
        assertEquals("dum kun skola", DictionaryUtils.normalizeWord("Dům KŮŇ škola"));
        // normalizeKey cuts at the first bar but keeps "#1".
        assertEquals("go#1", DictionaryUtils.normalizeKey("go#1|ɡəʊ|\tjít||"));
        // Applying extractKey twice gives the same key.
        assertEquals("go#1", DictionaryUtils.extractKey(DictionaryUtils.extractKey("go#1|ɡəʊ|\tjít||")));
    }

    /** Blocks of three lines over in-memory data, loaded on first use. */
    static class Blocks extends BlockedWordIndex {
        /**
         * Three blocks, the first opening with the placeholder "0||" as real files do; the eight
         * lines in all are in folded-key order.
         */
        final List<List<String>> data = Arrays.asList(
                Arrays.asList("0||", "čaj||", "dům||"), Arrays.asList("fík||", "hrad||", "jez||"), Arrays.asList("les||", "nos||"));

        Blocks() {
            super(3, null, true);
            keys = new ArrayList<>();
            blocks = new ArrayList<>();
            for (List<String> b : data) {
                // keys holds the first and last line of each block, so block s is bounded by keys
                // 2s and 2s+1.
                keys.add(b.get(0));
                keys.add(b.get(b.size() - 1));
                // Blocks start empty and are filled only when loadBlock is called.
                blocks.add(new ArrayList<>());
            }
        }

        @Override
        public void loadBlock(int s) {
            blocks.get(s).addAll(data.get(s));
        }
    }

    static void found(Blocks index, String query, int position, boolean exact) {
        // The query is the assertion message, so a failure names the failing case.
        assertEquals(query, position, index.find(query));
        assertEquals(query, exact, index.exactMatch);
    }

    @Test
    public void findLandsOnTheFirstPrefixMatchAtBlockEdges() {
        Blocks index = new Blocks();
        // A blank query lands on row 0 and counts as a match.
        found(index, " ", 0, true);
        // č folds to c, so "ca" matches "čaj".
        found(index, "ca", 1, true);
        found(index, "dum", 2, true);
        // "e" sorts between "dum" (row 2) and "fik" (row 3); find returns the preceding row 2 with
        // exactMatch false.
        found(index, "e", 2, false);
        // An upper-case query matches "fík", the first line of block 1, so find folds the query.
        found(index, "FI", 3, true);
        found(index, "h", 4, true);
        // "jez" is the last line of block 1.
        found(index, "jez", 5, true);
        // "k" falls between blocks 1 and 2, and find returns row 5, the last line before the gap.
        found(index, "k", 5, false);
        found(index, "le", 6, true);
        // wordAt returns the raw line with its diacritics.
        assertEquals("fík||", index.wordAt(3));
        // 3 + 3 + 2 lines, the placeholder included.
        assertEquals(8, index.count());
    }

    @Test
    public void revisionTrailerIsCheckedAndStripped() throws Exception {
        ArrayList<String> block = new ArrayList<>(Arrays.asList("x", "1", "DICTIONARY_EOF"));
        // A revision of -1 accepts the revision found; the revision is returned and the two
        // trailer lines are removed from the list in place.
        assertEquals(1, FileWordIndex.readRevision(block, -1));
        assertEquals(Arrays.asList("x"), block);
        // Asking for revision 2 when the trailer says 1 throws.
        assertThrows(CorruptDictionaryException.class, () -> FileWordIndex.readRevision(new ArrayList<>(Arrays.asList("x", "1", "DICTIONARY_EOF")), 2));
        // A trailer with no data line before it throws.
        assertThrows(CorruptDictionaryException.class, () -> FileWordIndex.readRevision(new ArrayList<>(Arrays.asList("1", "DICTIONARY_EOF")), -1));
        // A revision that is not numeric throws.
        assertThrows(CorruptDictionaryException.class, () -> FileWordIndex.readRevision(new ArrayList<>(Arrays.asList("x", "one", "DICTIONARY_EOF")), -1));
        // The last line must be exactly DICTIONARY_EOF.
        assertThrows(CorruptDictionaryException.class, () -> FileWordIndex.readRevision(new ArrayList<>(Arrays.asList("x", "1", "EOF")), -1));
    }
}
