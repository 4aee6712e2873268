/*
 * Holds what is needed to paint one swiped RecyclerView row and paints the strip the swipe
 * uncovers. It is built from the canvas, RecyclerView, view holder, horizontal offset dX and
 * action state. Colour, icon, text and text colour are set per side through the setters, and
 * draw() is then called.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class DrawContext {

	public final Canvas canvas;
	public final RecyclerView recyclerView;
	public final RecyclerView.ViewHolder viewHolder;
	public final int actionState;
	public final float textSize = 14;
	public final int maxLines = 2;
	public final float dX;
	public final int pixelPadding;
	public final Typeface typeface;
	public String searchText;
	public String label;
	public int textColor = Color.DKGRAY;
	/**
	 * Takes textColor's initial value when the object is built; later changes to textColor do not
	 * carry over.
	 */
	public int secondaryColor = textColor;
	public final Typeface defaultTypeface = Typeface.SANS_SERIF;
	public int offsetX = 0;
	public int offsetY = 0;
	public int marginLeft = 0;
	public int marginTop = 0;

	public DrawContext(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
		// Field initializers run before the constructor body, so defaultTypeface already holds
		// SANS_SERIF here.
		this.typeface = this.defaultTypeface;
		this.canvas = canvas;
		this.recyclerView = recyclerView;
		this.viewHolder = viewHolder;
		this.dX = dX;
		this.actionState = actionState;
		// 16dp converted with the display density, e.g. 32 px at density 2.0. It sets the icon's
		// inset from the edge, the gap between icon and text, and the smallest |dX| at which the
		// icon appears.
		pixelPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, recyclerView.getContext().getResources().getDisplayMetrics());
	}

	// Settings of each swipe side: left is used while dX < 0, right while dX > 0.
	public int leftBackground;
	public int rightBackground;
	public int leftIcon;
	public int rightIcon;
	public String leftText;
	public String rightText;
	public int leftTextColor;
	public int rightTextColor;

	public void setLeftBackground(int color) { leftBackground = color; }
	public void setRightBackground(int color) { rightBackground = color; }
	public void setLeftIcon(int drawableRes) { leftIcon = drawableRes; }
	public void setRightIcon(int drawableRes) { rightIcon = drawableRes; }
	public void setLeftText(String text) { leftText = text; }
	public void setRightText(String text) { rightText = text; }
	public void setLeftTextColor(int color) { leftTextColor = color; }
	public void setRightTextColor(int color) { rightTextColor = color; }

	/**
	 * Paints the uncovered part of the row: the side's colour, its icon
	 * pixelPadding in from the edge, vertically centred, and its text after the icon.
	 */
	public void draw() {
		// Only swipes paint; a drag, or a row at rest with dX 0, leaves the canvas untouched.
		if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0) return;
		android.view.View item = viewHolder.itemView;
		boolean right = dX > 0;
		// Example: a row spanning 0..1000 swiped left by dX -300 clips to 700..1000; swiped right
		// by 300 it clips to 0..300.
		int left = right ? item.getLeft() : item.getRight() + (int) dX;
		int end = right ? item.getLeft() + (int) dX : item.getRight();
		// save and restore around clipRect keep the colour fill inside the strip without changing
		// the clip for later drawing.
		canvas.save();
		canvas.clipRect(left, item.getTop(), end, item.getBottom());
		canvas.drawColor(right ? rightBackground : leftBackground);
		// With |dX| no larger than pixelPadding only the colour shows, since the inset icon would
		// not fit yet.
		if (Math.abs(dX) > pixelPadding) {
			Drawable icon = ContextCompat.getDrawable(recyclerView.getContext(), right ? rightIcon : leftIcon);
			int top = item.getTop() + (item.getHeight() - icon.getIntrinsicHeight()) / 2;
			int iconLeft = right ? item.getLeft() + pixelPadding : item.getRight() - pixelPadding - icon.getIntrinsicWidth();
			icon.setBounds(iconLeft, top, iconLeft + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
			icon.draw(canvas);
			String text = right ? rightText : leftText;
			if (text != null) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(right ? rightTextColor : leftTextColor);
				paint.setTypeface(typeface);
				paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, recyclerView.getContext().getResources().getDisplayMetrics()));
				// ascent is negative, so subtracting half of descent plus ascent puts the text's
				// vertical centre on the row's centre.
				float baseline = item.getTop() + item.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
				if (right) {
					canvas.drawText(text, iconLeft + icon.getIntrinsicWidth() + pixelPadding, baseline, paint);
				} else {
					// On the left side the text is measured so that it ends pixelPadding before
					// the icon.
					canvas.drawText(text, iconLeft - pixelPadding - paint.measureText(text), baseline, paint);
				}
			}
		}
		canvas.restore();
	}

}
