package app.dialog;

/**
 * Marks the activity that handles the entry context menu's choices.
 */
public interface IconContextMenuOnClickListener {
}
