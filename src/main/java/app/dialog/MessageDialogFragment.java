/*
 * Builds a non-cancelable AlertDialog with a title, a message and a single OK button. The click
 * goes to a ContextMenuClickListener holding this fragment, and setCancelable(false) on the
 * fragment keeps back presses and outside taps from closing it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

public class MessageDialogFragment extends androidx.fragment.app.DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
		builder.setTitle(getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_title));
		builder.setMessage(getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_message));
		// make the dialog non-cancelable
		setCancelable(false);
		builder.setPositiveButton(getResources().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_ok),
				new ContextMenuClickListener(3, this));
		return builder.create();
	}
}
