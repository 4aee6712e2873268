/*
 * One row of the search result list. At creation it styles both text views from the
 * SearchResultAdapter's typeface, size and margins. It forwards taps and long presses on the row
 * to the adapter's PositionListener, with this holder's adapter position. The listener is read at
 * each event, so replacing it on the adapter also affects rows already created.
 */
package app.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

public final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    public final TextView value1View;
    public final TextView value2View;
    public final SearchResultAdapter adapter;

    public ResultViewHolder(final SearchResultAdapter adapter, final View view)
    {
        super(view);

        this.adapter = adapter;

        this.value1View = view.findViewById(R.id.list_value1);
        this.value1View.setTypeface(adapter.typeface);
        this.value2View = view.findViewById(R.id.list_value2);
        this.value2View.setTypeface(adapter.typeface);

        // The size is listItemFontSize plus displayMode sp, so displayMode acts as a size offset;
        // for example, 16 + 2 gives 18 sp.
        this.value1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.displayMode + adapter.listItemFontSize);
        this.value2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.listItemFontSize + adapter.displayMode);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        final LinearLayout.LayoutParams param1 = (LinearLayoutCompat.LayoutParams) this.value1View.getLayoutParams();
        final LinearLayout.LayoutParams param2 = (LinearLayoutCompat.LayoutParams) this.value2View.getLayoutParams();

        // Any positive displayMode selects the large margin; zero or negative selects the normal
        // one.
        final int margin = adapter.displayMode > 0 ? adapter.listItemMarginLarge : adapter.listItemMargin;

        param1.bottomMargin = margin;
        param2.topMargin = margin;
        this.value1View.setLayoutParams(param1);
        this.value2View.setLayoutParams(param2);
    }

    @Override
    public void onClick(final View view)
    {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or before layout; it is passed on unchanged.
        PositionListener l = this.adapter.listener;
        if(l != null)
            l.onSelect(this.getAdapterPosition());
    }

    @Override
    public boolean onLongClick(final View view)
    {
        PositionListener l = this.adapter.listener;
        // The long click is consumed only when onLongSelect returns true; without a listener it
        // is not consumed.
        if(l != null)
            return l.onLongSelect(this.getAdapterPosition());
        return false;
    }
}
