package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter over items, which must be set before use; getCount throws while it is null.
 */
public abstract class ArticleAdapter extends SimpleAdapter {
	public LayoutInflater inflater;
	public ArrayList items;

	public ArticleAdapter(Context context) {
		// SimpleAdapter's data and mapping are unused because every accessor is overridden to read
		// items.
		super(context, null, 0, null, null);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are positions, so they are not stable across changes to items.
		return position;
	}

	/**
	 * The view used when the spinner is NOT clicked.
	 *
	 * @param position
	 *            - position of this item within the adapter's data
	 * @param convertView
	 *          - View to recycle, if not null
	 * @param parent
	 *          - ViewGroup to which the new View will be added
	 * @return The view used when the spinner is NOT clicked.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		DropDownViewHolder vh;

		if (v == null) {
			// convertView is null, we need to create new one
			v = inflater.inflate(android.R.layout.simple_spinner_item , parent, false);

			// create holder class to keep the reference to widgets
			vh = new DropDownViewHolder();
			vh.label = (TextView) v.findViewById(android.R.id.text1);
			// The holder is stored in the tag; a recycled view passed back must come from this
			// adapter.
			v.setTag(vh);

		} else {
			// convertView is filled, we take the existing one
			vh = (DropDownViewHolder) v.getTag();
		}

		// Each item must be a CharSequence or the cast fails.
		vh.label.setText((CharSequence) items.get(position));

		return v;
	}

	/**
	 * Return the view used when the spinner IS clicked. This is where the item
	 * layout should be customized for use within a drop-down menu.
	 *
	 * @param position
	 *            index of the item to populate the view with
	 * @param convertView
	 *            view to reuse if possible
	 * @param parent
	 *            parent that this view will be inserted into
	 * @return View corresponding to an item in the spinner when clicked
	 */
	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		// keep the reference to convert view
		View v = convertView;
		DropDownViewHolder vh;

		if (v == null) {
			// convertView is null, we need to create new one
			v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

			// create holder class to keep the reference to widgets
			vh = new DropDownViewHolder();
			vh.label = (TextView) v.findViewById(android.R.id.text1);

			// set the tag of the view to keep the reference
			v.setTag(vh);

		} else {
			// convertView is filled, we take the existing one
			vh = (DropDownViewHolder) v.getTag();
		}

		vh.label.setText((CharSequence) items.get(position));
		return v;
	}
}
