/*
 * Shows a dialog for editing the two pronunciations of a dictionary entry. onCreateDialog reads
 * the entry, the language side and the existing pronunciations from the arguments. It fills two
 * text fields from the parsed entry, labels a row of character buttons from a resource array and
 * lists the existing pronunciations in a spinner. onResume swaps the OK and prefill listeners for
 * PronunciationButtonListener instances. That listener and PronunciationSpinnerListener work on
 * the public fields set here. Creating the dialog also asks IndexCache to start loading.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnedor.dico_cze_eng.R;
import dictionary.DictionaryUtils;
import dictionary.IndexCache;
import dictionary.WordEntry;

import java.util.ArrayList;

public class EditPronunciationDialogFragment extends ArticleDialogFragment {

	public static final int NO_SELECTION = 0;
	/**
	 * The raw entry string from the arguments; it is parsed here and passed unchanged to
	 * EntryEditor when OK is pressed.
	 */
	public String entry;
	/**
	 * Selects the hint strings, the field visibility flags and the character set, and is passed on
	 * when saving.
	 */
	public boolean isPrimary;
	/**
	 * Backs both the spinner and the prefill button; the prefill button acts differently for one
	 * element and for several.
	 */
	public ArrayList<WordEntry> existingPronunciations;

	/**
	 * Starts true, so spinner selection events only move the caret. The prefill button sets it to
	 * false when there are several pronunciations, and only then does a selection copy text into
	 * the fields.
	 */
	public boolean ignoreSpinnerSelection = true;

	@Override
	public final void onResume() {
		super.onResume();

		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
		if (dialog != null) {

			/* Override the button behaviour:
			 * the dialog is not automatically dismissed when a button is clicked
			 * - dismisses itself only on clicking Cancel button.
			 */
			View okBtn = dialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			View prefillBtn = dialog
					.getButton(DialogInterface.BUTTON_NEUTRAL);
			// Code 0 runs the save path in PronunciationButtonListener and then dismisses.
			okBtn.setOnClickListener(
					new PronunciationButtonListener(this, 0));

			// Code 1 runs the prefill path, which never dismisses the dialog.
			prefillBtn.setOnClickListener(
					new PronunciationButtonListener(this, 1));

			{

				// set initial focus in the first pronunciation field
				EditText p1 = (EditText) dialog
						.findViewById(R.id.edit_pronunciation_dialog_pronunciation_1);

				if (p1 != null) {
					// Posting defers the runnable to a later pass of the UI thread's queue, after
					// the dialog's views are attached.
					p1.post(new FocusRunnable(p1, 3));
				}
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// retrieves arguments
		entry = requireArguments().getString("entry");
		isPrimary = requireArguments().getBoolean("isPrimary");
		existingPronunciations = requireArguments()
				.getParcelableArrayList("existingPronunciations");

		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.edit_pronunciation_dialog2, null);

		// Missing pronunciations become empty strings, so setText and length() below never receive
		// null.
		WordEntry w = DictionaryUtils.parseWordEntry(entry);
		String pronunciation1 = w.pronunciation1 != null ? w.pronunciation1 : "";
		String pronunciation2 = w.pronunciation2 != null ? w.pronunciation2 : "";
		String[] pronunciations = {pronunciation1, pronunciation2};

		// set right text (hint)
		for (int i = pronunciations.length - 1; i >= 0; i--) {
			EditText pt;
			TextView hintView = view.findViewById(i == 0
							? R.id.edit_pronunciation_dialog_pronunciation_1_hint
							: R.id.edit_pronunciation_dialog_pronunciation_2_hint);

			hintView.setText(i == 0
					? isPrimary ? R.string.edit_pronunciation_dialog_primary_pronunciation_1_hint
					: R.string.edit_pronunciation_dialog_secondary_pronunciation_1_hint
					: isPrimary ? R.string.edit_pronunciation_dialog_primary_pronunciation_2_hint
					: R.string.edit_pronunciation_dialog_secondary_pronunciation_2_hint);

			// Index 0 maps to field 1 and index 1 to field 2; the same mapping picks the hint view
			// above.
			pt = view.findViewById(i == 0
					? R.id.edit_pronunciation_dialog_pronunciation_1
					: R.id.edit_pronunciation_dialog_pronunciation_2);

			pt.setText(pronunciations[i]);
			// Puts the caret after the existing text.
			pt.setSelection(pronunciations[i].length());
			// The loop runs from index 1 down to 0, so field 1 is the last to request focus and
			// keeps it.
			pt.requestFocus();

			pt.addTextChangedListener(new TextWatcherHandler(4, this));

			// One resource flag per field and side decides whether that field and its hint are
			// shown. For example, index 1 of a secondary entry reads is_secondary_pronunciation2.
			boolean needsPronunciation1 = getResources().getBoolean(
					i == 0
							? isPrimary ?
							R.bool.is_primary_pronunciation1
							: R.bool.is_secondary_pronunciation1
							: isPrimary ?
							R.bool.is_primary_pronunciation2
							: R.bool.is_secondary_pronunciation2);

			hintView.setVisibility(needsPronunciation1 ? View.VISIBLE : View.GONE);
			pt.setVisibility(needsPronunciation1 ? View.VISIBLE : View.GONE);
		}

		Button pronunciationButton;
		// All character buttons share one listener; code 2 falls to the insertion branch of
		// PronunciationButtonListener.
		View.OnClickListener charButtonListener = new PronunciationButtonListener(this, 2);

		String[] data = getResources()
				.getStringArray(
						isPrimary ? R.array.primary_pronunciation_chars
								: R.array.secondary_pronunciation_chars);

		// assign the pronunciation characters to the buttons
		int buttonCount = getResources().getInteger(R.integer.pronunciation_button_count);
		// Only buttons 1 to 20 have ids, so any higher count gives id 0 and is skipped below.
		for (int i = 1; i <= buttonCount; i++) {
			int id = 0;
			switch (i) {
				case 1:
					id = R.id.pronunciationButton1;
					break;
				case 2:
					id = R.id.pronunciationButton2;
					break;
				case 3:
					id = R.id.pronunciationButton3;
					break;
				case 4:
					id = R.id.pronunciationButton4;
					break;
				case 5:
					id = R.id.pronunciationButton5;
					break;
				case 6:
					id = R.id.pronunciationButton6;
					break;
				case 7:
					id = R.id.pronunciationButton7;
					break;
				case 8:
					id = R.id.pronunciationButton8;
					break;
				case 9:
					id = R.id.pronunciationButton9;
					break;
				case 10:
					id = R.id.pronunciationButton10;
					break;
				case 11:
					id = R.id.pronunciationButton11;
					break;
				case 12:
					id = R.id.pronunciationButton12;
					break;
				case 13:
					id = R.id.pronunciationButton13;
					break;
				case 14:
					id = R.id.pronunciationButton14;
					break;
				case 15:
					id = R.id.pronunciationButton15;
					break;
				case 16:
					id = R.id.pronunciationButton16;
					break;
				case 17:
					id = R.id.pronunciationButton17;
					break;
				case 18:
					id = R.id.pronunciationButton18;
					break;
				case 19:
					id = R.id.pronunciationButton19;
					break;
				case 20:
					id = R.id.pronunciationButton20;
					break;
				default:
					break;
			}

			if (id == 0)
				continue;

			pronunciationButton = view.findViewById(id);
			// Button i shows data[i-1]. With 12 buttons and 9 characters, buttons 10 to 12 are
			// hidden.
			if (i - 1 < data.length) {
				pronunciationButton.setOnClickListener(charButtonListener);
				pronunciationButton.setText(data[i - 1]);
				pronunciationButton.setVisibility(View.VISIBLE);
			} else {
				pronunciationButton.setVisibility(View.GONE);
			}
		}

		Spinner spinner = view.findViewById(R.id.edit_pronunciation_dialog_pronunciation_spinner);
		PronunciationSpinnerAdapter adapter = new PronunciationSpinnerAdapter(requireContext(), existingPronunciations);
		spinner.setAdapter(adapter);

		// The listener fills the fields only after the prefill button has cleared
		// ignoreSpinnerSelection.
		spinner.setOnItemSelectedListener(new PronunciationSpinnerListener(this));

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());

		builder.setView(view);
		builder.setTitle(getResources().getString(
				R.string.edit_pronunciation_dialog_title));
		// This positive listener is replaced in onResume; the negative listener below stays in
		// place.
		builder.setPositiveButton(getResources().getString(
				R.string.dialog_ok),
				new DialogClickListener(10));
		builder.setNegativeButton(getResources().getString(
				R.string.dialog_cancel),
				new DialogClickListener(11));

		// neutral "prefill existing" button
		builder.setNeutralButton(getResources().getString(R.string.edit_pronunciation_dialog_prefill_existing), new DialogClickListener(12));
		builder.setOnDismissListener(new DialogDismissListener(3));

		// load the index in the background
		IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();

		return builder.create();
	}
}
