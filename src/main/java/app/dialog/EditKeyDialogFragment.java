/*
 * Dialog for editing an entry's key. It reads the entry string and isPrimary from the arguments,
 * shows the headword without its article in a text field, and shows the article choice in a
 * spinner, inside an AlertDialog with OK and Cancel. onResume, which runs after onCreateDialog has
 * built the dialog, replaces the positive button's default handling with a PairDialogClickListener
 * and posts a focus request for the text field. Creating the dialog also starts IndexCache
 * loading.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import dictionary.DictionaryUtils;
import dictionary.IndexCache;

import java.util.Arrays;
import java.util.List;

public class EditKeyDialogFragment extends ArticleDialogFragment {

	public static final int defaultFlag = 0;
	public String entryKey;
	public boolean isPrimary;

	@Override
	public void onResume() {
		super.onResume();

		androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) getDialog();
		if (alertDialog != null) {
			// The positive button is looked up only in onResume, once the dialog exists; the new
			// listener stands in for the one given to the builder.
			Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new PairDialogClickListener(this, 2));

			EditText keyEdit = (EditText) alertDialog.findViewById(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_name);
			if (keyEdit != null) {
				// Posting queues the focus request on the view's message queue, so it runs after
				// the current pass instead of immediately.
				keyEdit.post(new FocusRunnable(keyEdit, 2));
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		entryKey = requireArguments().getString("entry");
		isPrimary = requireArguments().getBoolean("isPrimary");

		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View dialogView = inflater.inflate(com.pelnedor.dico_cze_eng.R.layout.edit_key_dialog2, null);

		// The index found in articleCodes selects a row of articleStrings, so both arrays for a
		// side must list articles in the same order.
		List<String> articleStrings = Arrays.asList(
				getResources().getStringArray(isPrimary ?
						com.pelnedor.dico_cze_eng.R.array.primary_article_strings :
						com.pelnedor.dico_cze_eng.R.array.secondary_article_strings));
		List<String> articleCodes = Arrays.asList(getResources().getStringArray(isPrimary ?
				com.pelnedor.dico_cze_eng.R.array.primary_articles_codes :
				com.pelnedor.dico_cze_eng.R.array.secondary_articles_codes));
		Spinner spinner = (Spinner) dialogView.findViewById(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_key_article);
		ArticleAdapter pronunciationAdapter = new PronunciationSpinnerAdapter(requireContext(), articleStrings);
		spinner.setAdapter(pronunciationAdapter);
		try {
			// Any exception while extracting the first article code falls back to the first row.
			spinner.setSelection(articleCodes.indexOf(DictionaryUtils.getArticleCodes(DictionaryUtils.extractKey(entryKey)).get(0)));
		} catch (Exception e) {
			spinner.setSelection(0);
		}
		// With only one article there is nothing to choose, so the spinner is hidden.
		spinner.setVisibility(pronunciationAdapter.getCount() == 1 ? View.GONE : View.VISIBLE);

		EditText keyEdit = (EditText) dialogView.findViewById(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_name);

		String strippedHeadword = DictionaryUtils.getWordWithoutArticle(DictionaryUtils.parseEntry(entryKey).headword.word);
		keyEdit.setText(strippedHeadword);
		// Places the cursor after the last character of the headword.
		keyEdit.setSelection(strippedHeadword.length());
		keyEdit.requestFocus();

		keyEdit.addTextChangedListener(new TextWatcherHandler(3, this));

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
		builder.setView(dialogView);
		builder.setTitle(getResources().getString(com.pelnedor.dico_cze_eng.R.string.edit_key_dialog_title));
		builder.setPositiveButton(getResources().getString(com.pelnedor.dico_cze_eng.R.string.dialog_ok),
				new DialogClickListener(7));
		builder.setNegativeButton(getResources().getString(com.pelnedor.dico_cze_eng.R.string.dialog_cancel),
				new DialogClickListener(8));
		builder.setOnDismissListener(new DialogDismissListener(2));

		IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();

		return builder.create();
	}
}
