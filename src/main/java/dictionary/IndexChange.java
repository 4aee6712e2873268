package dictionary;

/**
 * A pair edit: primary is the entry of the primary language, secondary its counterpart; kind
 * selects delete or insert.
 */
public final class IndexChange {
    public final WordEntry primary;
    public final WordEntry secondary;
    
    public int kind; // DELETE or INSERT
    
    static final int DELETE=2;
    static final int INSERT=1;

    public IndexChange(IndexChange other) {
        this.primary=new WordEntry(other.primary);
        this.secondary=new WordEntry(other.secondary);
        this.kind=other.kind;
    }

    /**
     * The primary index is keyed by the primary entry, the secondary by its counterpart.
     */
    public final IndexKey keyFor(boolean primary) {
        return primary ? new IndexKey(DictionaryUtils.normalizeWord(this.primary.word), this.primary) : new IndexKey(DictionaryUtils.normalizeWord(secondary.word), secondary);
    }

    public IndexChange(WordEntry primary, WordEntry secondary, int kind) {
        this.primary=new WordEntry(primary);
        this.secondary=new WordEntry(secondary);
        this.kind=kind;
    }

    public IndexChange(String primWord, String primPronunciation1, String primPronunciation2, String secWord, String secPronunciation1, String secPronunciation2, int kind) {
        this.primary=new WordEntry(primWord, primPronunciation1, primPronunciation2);
        this.secondary=new WordEntry(secWord, secPronunciation1, secPronunciation2);
        this.kind=kind;
    }

}
