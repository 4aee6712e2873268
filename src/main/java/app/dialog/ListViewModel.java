package app.dialog;

import app.suggestions.SuggestionEntry;

import java.util.ArrayList;

/**
 * Holds the list entries, history and a pending flag; they start null and false.
 */
public final class ListViewModel extends androidx.lifecycle.r0_2
{
    public ArrayList<SuggestionEntry> entries;
    public ArrayList<SuggestionEntry> history;
    public boolean pending;

    public ListViewModel()
    {
        super();
    }
}
