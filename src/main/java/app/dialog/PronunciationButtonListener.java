/*
 * Handles three kinds of click for the pronunciation dialog, chosen by the which code. Code 0
 * normalizes both fields, builds new entries through EntryEditor, shows progress, inserts them
 * into SuggestionDatabase and starts a sync with the activity as callback, then dismisses. Code 1
 * fills the fields from the existing pronunciations or opens the spinner. Any other code inserts
 * the pressed button's text into the focused field.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.DICoActivity;
import editor.EntryEditor;
import dictionary.DictionaryUtils;
import dictionary.WordEntry;
import errors.DictionaryException;
import app.dictionary.SuggestionDatabase;

import java.util.ArrayList;

/**
 * Common listener for the OK button, the "prefill existing" button
 * and all pronunciation buttons.
 */
public final class PronunciationButtonListener implements View.OnClickListener {

	/**
	 * 0 means OK, 1 means prefill, and any other value means a character button.
	 */
	public final int which;
	public final EditPronunciationDialogFragment dialogFragment;

	public PronunciationButtonListener(EditPronunciationDialogFragment dialogFragment, int which) {
		this.which = which;
		this.dialogFragment = dialogFragment;
	}

	@Override
	public final void onClick(View v) {

		Dialog dialog;
		switch (which) {
			case 0:
				dialog = dialogFragment.requireDialog();
				EditText pronText1 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);
				EditText pronText2 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_2);

				if (pronText1 != null && pronText2 != null) {

					String pron1 = DictionaryUtils.normalizePronunciation(pronText1.getText()
							.toString());
					String pron2 = DictionaryUtils.normalizePronunciation(pronText2.getText()
							.toString());

					try {
						final ArrayList newEntries = EntryEditor.editPronunciation(
								dialogFragment.entry,
								pron1, pron2,
								dialogFragment.isPrimary);

						((DICoActivity) dialogFragment.requireActivity()).showProgress();
						// The sync below receives the context returned by this call, not
						// newEntries directly.
						ArrayList newContext =
								SuggestionDatabase.insertAndLoad(dialogFragment.getContext(), newEntries);

						// save all changes
						new SuggestionDatabase(26).startSync(
								dialogFragment.requireContext().getApplicationContext(),
								newContext,
								(DictionaryLoaderCallback) dialogFragment.requireActivity(), dialogFragment.requireArguments());

					} catch (DictionaryException e) {
					}
				}
				// Also reached after a DictionaryException or when a field is missing, so OK
				// always closes the dialog.
				dialog.dismiss();
				break;

			case 1:
				dialog = dialogFragment.requireDialog();

				// check spinner selection and pre-fill the text
				if (dialogFragment.existingPronunciations.size() == 1) {
					EditText p1 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);
					EditText p2 = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_2);
					WordEntry e = dialogFragment.existingPronunciations.get(0);
					p1.setText(e.pronunciation1);
					p2.setText(e.pronunciation2);

					if (p1.hasFocus())
						p1.setSelection(p1.getText()
								.length());

					if (p2.hasFocus())
						p2.setSelection(p2.getText()
								.length());

				} else if (dialogFragment.existingPronunciations.size() > 1) {
					// Lets PronunciationSpinnerListener copy the next selection into the fields.
					dialogFragment.ignoreSpinnerSelection = false;

					Spinner s = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_spinner);
					// Opens the spinner's list, so the user picks from several pronunciations.
					s.performClick();
				}
				break;

			default:
				// a pronunciation button was pressed
				// insert its value into the focused text
				if (v instanceof Button) {
					dialog = dialogFragment.requireDialog();
					String c = ((Button) v).getText().toString();
					EditText t = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_2);
					// Field 2 is used only while it has focus; in every other case the text goes
					// to field 1.
					if (!t.hasFocus())
						t = dialog.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);

					// getSelectionStart returns -1 when there is no cursor, so it is clamped to 0.
					// min and max order a reversed selection, so start 5 and end 2 replace the
					// characters 2..5.
					int start = Math.max(t.getSelectionStart(), 0);
					int end = Math.max(t.getSelectionEnd(), 0);
					t.getText().replace(Math.min(start, end),
							Math.max(start, end),
							c, 0, c.length());
				}
				break;
		}
	}
}
