package app.dialog;

import android.app.Dialog;

import com.pelnedor.dico_cze_eng.R;

import dictionary.DictionaryUtils;
import dictionary.IndexCache;
import dictionary.WordEntry;
import support.AlertDialogHost;

import java.util.ArrayList;

/**
 * Confirmation dialog for removing one context entry; the positive button is rewired after the
 * dialog exists so a click does not dismiss it by default.
 */
public class RemoveTranslationDialogFragment extends ArticleDialogFragment {

	public static final int NO_SELECTION = 0;

	public String entry;
	public boolean isPrimary;
	public int selectedIndex; // selected WordEntry index (in contextEntries)

	@Override
	public final void B() {
		C = true;
		AlertDialogHost dialog = (AlertDialogHost) f0;
		if (dialog != null) {
			// override the positive button's default behaviour
			dialog.getButton(-1).setOnClickListener(new PairDialogClickListener(this, 5));
		}
	}

	@Override
	public final Dialog S() {
		// retrieves arguments
		entry = L().getString("entry");
		isPrimary = L().getBoolean("isPrimary");
		selectedIndex = L().getInt("selectedIndex");

		androidx.appcompat.widget.y_2 p = DictionaryUtils.parseEntry(entry);

		// selectedIndex is 1-based and 0 (NO_SELECTION) means none, so an argument of 1 picks
		// contextEntries.get(0); 0 or anything past the list size throws.
		int index = selectedIndex - 1;
		ArrayList contextEntries = (ArrayList) p.c_3;
		if (contextEntries == null || index < 0 || index >= contextEntries.size())
			throw new RuntimeException("contextEntry cannot be empty.");

		// The word is shown without its article in the message, e.g. "... [word]".
		String w = DictionaryUtils.getWordWithoutArticle(((WordEntry) contextEntries.get(index)).word);

		androidx.fragment.app.l_2 builder = new androidx.fragment.app.l_2(K());
		builder.k(n().getString(
				R.string.remove_translation_dialog_title));
		builder.d(
				n().getString(
						R.string.remove_translation_dialog_message)
						+ " [" + w + "]");
		builder.j(n().getString(
				R.string.dialog_ok),
				new DialogButtonListener(20));
		builder.g(n().getString(
				R.string.dialog_cancel),
				new DialogButtonListener(21));
		builder.i(new DialogCallback(6));

		// load the index in the background
		IndexCache.getInstance(K().getApplicationContext()).startLoading();

		return builder.a();
	}
}
