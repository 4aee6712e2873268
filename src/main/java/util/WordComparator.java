/*
 * Gives index keys a total order, so keys whose folded words are equal, such as those from "Dum"
 * and "dům", still sort in a fixed order by their entry fields.
 */
package util;

import dictionary.IndexKey;

import java.util.Comparator;

/**
 * Orders index keys by folded word, then by the entry's word and pronunciations (null first).
 */
public final class WordComparator implements Comparator<IndexKey> {

    public WordComparator(int fields) {
    }

    @Override
    public int compare(IndexKey a, IndexKey b) {
        // The folded words are compared first, and a.word and b.word must be non-null.
        int result = a.word.compareTo(b.word);
        if (result == 0) result = compareNullable(a.entry.word, b.entry.word);
        if (result == 0) result = compareNullable(a.entry.pronunciation1, b.entry.pronunciation1);
        if (result == 0) result = compareNullable(a.entry.pronunciation2, b.entry.pronunciation2);
        return result;
    }

    static int compareNullable(String a, String b) {
        // compareNullable(null, "haʊs") is -1 and compareNullable(null, null) is 0, so an entry
        // without a pronunciation sorts before one that has it.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return a.compareTo(b);
    }
}
