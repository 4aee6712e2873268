package app.dialog;

import android.app.Dialog;
import android.widget.Button;

import dictionary.DictionaryUtils;
import dictionary.IndexCache;
import dictionary.WordEntry;

public class RemoveKeyDialogFragment extends ArticleDialogFragment {

	public String entryKey;
	public boolean isPrimary;

	@Override
	public void B() {
		// The positive button's listener is replaced after the dialog is shown.
		C = true;

		d.l_2 alertDialog = (d.l_2) f0;
		if (alertDialog != null) {
			Button positiveButton = alertDialog.j(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new PairDialogClickListener(this, 4));
		}
	}

	@Override
	public Dialog S() {
		// The arguments must include "entry" and "isPrimary"; the message shows the headword label
		// in brackets.
		entryKey = L().getString("entry");
		isPrimary = L().getBoolean("isPrimary");

        String headword = ((WordEntry) DictionaryUtils.lookupEntry(entryKey).b).word;
        String newHeadword = DictionaryUtils.buildKeyLabel(headword, isPrimary);

		androidx.fragment.app.l_2 builder = new androidx.fragment.app.l_2(K());
		builder.k(n().getString(com.pelnedor.dico_cze_eng.R.string.remove_key_dialog_title));
		builder.d(n().getString(com.pelnedor.dico_cze_eng.R.string.remove_key_dialog_message)
				+ " [" + newHeadword + "]");
		builder.j(n().getString(com.pelnedor.dico_cze_eng.R.string.dialog_ok),
				new DialogClickListener(18));
		builder.g(n().getString(com.pelnedor.dico_cze_eng.R.string.dialog_cancel),
				new DialogClickListener(19));
		builder.i(new DialogDismissListener(5));

		// The index cache starts loading while the dialog is created, before the user confirms.
		IndexCache.getInstance(K().getApplicationContext()).startLoading();

		return builder.a();
	}
}
