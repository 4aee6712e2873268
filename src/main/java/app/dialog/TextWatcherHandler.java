/*
 * Normalizes an edited field's text through InputNormalizer after every change, whatever the kind.
 * Kind 2 also drives a DICoActivity's search box: it updates the background, restarts a timer that
 * records the search in history after a delay, and tracks the typed prefix so the query is
 * recorded once the box is emptied. The before and on-change callbacks do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnedor.dico_universal.DICoActivity;

import java.util.Timer;

import component.InputNormalizer;

public final class TextWatcherHandler implements TextWatcher {

    public final int kind;
    /**
     * Read only by kind 2, which casts it to DICoActivity.
     */
    public final Object owner;

    public TextWatcherHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                InputNormalizer.normalizeInput(editable);
                break;
            case 1:
                InputNormalizer.normalizeInput(editable);
                break;
            case 2: {
                // The query is captured before normalization, so history and prefix tracking use
                // the raw text while updateBackground gets the normalized text.
                String query = editable.toString();
                InputNormalizer.normalizeInput(editable);
                DICoActivity activity = (DICoActivity) owner;
                activity.updateBackground(editable.toString());
                DictionaryManager dict = activity.dictionaryController;
                HistoryStore history = dict.history;

                // Restart the delayed search that records the query in the history.
                if (history.isEnabled(0)) {
                    // A cancelled Timer cannot be scheduled again, so a new one replaces it; only
                    // the last edit within the delay gets a task.
                    Timer timer = dict.searchTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    dict.searchTimer = new Timer();
                    dict.searchText = query;
                    // If no word is found at the last position, no task is scheduled, though the
                    // old timer is still cancelled and replaced.
                    String word = dict.activeData.wordAt(dict.lastPosition);
                    if (word != null) {
                        // Each step of the delay setting adds half a second: setting 0 gives 500
                        // ms and setting 3 gives 2000 ms.
                        int delay = (history.prefs.getHistoryDelay() + 1) * 500;

                        SearchTask task = new SearchTask(
                                dict,
                                query,
                                word,
                                dict.isMainLanguage()
                        );

                        dict.searchTimer.schedule(
                                task,
                                delay
                        );
                    }
                }

                if (history.isEnabled(2)) {
                    if (!query.equals("")) {
                        // When the new text is a prefix of the stored query, as when backspacing
                        // from "house" to "hou", the longer query and its word are kept.
                        if (!dict.lastQuery.equals("") && dict.lastQuery.startsWith(query)) {
                            return;
                        }
                        dict.lastQuery = query;
                        dict.pendingWord = dict.activeData.wordAt(dict.lastPosition);
                        dict.pendingMainLanguage = dict.isMainLanguage();
                        return;
                    }

                    // Clearing the box records the stored query with its word and language, but
                    // only when it is at least 3 characters long.
                    if (!dict.lastQuery.equals("") && dict.lastQuery.length() > 2) {
                        history.recordSearch(dict.lastQuery, dict.pendingWord, dict.pendingMainLanguage);
                    }
                }

                // Reached only when the box is empty or prefix tracking is off, so the stored
                // query is reset; with tracking off this happens on every change.
                dict.lastQuery = "";
                break;
            }
            case 3:
                InputNormalizer.normalizeInput(editable);
                break;
            case 4:
                InputNormalizer.normalizeInput(editable);
                break;
            default:
                InputNormalizer.normalizeInput(editable);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(
            CharSequence charSequence,
            int start,
            int count,
            int after
    ) {
    }

    @Override
    public final void onTextChanged(
            CharSequence charSequence,
            int start,
            int before,
            int count
    ) {
    }
}
