/*
 * Holds the two text views and the icon of one modification row. Each view is styled once, from
 * the adapter's shared settings, when the holder is created. Text uses the adapter's typeface at
 * fontSize plus fontSizeDelta sp. The gap between the two texts is the large margin whenever the
 * delta is positive.
 */
package app.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

public final class ModItemViewHolder extends RecyclerView.ViewHolder
{
    public final TextView valueView1;
    public final TextView valueView2;
    public final ImageView iconView;

    public ModItemViewHolder(final ModListAdapter adapter, final View view)
    {
        super(view);

        this.valueView1 = view.findViewById(R.id.mod_list_value1);
        this.valueView1.setTypeface(adapter.typeface);
        this.valueView2 = view.findViewById(R.id.mod_list_value2);
        this.valueView2.setTypeface(adapter.typeface);
        this.iconView = view.findViewById(R.id.mod_list_icon);
        // For example, fontSize 16 and fontSizeDelta 2 give 18 sp.
        this.valueView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.fontSize + adapter.fontSizeDelta);
        this.valueView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.fontSize + adapter.fontSizeDelta);

        // The cast requires both views to sit in a LinearLayoutCompat parent; any other parent
        // throws ClassCastException here.
        final LinearLayout.LayoutParams param1 = (LinearLayoutCompat.LayoutParams) this.valueView1.getLayoutParams();
        final LinearLayout.LayoutParams param2 = (LinearLayoutCompat.LayoutParams) this.valueView2.getLayoutParams();
        // The margin goes on the first view's bottom and the second view's top, so the space
        // between them is twice this value.
        final int margin = adapter.fontSizeDelta > 0 ? adapter.marginLarge : adapter.marginSmall;
        param1.bottomMargin = margin;
        param2.topMargin = margin;
        // Setting the params again makes the view lay out with the new margins.
        this.valueView1.setLayoutParams(param1);
        this.valueView2.setLayoutParams(param2);
    }
}
