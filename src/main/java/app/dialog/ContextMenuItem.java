package app.dialog;

/**
 * One row of the entry context menu and the action icons it shows.
 */
public final class ContextMenuItem {
    public final int id;
    public final CharSequence label;
    public final boolean hasSearch;
    public final boolean hasEdit;
    public final boolean hasDelete;

    /**
     * The three flags say whether the row shows the search, edit and delete icons; addItem passes
     * all false.
     */
    public ContextMenuItem(int id, CharSequence label, boolean hasSearch, boolean hasEdit, boolean hasDelete) {
        this.id = id;
        this.label = label;
        this.hasSearch = hasSearch;
        this.hasEdit = hasEdit;
        this.hasDelete = hasDelete;
    }
}
