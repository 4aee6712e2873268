package dictionary;

import java.util.ArrayList;

/**
 * One parsed dictionary line: the headword and its translations in order.
 */
public final class ParsedEntry {
    public WordEntry headword;
    /**
     * parseEntry always sets a list here, empty when the line has no TAB.
     */
    public ArrayList<WordEntry> translations;
}
