package app.dialog;

import android.app.Dialog;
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
    public boolean isPrimary;

    @Override
    public final void B() {
        C = true;
        d.l_2 dialog = (d.l_2) this.f0;
        if (dialog != null) {
            dialog.j(-1).setOnClickListener(new PairDialogClickListener(this, 0));
            EditText keyText = (EditText) dialog.g(R.id.add_pair_dialog_key);
            if (keyText != null) {
                keyText.post(new FocusRunnable(keyText, 0));
            }
        }
    }

    @Override
    public final Dialog S() {
        // The "isPrimary" argument decides which language is the key; the translation always uses
        // the other language.
        this.isPrimary = L().getBoolean("isPrimary");
        View view = K().getLayoutInflater().inflate(R.layout.add_pair_dialog2, null);
        TextView keyHint = (TextView) view.findViewById(R.id.add_pair_dialog_key_hint);
        TextView translationHint = (TextView) view.findViewById(R.id.add_pair_dialog_translation_hint);
        boolean isPrimary = this.isPrimary;
        int keyLanguage = isPrimary ? R.string.primary_language : R.string.secondary_language;
        int translationLanguage = !isPrimary ? R.string.primary_language : R.string.secondary_language;
        String keyHintText = n().getString(R.string.add_pair_dialog_key_hint) + " (" + n().getString(keyLanguage) + ")";
        String translationHintText = n().getString(R.string.add_pair_dialog_translation_hint) + " (" + n().getString(translationLanguage) + ")";
        keyHint.setText(keyHintText);
        translationHint.setText(translationHintText);
        List keyArticles = Arrays.asList(n().getStringArray(this.isPrimary ? R.array.primary_article_strings : R.array.secondary_article_strings));
        List translationArticles = Arrays.asList(n().getStringArray(!this.isPrimary ? R.array.primary_article_strings : R.array.secondary_article_strings));
        Spinner keySpinner = (Spinner) view.findViewById(R.id.add_pair_dialog_key_article);
        ArticleAdapter keyAdapter = new PronunciationSpinnerAdapter(M(), keyArticles);
        keySpinner.setAdapter(keyAdapter);
        keySpinner.setSelection(0);
        // The article spinner is hidden (8 is GONE) when the language has only one article choice.
        keySpinner.setVisibility(keyAdapter.getCount() == 1 ? 8 : 0);
        Spinner translationSpinner = (Spinner) view.findViewById(R.id.add_pair_dialog_translation_article);
        ArticleAdapter translationAdapter = new PronunciationSpinnerAdapter(M(), translationArticles);
        translationSpinner.setAdapter(translationAdapter);
        translationSpinner.setSelection(0);
        translationSpinner.setVisibility(translationAdapter.getCount() != 1 ? 0 : 8);
        // Runs from translation to key so the key field asks for focus last and ends up holding
        // it.
        for (int i = 1; i >= 0; i--) {
            EditText text = (EditText) view.findViewById(i == 0 ? R.id.add_pair_dialog_key : R.id.add_pair_dialog_translation);
            text.setText("");
            text.requestFocus();
            text.addTextChangedListener(new TextWatcherHandler(0, this));
        }

        androidx.fragment.app.l_2 builder = new androidx.fragment.app.l_2(K());
        builder.l(view);
        builder.k(n().getString(R.string.add_pair_dialog_title));
        // This listener is replaced in B, so the OK handling there is the one that actually runs.
        builder.j(n().getString(R.string.dialog_ok), new DialogClickListener(0));
        builder.g(n().getString(R.string.dialog_cancel), new DialogClickListener(1));
        builder.i(new DialogDismissListener(0));
        // Starts loading the index while the user is typing, so it is ready when the pair is
        // saved.
        IndexCache.getInstance(K().getApplicationContext()).startLoading();
        return builder.a();
    }
}
