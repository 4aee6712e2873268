/*
 * Applies the outcome of a dictionary-edit dialog to the main activity. The runnable holds the
 * activity, the dialog's result Bundle and a result code, and run reopens the dictionaries and
 * rebuilds the list adapter. It then either puts the edited word into the search box or re-filters
 * by the current search text and scrolls to the edited row.
 */
package handlers;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.DICoActivity;

import dictionary.DictionaryUtils;

import exceptions.DictionaryLoadException;

import util.UiUtils;

/**
 * Runs on the main thread once both dictionary sides are rewritten: reopens them, rebuilds the
 * list, shows the edited word and hides the progress overlay.
 */
public final class DialogResultRunnable implements Runnable {
    public final DICoActivity activity;
    public final Bundle result;
    public final int resultCode;

    public DialogResultRunnable(DICoActivity activity, Bundle result, int resultCode) {
        this.activity = activity;
        this.result = result;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        DICoActivity a = activity;
        try {
            // If the load throws DictionaryLoadException, the list steps are skipped and only the
            // load-failure toast is shown.
            a.dictionaryController.loadDatabasesAsync();
            a.dictionaryController.setupAdapter(a.resultsList);
            if (result != null && result.getString("editedKey") != null) {
                // The article code is stripped, so "go#1" is entered as "go".
                a.searchInput.setText(DictionaryUtils.getWordWithoutArticle(result.getString("editedKey")));
            } else {
                a.updateBackground(a.searchInput.getText().toString());
                // -1 is used when there is no bundle or no index, which matches the "not opened
                // from a row" value of createArgs, and in that case no scroll happens.
                int editedIndex = result == null ? -1 : result.getInt("editedIndex", -1);
                if (editedIndex >= 0) {
                    ((LinearLayoutManager) a.resultsList.getLayoutManager()).scrollToPositionWithOffset(editedIndex, 0);
                }
            }
        } catch (DictionaryLoadException e) {
            Toast.makeText(a, R.string.dictionary_load_failed_toast, Toast.LENGTH_LONG).show();
        }
        // The overlay fades out after the catch, so it is hidden whether or not loading failed.
        UiUtils.fadeView(0f, View.GONE, a.progressOverlay);
        // Any nonzero code adds the update-failure toast, even after a successful reload.
        if (resultCode != 0) {
            Toast.makeText(a, R.string.dictionary_update_failed_toast, Toast.LENGTH_LONG).show();
        }
    }
}
