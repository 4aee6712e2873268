package dictionary;

/**
 * A word edit: from is the old entry, to the new one; kind selects delete or insert.
 */
public final class IndexChange {
    public final WordEntry from;
    public final WordEntry to;
    
    public int kind; // DELETE or INSERT
    
    static final int DELETE=2;
    static final int INSERT=1;

    public IndexChange(IndexChange object) {
        this.from=new WordEntry(object.from);
        this.to=new WordEntry(object.to);
        this.kind=object.kind;
    }

    /**
     * The primary index is keyed by the source entry, the secondary by the target entry.
     */
    public final IndexKey keyFor(boolean primary) {
        return primary ? new IndexKey(DictionaryUtils.normalizeWord(from.word), from) : new IndexKey(DictionaryUtils.normalizeWord(to.word), to);
    }

    public IndexChange(WordEntry from, WordEntry to, int myOperation) {
        this.from=new WordEntry(from);
        this.to=new WordEntry(to);
        this.kind=myOperation;
    }

    public IndexChange(String word, String translation, String note, String wordNew, String translationNew, String noteNew, int myOperation) {
        this.from=new WordEntry(word, translation, note);
        this.to=new WordEntry(wordNew, translationNew, noteNew);
        this.kind=myOperation;
    }

}
