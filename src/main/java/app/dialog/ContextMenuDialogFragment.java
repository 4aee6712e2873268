/*
 * Builds the long-press menu dialog for one dictionary entry, read from the "entry" and
 * "isPrimary" arguments. Fixed actions get negative ids (-1 to -5) and translations get 1 to n, so
 * a click handler can tell them apart by sign. The hosting context must implement
 * IconContextMenuOnClickListener. onAttach captures it, and onCreateDialog hands it and the
 * arguments to the menu, whose adapter feeds an AlertDialog. onStart then widens the window to
 * full width in portrait.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelnedor.dico_cze_eng.R;

import dictionary.DictionaryUtils;
import dictionary.ParsedEntry;

import java.util.ArrayList;
import java.util.EnumSet;

import menu.IconContextMenu;

public class ContextMenuDialogFragment extends androidx.fragment.app.DialogFragment
{
    /**
     * Set in onAttach, which runs before onCreateDialog, so it is non-null when it is copied into
     * the menu.
     */
    public IconContextMenuOnClickListener listener;

    @Override
    @SuppressWarnings("deprecation")
    public void onStart()
    {
        super.onStart();
        // The window is widened to full width only in portrait, and only when getDialog() is not null;
        // landscape keeps the default width.
        if((getDialog() != null) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT))
        {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // copyFrom keeps every existing window attribute, so only the width changes.
            params.copyFrom(getDialog().getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireArguments throws IllegalStateException if the fragment was shown without an
        // arguments bundle.
        final String entryField = this.requireArguments().getString("entry");
        final boolean isPrimary = this.requireArguments().getBoolean("isPrimary");
        final AppPreferences preferences = AppPreferences.getInstance(this.requireActivity().getApplicationContext());

        IconContextMenu contextMenu = new IconContextMenu(7);

        final ParsedEntry entry = DictionaryUtils.parseEntry(entryField);
        final ArrayList<String> translations = DictionaryUtils.parseTranslations(entryField);

        // The history item appears only in history mode 3.
        if(preferences.getHistoryType() == 3)
            contextMenu.addItem(this.requireContext(), R.string.list_view_context_menu_store_to_history, -2);
        // Copy-all appears only when there are at least two translations; a single translation
        // gets no copy-all item.
        if(translations.size() > 1)
            contextMenu.addItem(this.requireContext(), R.string.list_view_context_menu_copy_all, -1);

        // The headword gets id -3 and allows remove and edit but not search, unlike the
        // translation entries.
        contextMenu.addEntry(DictionaryUtils.getWordWithoutArticle(entry.headword.word), -3, EnumSet.of(MenuAction.REMOVE, MenuAction.EDIT));

        // Ids follow list order. For example, three translations get ids 1, 2 and 3.
        int counter = 1;
        for(String translation : translations)
            contextMenu.addEntry(translation, counter++, EnumSet.of(MenuAction.SEARCH, MenuAction.REMOVE, MenuAction.EDIT));

        contextMenu.addItem(this.requireContext(), R.string.list_view_context_menu_edit_add_translation, -5);

        // Reads the pronunciation flags for whichever language side the entry belongs to.
        final boolean pronunciation1Enable = getResources().getBoolean(isPrimary ? R.bool.is_primary_pronunciation1 : R.bool.is_secondary_pronunciation1);
        final boolean pronunciation2Enable = getResources().getBoolean(isPrimary ? R.bool.is_primary_pronunciation2 : R.bool.is_secondary_pronunciation2);
        if(pronunciation1Enable || pronunciation2Enable)
            contextMenu.addItem(this.requireContext(), R.string.list_view_context_menu_edit_pronunciation, -4);

        contextMenu.listener = this.listener;
        // Forwards the same bundle so the click handler can read the entry and side.
        contextMenu.arguments = this.getArguments();

        final Context context = this.getContext();
        final String title = this.getResources().getString(R.string.list_view_context_menu_title);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setAdapter(contextMenu.adapter, new ContextMenuClickListener(1, contextMenu));
        return builder.create();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // Rethrows with a message naming the activity, so a host missing the interface fails
            // at attach time.
            this.listener = (IconContextMenuOnClickListener) context;
        }
        catch(final ClassCastException e)
        {
            throw new ClassCastException(this.requireActivity().toString() + " must implement IconContextMenuOnClickListener");
        }
    }
}
