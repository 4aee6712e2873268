/*
 * Compares a dictionary line's folded headword key with a query string, and wraps Objects.equals
 * for null-tolerant equality.
 */
package common;

import dictionary.DictionaryUtils;

import java.util.Objects;

/**
 * Comparisons of dictionary lines against a folded query.
 */
public final class Comparisons {

    /**
     * Only the line side is folded here, so the query must already be folded; an unfolded "Dům"
     * would sort wrongly against keys like "dum".
     */
    public static boolean isGreater(String lineOrKey, String query) {
        return DictionaryUtils.normalizeKey(lineOrKey).compareTo(query) >= 0;
    }

    public static boolean matches(String lineOrKey, String query) {
        return DictionaryUtils.normalizeKey(lineOrKey).startsWith(query);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
