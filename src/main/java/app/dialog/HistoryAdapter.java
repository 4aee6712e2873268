/*
 * Shows history items in the search result row layout. Each row renders the entry's headword as
 * HTML in the first text view and the joined translations of the opposite side in the second.
 */
package app.dialog;

import android.content.Context;
import android.text.Html;

import java.util.ArrayList;

import dictionary.DictionaryUtils;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reuses the parent's view holders and colours but takes its rows from the items list.
 */
public final class HistoryAdapter extends SearchResultAdapter {

    public final ArrayList items;

    public HistoryAdapter(
            Context context,
            ArrayList items,
            int fontSize,
            PositionListener positionListener
    ) {
        // The parent gets null data because count and items are served from this class's own list.
        super(context, null, fontSize, positionListener);
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final void bindItem(
            ResultViewHolder viewHolder,
            int index
    ) {
        HistoryItem historyItem = (HistoryItem) getItem(index);
        String entry = historyItem.text;

        // The item's main flag picks which side the headword is drawn from, and its negation picks
        // the side for the translations.
        boolean headerCheck = historyItem.main;
        String rawHtml = DictionaryUtils.headwordHtml(
                entry,
                pronunciation1Hex,
                pronunciation2Hex,
                headerCheck
        );

        viewHolder.value1View.setText(Html.fromHtml(rawHtml));

        // For example, an item saved with main true shows translations taken from the non-main
        // side.
        viewHolder.value2View.setText(DictionaryUtils.joinTranslations(entry, !headerCheck));
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {
        // The holder must be a ResultViewHolder, which the parent is expected to create.
        bindItem((ResultViewHolder) holder, position);
    }
}
