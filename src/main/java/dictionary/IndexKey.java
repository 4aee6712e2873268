/*
 * A sorted-map key pairing a normalized word with its own copy of an entry.
 */
package dictionary;

public final class IndexKey {
    public final String word;
    public final WordEntry entry;

    public IndexKey(String word, WordEntry entry) {
        this.word = word;
        this.entry = new WordEntry(entry);
    }
}
