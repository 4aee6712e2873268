/*
 * Actions a context-menu touch can select; ContextMenuTouchListener stores one in touchedAction.
 */
package app.dialog;

public enum MenuAction {
    UNKNOWN,
    SEARCH,
    COPY,
    EDIT,
    REMOVE;

    private MenuAction() {
    }
}
