/*
 * Caches a spinner row's label; ArticleAdapter stores it as the view's tag.
 */
package app.dialog;

import android.widget.TextView;

public final class DropDownViewHolder {
	public TextView label;
}
