/*
 * Supplies the rows of an IconContextMenu from a list of ContextMenuItem objects. Each row shows
 * the item's label and whichever search, edit and delete icons its flags turn on. Every label and
 * icon gets a ContextMenuTouchListener that records on the owning menu which action a press
 * started on.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnedor.dico_cze_eng.R;

import java.util.ArrayList;

import menu.IconContextMenu;

public final class ContextMenuAdapter extends BaseAdapter {

    public final IconContextMenu owner;
    /**
     * Raw list holding ContextMenuItem objects. It starts empty, and getItemId and getView cast
     * each element, so anything else in it throws ClassCastException.
     */
    public final ArrayList items;

    public ContextMenuAdapter(IconContextMenu owner) {
        super();
        this.items = new ArrayList<>();
        this.owner = owner;
    }

    @Override  // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override  // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override  // android.widget.Adapter
    public final long getItemId(int position) {
        return ((ContextMenuItem) this.getItem(position)).id;
    }

    @Override  // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        ContextMenuItem item = (ContextMenuItem) this.getItem(position);
        // Recycled rows are reused as they are. Visibility and listeners are set again below for
        // every position, so no state carries over from the previous item.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_context_menu_item, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.contextMenuTextView);
        textView.setText(item.label);
        textView.setOnTouchListener(new ContextMenuTouchListener(this, 0));
        ImageView searchView = (ImageView) view.findViewById(R.id.imageViewSearch);
        searchView.setVisibility(item.hasSearch ? View.VISIBLE : View.GONE);
        searchView.setOnTouchListener(new ContextMenuTouchListener(this, 1));
        ImageView editView = (ImageView) view.findViewById(R.id.imageViewEdit);
        editView.setVisibility(item.hasEdit ? View.VISIBLE : View.GONE);
        editView.setOnTouchListener(new ContextMenuTouchListener(this, 2));
        ImageView deleteView = (ImageView) view.findViewById(R.id.imageViewDelete);
        deleteView.setVisibility(item.hasDelete ? View.VISIBLE : View.GONE);
        deleteView.setOnTouchListener(new ContextMenuTouchListener(this, 3));
        return view;
    }
}
