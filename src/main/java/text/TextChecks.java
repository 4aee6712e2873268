/*
 * A null-tolerant emptiness check: null and zero-length text both count as empty.
 */
package text;

public final class TextChecks {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
