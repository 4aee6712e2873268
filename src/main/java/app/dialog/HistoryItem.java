/*
 * Immutable pair of a history entry's text and its main-language flag.
 */
package app.dialog;

public final class HistoryItem {

    public final String text;
    public final boolean main;

    public HistoryItem(String text, boolean main) {
        this.text = text;
        this.main = main;
    }
}
