/*
 * Keeps up to 250 past searches in SharedPreferences as a ring: slot n holds keys "history"+n and
 * "historyMain"+n, while historyLastIndex names the newest slot and historyLength counts entries,
 * both stored as strings. recordSearch filters a search and passes it to appendEntry, which writes
 * the next slot before updating index and length; getEntries reads the slots back newest first.
 * lastQuery and lastResult are kept in memory only and skip an immediate repeat of the same
 * search.
 */
package app.dialog;

import android.content.SharedPreferences;

import java.util.ArrayList;

public final class HistoryStore {

    public final AppPreferences prefs;

    /**
     * The last recorded query and result; both start empty.
     */
    public String lastQuery;
    public String lastResult;
    /**
     * Set to the newest slot each time getEntries runs; -1 before the first read.
     */
    public int currentIndex;

    public HistoryStore(AppPreferences prefs) {
        this.lastQuery = "";
        this.lastResult = "";
        this.currentIndex = -1;
        this.prefs = prefs;
    }

    /**
     * History type 0 enables modes 0 to 2, types 1 to 3 enable only the mode with the same number,
     * type 4 enables modes 1 and 2, and any other type enables none; for example matchesMode(2, 4)
     * is true and matchesMode(3, 0) is false.
     */
    public static boolean matchesMode(int mode, int history) {
        switch (history) {
            case 0:
                if (mode == 0 || mode == 1 || mode == 2)
                    return true;
                break;
            case 1:
                if (mode == 1)
                    return true;
                break;
            case 2:
                if (mode == 2)
                    return true;
                break;
            case 3:
                if (mode == 3)
                    return true;
                break;
            case 4:
                if (mode == 1 || mode == 2)
                    return true;
        }

        return false;
    }

    /**
     * Skips null input, a repeat of the last recorded pair and a blank query, and appends only
     * when the result differs from the newest stored entry or the history is empty.
     */
    public void recordSearch(String query, String result, boolean main) {
        if (query == null || result == null)
            return;

        if (query.equals(lastQuery) && result.equals(lastResult))
            return;

        if (query.trim().equals(""))
            return;

        if (!result.equals(getEntry(getLastIndex())) || getLength() == 0) {
            appendEntry(result, main);
            lastQuery = query;
            lastResult = result;
        }
    }

    public void appendEntry(String text, boolean main) {
        // With nothing stored, historyLastIndex reads as 0, so the first entry goes to slot 1;
        // after slot 249 the next index wraps to 0.
        int index = getLastIndex() + 1;

        if (index >= 250)
            index = 0;

        writeEntry(index, text, main);

        if (index < 0 || index > 249)
            index = 0;

        SharedPreferences.Editor indexEditor = prefs.preferences.edit();
        indexEditor.putString("historyLastIndex", String.valueOf(index));
        indexEditor.apply();

        // Once 250 entries exist the length stays at 250, and each new entry overwrites the oldest
        // slot.
        int length = getLength() + 1;

        if (length > 250)
            length = 250;

        if (length < 0 || length > 250)
            length = 0;

        SharedPreferences.Editor lengthEditor = prefs.preferences.edit();
        lengthEditor.putString("historyLength", String.valueOf(length));
        lengthEditor.apply();
    }

    public void writeEntry(int index, String text, boolean main) {
        SharedPreferences.Editor editor = prefs.preferences.edit();
        editor.putString("history" + index, text);
        editor.putBoolean("historyMain" + index, main);
        editor.apply();
    }

    public String getEntry(int index) {
        return prefs.preferences.getString("history" + index, "");
    }

    public int getLength() {
        // A stored value outside 0 to 250 reads as 0, which makes the history look empty; a
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        Integer length = Integer.valueOf(prefs.preferences.getString("historyLength", "0"));
        if (length == null)
            length = 0;

        if (length < 0 || length > 250)
            length = 0;

        return length;
    }

    public int getLastIndex() {
        // A stored index outside 0 to 249 reads as slot 0.
        Integer index = Integer.valueOf(prefs.preferences.getString("historyLastIndex", "0"));
        if (index == null)
            index = 0;

        if (index < 0 || index > 249)
            index = 0;

        return index;
    }

    // Entries live in a ring of 250 slots: walk back from the newest one and wrap around.
    public ArrayList getEntries() {
        ArrayList<HistoryItem> list = new ArrayList<>();
        // Reading the list also updates currentIndex as a side effect.
        currentIndex = getLastIndex();
        int length = getLength();

        int index = currentIndex;
        int i = 0;

        while (index >= 0) {
            if (i >= length)
                break;

            list.add(new HistoryItem(getEntry(index), isMain(index)));
            i++;
            index--;
        }

        // Example: newest slot 2 and length 5 give slots 2, 1 and 0 from the first loop and then
        // 249 and 248 from this one.
        if (i < length) {
            index = 249;
            while (index >= 0) {
                if (i >= length)
                    break;

                list.add(new HistoryItem(getEntry(index), isMain(index)));
                i++;
                index--;
            }
        }

        return list;
    }

    public boolean isMain(int index) {
        // A slot with no stored flag counts as main.
        return prefs.preferences.getBoolean("historyMain" + index, true);
    }

    /**
     * Mode numbers are the ones used by callers: 0 for delayed recording, 2 for prefix tracking
     * and 3 for manual recording.
     */
    public boolean isEnabled(int mode) {
        return matchesMode(mode, prefs.getHistoryType());
    }
}
