/*
 * Shows an alert dialog where the user types a new key and its translation, each with an article
 * spinner, and the "isPrimary" argument decides which language each field and spinner use.
 * onCreateDialog runs first: it stores isPrimary, fills the hints and spinners and starts
 * IndexCache loading. onResume then puts a PairDialogClickListener of type 0 on the OK button.
 * That listener reads the fields, spinners and isPrimary to build and save the pair. Because the
 * handler sits on the button itself, OK no longer closes the dialog on its own, and the listener
 * decides when to dismiss.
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

public class AddPairDialogFragment extends ArticleDialogFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * True when the key is in the primary language and the translation in the secondary one. It is
     * read from the arguments in onCreateDialog, and PairDialogClickListener uses it to pick
     * article codes.
     */
    public boolean isPrimary;

    @Override
    public final void onResume() {
        super.onResume();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) getDialog();
        if (dialog != null) {
            // Set here because an AlertDialog's buttons exist only once it is shown. A listener
            // placed on the button replaces the default one that would dismiss, so an invalid
            // entry can leave the dialog open.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new PairDialogClickListener(this, 0));
            EditText keyText = (EditText) dialog.findViewById(R.id.add_pair_dialog_key);
            if (keyText != null) {
                keyText.post(new FocusRunnable(keyText, 0));
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.isPrimary = requireArguments().getBoolean("isPrimary");
        View view = requireActivity().getLayoutInflater().inflate(R.layout.add_pair_dialog2, null);
        TextView keyHint = (TextView) view.findViewById(R.id.add_pair_dialog_key_hint);
        TextView translationHint = (TextView) view.findViewById(R.id.add_pair_dialog_translation_hint);
        boolean isPrimary = this.isPrimary;
        // Example: with isPrimary true the key hint ends in the primary language name in
        // parentheses, and the translation hint ends in the secondary one.
        int keyLanguage = isPrimary ? R.string.primary_language : R.string.secondary_language;
        int translationLanguage = !isPrimary ? R.string.primary_language : R.string.secondary_language;
        String keyHintText = getResources().getString(R.string.add_pair_dialog_key_hint) + " (" + getResources().getString(keyLanguage) + ")";
        String translationHintText = getResources().getString(R.string.add_pair_dialog_translation_hint) + " (" + getResources().getString(translationLanguage) + ")";
        keyHint.setText(keyHintText);
        translationHint.setText(translationHintText);
        // getArticleCode maps a spinner position to the same index of primary_articles_codes or
        // secondary_articles_codes, so each article strings array must keep the order of its codes
        // array.
        List keyArticles = Arrays.asList(getResources().getStringArray(this.isPrimary ? R.array.primary_article_strings : R.array.secondary_article_strings));
        List translationArticles = Arrays.asList(getResources().getStringArray(!this.isPrimary ? R.array.primary_article_strings : R.array.secondary_article_strings));
        Spinner keySpinner = (Spinner) view.findViewById(R.id.add_pair_dialog_key_article);
        ArticleAdapter keyAdapter = new PronunciationSpinnerAdapter(requireContext(), keyArticles);
        keySpinner.setAdapter(keyAdapter);
        keySpinner.setSelection(0);
        // The article spinner is hidden when the language has only one article choice.
        keySpinner.setVisibility(keyAdapter.getCount() == 1 ? View.GONE : View.VISIBLE);
        Spinner translationSpinner = (Spinner) view.findViewById(R.id.add_pair_dialog_translation_article);
        ArticleAdapter translationAdapter = new PronunciationSpinnerAdapter(requireContext(), translationArticles);
        translationSpinner.setAdapter(translationAdapter);
        translationSpinner.setSelection(0);
        translationSpinner.setVisibility(translationAdapter.getCount() != 1 ? View.VISIBLE : View.GONE);
        // Counts down from 1, so the translation field is handled first and the key field last,
        // which leaves the focus request on the key field.
        for (int i = 1; i >= 0; i--) {
            EditText text = (EditText) view.findViewById(i == 0 ? R.id.add_pair_dialog_key : R.id.add_pair_dialog_translation);
            text.setText("");
            text.requestFocus();
            text.addTextChangedListener(new TextWatcherHandler(0, this));
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.add_pair_dialog_title));
        // This listener is replaced in onResume, so the OK handling there is the one that actually runs.
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogClickListener(0));
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogClickListener(1));
        builder.setOnDismissListener(new DialogDismissListener(0));
        IndexCache.getInstance(requireActivity().getApplicationContext()).startLoading();
        return builder.create();
    }
}
