package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import y0.o1_2;

public final class DrawContext {

	public final Canvas canvas;
	public final RecyclerView recyclerView;
	public final o1_2 viewHolder;
	public final int position;
	/**
	 * Text size, line limit and colours are fixed defaults; secondaryColor starts equal to
	 * textColor.
	 */
	public final float textSize = 14;
	public final int maxLines = 2;
	public final float density;
	public final int pixelPadding;
	public final Typeface typeface;
	public String searchText;
	public String label;
	public int textColor = Color.DKGRAY;
	public int secondaryColor = textColor;
	public final Typeface defaultTypeface = Typeface.SANS_SERIF;
	public int offsetX = 0;
	public int offsetY = 0;
	public int marginLeft = 0;
	public int marginTop = 0;

	public DrawContext(Canvas canvas, RecyclerView recyclerView, o1_2 viewHolder, float density, int position) {
		this.typeface = this.defaultTypeface;
		this.canvas = canvas;
		this.recyclerView = recyclerView;
		this.viewHolder = viewHolder;
		this.density = density;
		this.position = position;
		// A padding of 16 dp is converted to pixels, for example 32 at a density of 2.0.
		pixelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, recyclerView.getContext().getResources().getDisplayMetrics());
	}

}
