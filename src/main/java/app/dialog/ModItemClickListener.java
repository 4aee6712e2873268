/*
 * Puts a previously removed SuggestionEntry back into ModActivity's list at its old position when
 * clicked, then tells the adapter about the insertion.
 */
package app.dialog;

import android.util.Log;
import android.view.View;

import app.suggestions.SuggestionEntry;

import com.pelnedor.dico_universal.ModActivity;

import java.util.ArrayList;

public final class ModItemClickListener implements View.OnClickListener {
    public final ModActivity owner;
    public final SuggestionEntry item;
    public final int position;

    public ModItemClickListener(ModActivity owner, SuggestionEntry item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View ignored) {
        final SuggestionEntry entry = item;
        final int pos = position;
        final ModActivity activity = owner;

        try {
            ModListAdapter state = activity.adapter;
            // pos must lie between 0 and the current item count. Otherwise add throws, the catch
            // logs it, and nothing is inserted or removed.
            state.items.add(pos, entry);
            ArrayList recent = state.removedItems;
            final int previousIndex = recent.size() - 1;
            // Compared by identity and only at the end: the entry is dropped from removedItems
            // only if it is that exact object and the latest one there.
            if (previousIndex >= 0 && recent.get(previousIndex) == entry) {
                recent.remove(previousIndex);
            }
            state.notifyItemInserted(pos);
        } catch (Exception e) {
            Log.e("ModActivity", e.toString());
        }
    }
}
