/*
 * Shows an alert dialog for adding one translation to an existing entry, named by the "entry"
 * argument, with an article spinner for the translation's language, which is the side opposite
 * "isPrimary". onCreateDialog stores both arguments and fills the view. onResume then replaces the
 * OK handling with a PairDialogClickListener of type 1, which reads the name field and spinner
 * from the dialog and passes entry and isPrimary to the edit. The dialog stays open after OK until
 * that listener dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnedor.dico_cze_eng.R;

import dictionary.IndexCache;

import java.util.Arrays;
import java.util.List;

public class AddTranslationDialogFragment extends ArticleDialogFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Entry text from the arguments, which PairDialogClickListener hands to
     * EntryEditor.addTranslation unchanged.
     */
    public String entry;
    public boolean isPrimary;

    @Override
    public final void onResume() {
        super.onResume();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
        if (dialog != null) {
            // The one-argument constructor selects dialog type 1, the add-translation branch.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new PairDialogClickListener(this));
            EditText nameText = (EditText) dialog.findViewById(R.id.add_edit_translation_dialog_name);
            if (nameText != null) {
                nameText.post(new FocusRunnable(nameText, 1));
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.entry = requireArguments().getString("entry");
        this.isPrimary = requireArguments().getBoolean("isPrimary");
        View view = requireActivity().getLayoutInflater().inflate(R.layout.add_translation_dialog2, null);
        ((TextView) view.findViewById(R.id.add_edit_translation_dialog_hint)).setText(R.string.add_translation_dialog_hint);
        // The translation is on the side opposite isPrimary, so with isPrimary true the secondary
        // article list is shown. This matches the !isPrimary codes lookup in
        // PairDialogClickListener.
        List articles = Arrays.asList(getResources().getStringArray(!this.isPrimary ? R.array.primary_article_strings : R.array.secondary_article_strings));
        Spinner spinner = (Spinner) view.findViewById(R.id.add_edit_translation_dialog_translation_article);
        ArticleAdapter adapter = new PronunciationSpinnerAdapter(requireContext(), articles);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        // Hidden when there is only one article to choose.
        spinner.setVisibility(adapter.getCount() == 1 ? View.GONE : View.VISIBLE);
        EditText nameText = (EditText) view.findViewById(R.id.add_edit_translation_dialog_name);
        nameText.setText("");
        nameText.requestFocus();
        nameText.addTextChangedListener(new TextWatcherHandler(1, this));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.add_translation_dialog_title));
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogClickListener(4));
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogClickListener(5));
        builder.setOnDismissListener(new DialogDismissListener(1));
        IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();
        return builder.create();
    }
}
