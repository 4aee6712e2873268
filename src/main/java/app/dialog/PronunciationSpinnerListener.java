/*
 * Copies the pronunciation chosen in the spinner into the two fields, but only after the prefill
 * button has cleared ignoreSpinnerSelection. Positions outside the list change nothing. In every
 * case it then moves the caret to the end of whichever field has focus.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelnedor.dico_cze_eng.R;
import dictionary.WordEntry;

/**
 * Fills the pronunciation fields with the pronunciation selected in the spinner.
 */
public final class PronunciationSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final EditPronunciationDialogFragment dialogFragment;

	public PronunciationSpinnerListener(EditPronunciationDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Dialog dialog = dialogFragment.requireDialog();
		EditText p1 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);
		EditText p2 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_2);

		if (!dialogFragment.ignoreSpinnerSelection) {
			// Guards the list lookup against positions outside existingPronunciations.
			if (position >= 0 && position < dialogFragment.existingPronunciations.size()) {
				// update pronunciation fields
				WordEntry e = dialogFragment.existingPronunciations.get(position);
				p1.setText(e.pronunciation1);
				p2.setText(e.pronunciation2);
			}
		}

		// set the cursor at the end of the text
		if (p1.hasFocus())
			p1.setSelection(p1.getText().length());

		// Runs even when ignoreSpinnerSelection is true, so selection events still move the caret.
		if (p2.hasFocus())
			p2.setSelection(p2.getText().length());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
