package menu;

import android.content.Context;
import android.os.Bundle;

import app.dialog.ContextMenuAdapter;
import app.dialog.ContextMenuItem;
import app.dialog.IconContextMenuOnClickListener;
import app.dialog.MenuAction;

import java.util.EnumSet;

/**
 * The entry context menu: its rows, the part of a row touched last, the arguments of the entry
 * and the activity that handles the choice.
 */
public final class IconContextMenu {
    public final ContextMenuAdapter adapter;
    /**
     * Stays UNKNOWN until some part of a row is touched.
     */
    public MenuAction touchedAction = MenuAction.UNKNOWN;
    public Bundle arguments;
    public IconContextMenuOnClickListener listener;

    public IconContextMenu(int capacity) {
        adapter = new ContextMenuAdapter(this);
    }

    /**
     * A plain text row with all three icons off.
     */
    public void addItem(Context context, int label, int id) {
        adapter.items.add(new ContextMenuItem(id, context.getString(label), false, false, false));
    }

    /**
     * SEARCH, EDIT and REMOVE in the set turn on the matching icons; other members of the set do
     * not affect the flags.
     */
    public void addEntry(String label, int id, EnumSet<MenuAction> actions) {
        adapter.items.add(new ContextMenuItem(id, label, actions.contains(MenuAction.SEARCH),
                actions.contains(MenuAction.EDIT), actions.contains(MenuAction.REMOVE)));
    }
}
