/*
 * Spinner adapter whose items are display strings. They are built either from a list of article
 * labels taken as they are, or from WordEntry pronunciations. Both constructors fill the inherited
 * items and inflater fields.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.pelnedor.dico_cze_eng.R;

import dictionary.WordEntry;

import java.util.ArrayList;
import java.util.List;

public final class PronunciationSpinnerAdapter extends ArticleAdapter {

    public PronunciationSpinnerAdapter(Context context, List<String> articles) {
        super(context);
        // Copied into a new list, so later changes to the caller's list do not reach the adapter.
        items=new ArrayList<>(articles);
        inflater=LayoutInflater.from(context);
    }

    /**
     * Each entry becomes "pronunciation1 / pronunciation2", and a null part is replaced by the
     * null-pronunciation string.
     */
    public PronunciationSpinnerAdapter(Context context, ArrayList<WordEntry> pronunciations) {
        super(context);
        Resources resources=context.getResources();
        ArrayList<String> strings=new ArrayList<>();
        // Example: pronunciation1 "a" with a null pronunciation2 gives "a / " followed by the
        // null_pronunciation string.
        for (WordEntry p: pronunciations)
            strings.add(new StringBuilder()
                                .append(p.pronunciation1==null?resources.getString(R.string.null_pronunciation):p.pronunciation1)
                                .append(" / ")
                                .append(p.pronunciation2==null?resources.getString(R.string.null_pronunciation):p.pronunciation2)
                                .toString());
        items=strings;
        inflater=LayoutInflater.from(context);
    }
}
