/*
 * Confirmation dialog for removing an entry's key. It reads the entry and isPrimary from the
 * arguments, formats the headword for that side, and appends it in brackets to the message, with
 * OK and Cancel buttons. onResume replaces the positive button's default handling with a
 * PairDialogClickListener bound to this fragment. Creating the dialog also starts IndexCache
 * loading.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import dictionary.DictionaryUtils;
import dictionary.IndexCache;

public class RemoveKeyDialogFragment extends ArticleDialogFragment {

	public static final int defaultFlag = 0;
	public String entryKey;
	public boolean isPrimary;

	@Override
	public void onResume() {
		super.onResume();

		androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) getDialog();
		// getDialog returns null when the fragment has no dialog; the button is then left
		// unchanged.
		if (alertDialog != null) {
			Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new PairDialogClickListener(this, 4));
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		entryKey = requireArguments().getString("entry");
		isPrimary = requireArguments().getBoolean("isPrimary");

        String headword = DictionaryUtils.parseEntry(entryKey).headword.word;
        // The formatted headword is what the user sees, e.g. the message followed by "
        // [headword]".
        String newHeadword = DictionaryUtils.formatKeyword(headword, isPrimary);

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
		builder.setTitle(getResources().getString(com.pelnedor.dico_cze_eng.R.string.remove_key_dialog_title));
		builder.setMessage(getResources().getString(com.pelnedor.dico_cze_eng.R.string.remove_key_dialog_message)
				+ " [" + newHeadword + "]");
		builder.setPositiveButton(getResources().getString(com.pelnedor.dico_cze_eng.R.string.dialog_ok),
				new DialogClickListener(18));
		builder.setNegativeButton(getResources().getString(com.pelnedor.dico_cze_eng.R.string.dialog_cancel),
				new DialogClickListener(19));
		builder.setOnDismissListener(new DialogDismissListener(5));

		IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();

		return builder.create();
	}
}
