/*
 * ViewModel holding pending and removed suggestion lists plus a changed flag; the constructor sets
 * none of them.
 */
package app.dialog;

import app.suggestions.SuggestionEntry;

import java.util.ArrayList;

public final class ListViewModel extends androidx.lifecycle.ViewModel
{
    public ArrayList<SuggestionEntry> pendingMods;
    public ArrayList<SuggestionEntry> removedMods;
    public boolean dataChanged;

    public ListViewModel()
    {
        super();
    }
}
