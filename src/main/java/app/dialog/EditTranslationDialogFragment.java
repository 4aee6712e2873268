/*
 * Shows a dialog for editing one translation of a dictionary entry. onCreateDialog parses the
 * entry and picks the translation at the 1-based selectedIndex. It offers the other language's
 * articles in a spinner preset to the word's article, with the bare word in a text field. onResume
 * replaces the OK listener with a PairDialogClickListener and posts a focus runnable for the name
 * field. Creating the dialog also starts IndexCache loading.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnedor.dico_cze_eng.R;
import dictionary.DictionaryUtils;
import dictionary.ParsedEntry;
import dictionary.IndexCache;
import dictionary.WordEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTranslationDialogFragment extends ArticleDialogFragment {

	public static final int NO_SELECTION = 0;
	public String entry;
	public boolean isPrimary;
	public int selectedIndex; // selected WordEntry index (in contextEntries)

	@Override
	public final void onResume() {
		super.onResume();

		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
		if (dialog != null) {

			/* Override the button behavior:
			 * the dialog won't be automatically dismissed when a button is clicked.
			 */
			View okBtn = dialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			// Setting the listener directly on the button replaces the builder's listener set with
			// code 13.
			okBtn.setOnClickListener(
					new PairDialogClickListener(this, 3));

			// set focus in the name EditText
			EditText nameText = (EditText) dialog
					.findViewById(R.id.add_edit_translation_dialog_name);

			if (nameText != null) {
				nameText.post(new FocusRunnable(nameText, 4));
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// retrieves arguments
		entry = requireArguments().getString("entry");
		isPrimary = requireArguments().getBoolean("isPrimary");
		selectedIndex = requireArguments().getInt("selectedIndex");

		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.add_translation_dialog2, null);
		((TextView) view.findViewById(R.id.add_edit_translation_dialog_hint))
				.setText(R.string.edit_translation_dialog_hint);

		// get the lists of article names and article codes of the other language
		List<String> articleStrings = Arrays.asList(getResources()
				.getStringArray(!isPrimary ? R.array.primary_article_strings
						: R.array.secondary_article_strings));

		// Parallel to articleStrings: a code's position in this list is the spinner position of
		// the matching name. The negated isPrimary picks the other language, the one the
		// translation is written in.
		List<String> articleCodes = Arrays.asList(getResources()
				.getStringArray(!isPrimary ? R.array.primary_articles_codes
						: R.array.secondary_articles_codes));

		// get current word from selected WordEntry
		ParsedEntry p = DictionaryUtils.parseEntry(entry);

		// selectedIndex is 1-based, so 1 selects the first translation and 0 is rejected below.
		int index = selectedIndex - 1;
		ArrayList<WordEntry> contextEntries = p.translations;
		// With 3 translations, selectedIndex 4 gives index 3, which is not below 3, so an
		// exception is thrown.
		if (contextEntries == null || index < 0 || index >= contextEntries.size())
			throw new RuntimeException("contextEntry cannot be empty.");

		WordEntry cw = contextEntries.get(index);

		Spinner spinner = view.findViewById(R.id.add_edit_translation_dialog_translation_article);
		// The same adapter class used for pronunciations, here given the plain article names.
		ArticleAdapter adapter = new PronunciationSpinnerAdapter(requireContext(), articleStrings);
		spinner.setAdapter(adapter);

		try {
			// select the current article
			spinner.setSelection(articleCodes.indexOf(DictionaryUtils.getArticleCodes(cw.word).get(0)));
		} catch (Exception e) {
			// Reached when any step of the article lookup throws, such as when the word yields no
			// article code.
			spinner.setSelection(0); // default - set first
		}

		// With a single article there is nothing to choose, so the spinner is hidden.
		spinner.setVisibility(adapter.getCount() == 1 ? View.GONE : View.VISIBLE);

		// The field holds the bare word, because the article is chosen separately in the spinner.
		String word = DictionaryUtils.getWordWithoutArticle(cw.word);

		EditText nameText = view.findViewById(R.id.add_edit_translation_dialog_name);
		nameText.setText(word);
		nameText.setSelection(word.length());
		nameText.requestFocus();

		nameText.addTextChangedListener(new TextWatcherHandler(5, this));

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.edit_translation_dialog_title));
		builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
				new DialogClickListener(13));
		builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
				new DialogClickListener(14));
		builder.setOnDismissListener(new DialogDismissListener(4));

		// load the index in the background
		IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();

		return builder.create();
	}
}
