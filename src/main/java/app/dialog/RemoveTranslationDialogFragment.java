/*
 * Asks for confirmation before a translation is removed from an entry. onCreateDialog parses the
 * entry, picks the translation at the 1-based selectedIndex and puts its word, without article, in
 * brackets after the message text. It throws when the index is out of range. onResume replaces the
 * positive listener with PairDialogClickListener code 5 instead of the builder's code 20. Creating
 * the dialog also starts IndexCache loading.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.pelnedor.dico_cze_eng.R;

import dictionary.DictionaryUtils;
import dictionary.ParsedEntry;
import dictionary.IndexCache;
import dictionary.WordEntry;

import java.util.ArrayList;

public class RemoveTranslationDialogFragment extends ArticleDialogFragment {

	public static final int NO_SELECTION = 0;

	public String entry;
	public boolean isPrimary;
	public int selectedIndex; // selected WordEntry index (in contextEntries)

	@Override
	public final void onResume() {
		super.onResume();
		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
		if (dialog != null) {
			// override the positive button's default behaviour
			dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new PairDialogClickListener(this, 5));
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// retrieves arguments
		entry = requireArguments().getString("entry");
		isPrimary = requireArguments().getBoolean("isPrimary");
		selectedIndex = requireArguments().getInt("selectedIndex");

		ParsedEntry p = DictionaryUtils.parseEntry(entry);

		// selectedIndex is 1-based, so 1 names the first translation.
		int index = selectedIndex - 1;
		ArrayList<WordEntry> contextEntries = p.translations;
		// With 2 translations, selectedIndex 0 or 3 lands outside 0..1 and throws.
		if (contextEntries == null || index < 0 || index >= contextEntries.size())
			throw new RuntimeException("contextEntry cannot be empty.");

		String w = DictionaryUtils.getWordWithoutArticle(contextEntries.get(index).word);

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
		builder.setTitle(getResources().getString(
				R.string.remove_translation_dialog_title));
		builder.setMessage(
				getResources().getString(
						R.string.remove_translation_dialog_message)
						+ " [" + w + "]");
		// Replaced in onResume; the negative listener keeps code 21.
		builder.setPositiveButton(getResources().getString(
				R.string.dialog_ok),
				new DialogClickListener(20));
		builder.setNegativeButton(getResources().getString(
				R.string.dialog_cancel),
				new DialogClickListener(21));
		builder.setOnDismissListener(new DialogDismissListener(6));

		// load the index in the background
		IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();

		return builder.create();
	}
}
