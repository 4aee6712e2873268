package app.dialog;

import android.app.Dialog;

public class MessageDialogFragment extends androidx.fragment.app.n_2 {

	@Override
	public Dialog S() {
		androidx.fragment.app.l_2 builder = new androidx.fragment.app.l_2(K());
		builder.k(n().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_title));
		builder.d(n().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_message));
		// make the dialog non-cancelable
		((d.h_2) builder.b).m = false;
		builder.j(n().getString(com.pelnedor.dico_cze_eng.R.string.pref_dialog_ok),
				new ContextMenuClickListener(3, this));
		return builder.a();
	}
}
