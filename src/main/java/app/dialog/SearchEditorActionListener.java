/*
 * Saves the search text to history when the user confirms the search field, if history mode 1 is
 * enabled. The text is paired with the word at the last list position and the language side. A
 * soft-keyboard Done arrives with a null event. A hardware Enter arrives with an event and is
 * handled only on key down, so its down and up do not record twice. It returns false in every
 * case, so the field's default action handling still runs.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelnedor.dico_universal.DICoActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    public final DICoActivity activity;

    public SearchEditorActionListener(final DICoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        // A null event means the action came from the soft keyboard.
        if(event == null)
        {
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                DictionaryManager dictionaryManager = this.activity.dictionaryController;
                final String input = this.activity.searchInput.getText().toString();
                final HistoryStore history = dictionaryManager.history;
                // Uses history mode 1, while the clear-on-touch path uses mode 2.
                if(history.isEnabled(1))
                    history.recordSearch(input, dictionaryManager.activeData.wordAt(dictionaryManager.lastPosition), dictionaryManager.isMainLanguage());
            }
        }
        else
        {
            // Newer Android reports a hardware Enter in a single-line field with the field's IME action.
            if((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) && (event.getAction() == KeyEvent.ACTION_DOWN))
            {
                DictionaryManager dictionaryManager = this.activity.dictionaryController;
                final String input = this.activity.searchInput.getText().toString();
                final HistoryStore history = dictionaryManager.history;
                if(history.isEnabled(1))
                    history.recordSearch(input, dictionaryManager.activeData.wordAt(dictionaryManager.lastPosition), dictionaryManager.isMainLanguage());
            }
        }
        // Returning false leaves the action to the default handling.
        return false;
    }
}
