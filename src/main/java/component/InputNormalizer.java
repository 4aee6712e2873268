package component;

import android.text.Editable;

import dictionary.DictionaryUtils;

/**
 * Input filtering for the text fields.
 */
public final class InputNormalizer {

    /**
     * Deletes, in place, each character that the dictionary line format reserves.
     */
    public static void normalizeInput(Editable editable) {
        // Walks backwards so that deleting a character does not shift the characters still to be
        // checked.
        for (int i = editable.length() - 1; i >= 0; i--) {
            if (DictionaryUtils.RESERVED.indexOf(editable.charAt(i)) >= 0) {
                editable.delete(i, i + 1);
                // The delete runs the text watcher again, which may shorten the text further.
                i = Math.min(i, editable.length());
            }
        }
    }
}
