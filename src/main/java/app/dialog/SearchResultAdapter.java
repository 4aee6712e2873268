/*
 * RecyclerView adapter that shows each word of a WordIndex as a row, with the count and words
 * taken from the index. Each row's headword is turned into HTML coloured with the theme's two
 * pronunciation colours and rendered as spans. A second line holds the joined translations. Theme
 * colours, margins and the font size are resolved once in the constructor, and rows use list_item
 * views wrapped in ResultViewHolder.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;

import dictionary.DictionaryUtils;
import dictionary.WordIndex;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final String pronunciation1Hex;
	public final String pronunciation2Hex;
	public final WordIndex data;
	public final Typeface typeface;
	public final PositionListener listener;
	public final int listItemMargin;
	public final int listItemMarginLarge;
	public final int listItemFontSize;
	public int displayMode;

	public SearchResultAdapter(Context context, WordIndex data, int displayMode,
							   PositionListener listener) {
		this.data = data;
		// A new Typeface is loaded from assets for each adapter instance.
		this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed.ttf");
		this.displayMode = displayMode;
		this.listener = listener;
		Resources.Theme theme = context.getTheme();
		TypedValue val1 = new TypedValue();
		TypedValue val2 = new TypedValue();
		theme.resolveAttribute(R.attr.pronunciation1Color, val1, true);
		theme.resolveAttribute(R.attr.pronunciation2Color, val2, true);
		// val.data holds the resolved colour as an ARGB int, e.g. 0xFF336699 becomes "#ff336699".
		pronunciation1Hex = "#" + Integer.toHexString(val1.data);
		pronunciation2Hex = "#" + Integer.toHexString(val2.data);
		listItemMargin =
			(int) context.getResources().getDimension(R.dimen.listItemMargin);
		listItemMarginLarge =
			(int) context.getResources().getDimension(R.dimen.listItemMarginLarge);
		listItemFontSize = context.getResources().getInteger(R.integer.listItemFontSize);
	}

	@Override
	public int getItemCount() {
		return data.count();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from onCreateViewHolder, so it is always a ResultViewHolder.
		bindItem((ResultViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
									  .inflate(R.layout.list_item, parent, false);
		return new ResultViewHolder(this, view);
	}

	public Object getItem(int position) {
		return data.wordAt(position);
	}

	public void bindItem(ResultViewHolder holder, int position) {
		// getItem returns Object; the index's words are used here as Strings.
		String word = (String) getItem(position);
		String coloredWord = DictionaryUtils.headwordHtml(word, pronunciation1Hex,
																	pronunciation2Hex,
																	data.primary);

		final Spanned spanned;
		// FROM_HTML_MODE_LEGACY exists from API 24; older versions use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = Html.fromHtml(coloredWord, Html.FROM_HTML_MODE_LEGACY);
		} else {
			//noinspection deprecation
			spanned = Html.fromHtml(coloredWord);
		}

		holder.value1View.setText(spanned);
		// The translations are built with the opposite primary flag from the headword HTML.
		holder.value2View.setText(DictionaryUtils.joinTranslations(word, !data.primary));
	}
}
