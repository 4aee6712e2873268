/*
 * Immutable record of one suggested dictionary change. The word pair and the operation are packed
 * into an IndexChange, while the orders, comments, local row id and transaction id sit in their
 * own fields. One constructor takes each value separately; the other copies an imported
 * ExportImportSuggestion bean and marks the entry with row id -1.
 */
package app.suggestions;

import com.pelnedor.dico_universal.suggestions.ExportImportSuggestion;

import dictionary.IndexChange;

import enums.IntEnums;

/**
 * Suggestion entry.
 */
public final class SuggestionEntry {

    /**
     * Data (word, translation, etc.) of a suggestion (add + from + to).
     */
    public final IndexChange data;

    /**
     * Priorities.
     */
    public final int         primOrder;
    public final int         secOrder;
    /**
     * Comments.
     */
    public final String      primComment;
    public final String      secComment;

    /**
     * Local database entry's row id.
     * <code>-1</code> for an imported suggestion.
     */
    public final int         rowId;
    /**
     * Transaction id.
     */
    public final String      transaction;

    /**
     * Constructor.
     */
    public                   SuggestionEntry(
            final int    rowId,
            final String transaction,
            final String primLanguage,
            final String primPronunciation1,
            final String primPronunciation2,
            final String primComment,
            final int    primOrder,
            final String secLanguage,
            final String secPronunciation1,
            final String secPronunciation2,
            final String secComment,
            final int    secOrder,
            final int    addRemove
    ) {
        // Language texts, pronunciations and addRemove go into IndexChange with the primary side
        // first, so swapping the arguments silently swaps the sides.
        data = new IndexChange(primLanguage, primPronunciation1, primPronunciation2,
                secLanguage, secPronunciation1, secPronunciation2, addRemove);
        this.primOrder   = primOrder;
        this.secOrder    = secOrder;
        this.primComment = primComment;
        this.secComment  = secComment;
        this.rowId       = rowId;
        this.transaction = transaction;
    }

    /**
     * Constructor for an imported suggestion.
     *
     * @param suggestion Exported version of the suggestion, as bean.
     */
    public                   SuggestionEntry(final ExportImportSuggestion suggestion) {
        // The operation number indexes the array returned by IntEnums.values(3); a value outside
        // that array throws ArrayIndexOutOfBoundsException.
        data = new IndexChange(
                suggestion.getPrimLanguage(), suggestion.getPrimPronunciation1(), suggestion.getPrimPronunciation2(),
                suggestion.getSecLanguage(), suggestion.getSecPronunciation1(), suggestion.getSecPronunciation2(),
                IntEnums.values(3)
                        [suggestion.getOperation()]);
        this.primComment = suggestion.getPrimComment();
        this.secComment  = suggestion.getSecComment();
        this.primOrder   = suggestion.getPrimOrder();
        this.secOrder    = suggestion.getSecOrder();
        // -1 marks an entry that has no row in a local database.
        this.rowId       = -1;
        this.transaction = suggestion.getTransactionId();
    }
}
