package app.dialog;

import android.widget.AdapterView;
import android.widget.Spinner;

import com.pelnedor.dico_cze_eng.R;

public abstract class ArticleDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Returns null when there is no selection (INVALID_POSITION) or the position lies past the array
     * of codes, so applyArticle may receive a null article.
     */
    public final String getArticleCode(Spinner spinner, boolean isPrimary) {
        String[] articles = getResources().getStringArray(isPrimary ? R.array.primary_articles_codes : R.array.secondary_articles_codes);
        final int selection = spinner.getSelectedItemPosition();
        String article = null;
        if (selection != AdapterView.INVALID_POSITION && selection < articles.length) {
            article = articles[selection];
        }
        return article;
    }
}
