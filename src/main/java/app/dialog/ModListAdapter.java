/*
 * Adapter for the list of suggested dictionary modifications. Each row shows the primary and
 * secondary word as HTML, with an add or remove icon chosen by the suggestion kind. The
 * constructor resolves the typeface, icons, margins, font size and pronunciation colours once, and
 * ModItemViewHolder reads them through its adapter reference. items is the displayed list.
 * removedItems is the caller's suggestions list, which receives rows swiped away elsewhere. Both
 * lists are kept by reference.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.suggestions.SuggestionEntry;

import com.pelnedor.dico_cze_eng.R;

import dictionary.DictionaryUtils;
import dictionary.WordEntry;

import java.util.ArrayList;

import enums.IntEnums;

public final class ModListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The live list behind getItemCount; any change to it must be followed by a matching notify
     * call so RecyclerView's count stays in step.
     */
    public final ArrayList<SuggestionEntry> items;
    public final ArrayList<SuggestionEntry> removedItems;

    public final Typeface typeface;

    public final int fontSize;
    public final int fontSizeDelta;

    public final Drawable addIcon;
    public final Drawable removeIcon;

    public final int marginSmall;
    public final int marginLarge;

    public final String pronunciation1Color;
    public final String pronunciation2Color;

    public ModListAdapter(final Context context, final ArrayList<SuggestionEntry> items, final ArrayList<SuggestionEntry> suggestions, final int fontSizeDelta)
    {
        super();
        this.items = items;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed.ttf");

        this.fontSizeDelta = fontSizeDelta;

        // Indices 0 and 1 follow the order of the attribute array. The TypedArray must be recycled
        // once both drawables are read.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {R.attr.ic_action_add, R.attr.ic_action_remove});
        this.addIcon = typedArray.getDrawable(0);
        this.removeIcon = typedArray.getDrawable(1);
        typedArray.recycle();

        // getDimension returns pixels, truncated to int here.
        this.marginSmall = (int) context.getResources().getDimension(R.dimen.listItemMargin);
        this.marginLarge = (int) context.getResources().getDimension(R.dimen.listItemMarginLarge);

        this.fontSize = context.getResources().getInteger(R.integer.listItemFontSize);

        final Resources.Theme theme = context.getTheme();
        final TypedValue resourceFirst = new TypedValue();
        final TypedValue resourceSecond = new TypedValue();

        theme.resolveAttribute(R.attr.pronunciation1Color, resourceFirst, true);
        theme.resolveAttribute(R.attr.pronunciation2Color, resourceSecond, true);

        // Colours become HTML hex strings; for example, opaque data 0xFF2196F3 gives "#ff2196f3".
        this.pronunciation1Color = "#" + Integer.toHexString(resourceFirst.data);
        this.pronunciation2Color = "#" + Integer.toHexString(resourceSecond.data);

        // Kept by reference, so anything added through the adapter also lands in the caller's
        // list.
        this.removedItems = suggestions;
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup view, final int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.mod_item, view, false);
        return new ModItemViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        final ModItemViewHolder holder = (ModItemViewHolder) viewHolder;

        final WordEntry primary = this.items.get(position).data.primary;
        // The boolean passed to toHtml is true for the primary side and false for the secondary
        // side.
        holder.valueView1.setText(Html.fromHtml(DictionaryUtils.toHtml(primary, true, this.pronunciation1Color, this.pronunciation2Color)));
        holder.valueView2.setText(Html.fromHtml(DictionaryUtils.toHtml(this.items.get(position).data.secondary, false, this.pronunciation1Color, this.pronunciation2Color)));

        // Ordinal 0 shows the add icon and 1 the remove icon. Any other ordinal leaves the icon
        // unchanged, so a recycled holder keeps its previous image.
        final int suggestionStatus = IntEnums.ordinal(this.items.get(position).data.kind);
        switch(suggestionStatus)
        {
            case 0:
                holder.iconView.setImageDrawable(this.addIcon);
                break;
            case 1:
                holder.iconView.setImageDrawable(this.removeIcon);
                break;
            default:
                break;
        }
    }
}
