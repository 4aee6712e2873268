package app.dialog;

import android.app.Dialog;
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

	public String entryKey;
	public boolean isPrimary;

	@Override
	public void B() {
		C = true;

		d.l_2 alertDialog = (d.l_2) f0;
		if (alertDialog != null) {
			Button positiveButton = alertDialog.j(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new PairDialogClickListener(this, 2));

			EditText keyEdit = (EditText) alertDialog.g(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_name);
			if (keyEdit != null) {
				// Focus is requested through a posted runnable, so it runs after the dialog view
				// is laid out.
				keyEdit.post(new FocusRunnable(keyEdit, 2));
			}
		}
	}

	@Override
	public Dialog S() {
		entryKey = L().getString("entry");
		isPrimary = L().getBoolean("isPrimary");

		LayoutInflater inflater = K().getLayoutInflater();
		View dialogView = inflater.inflate(com.pelnedor.dico_cze_eng.R.layout.edit_key_dialog2, null);

		// The article strings and codes arrays are expected to align by index, both chosen by
		// isPrimary.
		List<String> articleStrings = Arrays.asList(
				n().getStringArray(isPrimary ?
						com.pelnedor.dico_cze_eng.R.array.primary_article_strings :
						com.pelnedor.dico_cze_eng.R.array.secondary_article_strings));
		List<String> articleCodes = Arrays.asList(n().getStringArray(isPrimary ?
				com.pelnedor.dico_cze_eng.R.array.primary_articles_codes :
				com.pelnedor.dico_cze_eng.R.array.secondary_articles_codes));
		Spinner spinner = (Spinner) dialogView.findViewById(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_key_article);
		ArticleAdapter pronunciationAdapter = new PronunciationSpinnerAdapter(M(), articleStrings);
		spinner.setAdapter(pronunciationAdapter);
		// An entry with no articles makes the lookup throw, and the spinner falls back to the
		// first item; an unknown code gives -1 from indexOf.
		try {
			spinner.setSelection(articleCodes.indexOf(DictionaryUtils.extractArticles(DictionaryUtils.splitKey(entryKey)).get(0)));
		} catch (Exception e) {
			spinner.setSelection(0);
		}
		// The spinner is hidden when only one article option exists.
		spinner.setVisibility(pronunciationAdapter.getCount() == 1 ? View.GONE : View.VISIBLE);

		EditText keyEdit = (EditText) dialogView.findViewById(com.pelnedor.dico_cze_eng.R.id.edit_key_dialog_name);

		// The edit field starts with the headword without its article, and the cursor is placed at
		// the end.
		String strippedHeadword = DictionaryUtils.stripArticle(DictionaryUtils.lookupKey(entryKey).b);
		keyEdit.setText(strippedHeadword);
		keyEdit.setSelection(strippedHeadword.length());
		keyEdit.requestFocus();

		keyEdit.addTextChangedListener(new TextWatcherHandler(3, this));

		androidx.fragment.app.l_2 builder = new androidx.fragment.app.l_2(K());
		builder.l(dialogView);
		builder.k(n().getString(com.pelnedor.dico_cze_eng.R.string.edit_key_dialog_title));
		builder.j(n().getString(com.pelnedor.dico_cze_eng.R.string.dialog_ok),
				new DialogClickListener(7));
		builder.g(n().getString(com.pelnedor.dico_cze_eng.R.string.dialog_cancel),
				new DialogClickListener(8));
		builder.i(new DialogDismissListener(2));

		IndexCache.getInstance(K().getApplicationContext()).startLoading();

		return builder.a();
	}
}
