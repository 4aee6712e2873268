/*
 * Routes one dialog or menu click to one of four actions, picked by kind, each of which casts
 * target to a different type. Kind 0 clears the search history of a HistoryActivity and rebinds
 * its list. Kind 1 handles a choice from an entry's IconContextMenu for a DICoActivity: copying to
 * the clipboard, opening add, edit or remove dialogs, searching a translation in the other
 * language, or recording the entry in history. Kind 2 deletes suggestion rows with status 0 and
 * resets a ModActivity's view model, and any other kind finishes a MessageDialogFragment's
 * activity.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.DICoActivity;
import com.pelnedor.dico_universal.HistoryActivity;
import com.pelnedor.dico_universal.ModActivity;

import java.util.ArrayList;

import app.dictionary.SuggestionDatabase;
import menu.IconContextMenu;
import dictionary.DictionaryUtils;
import dictionary.WordIndex;

/**
 * Both fields are fixed at construction, and kind must match the runtime type of target, because
 * each branch casts target without checking and a mismatch throws ClassCastException.
 */
public final class ContextMenuClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 clears history, 1 handles the context menu, 2 clears suggestions, and any other value
     * closes a message dialog's activity.
     */
    public final int kind;
    public final Object target;

    public ContextMenuClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The button or item index i is used only by kind 1, where it is the position of the tapped
     * row in the menu's adapter.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                HistoryActivity activity = (HistoryActivity) target;
                HistoryStore history = activity.historyManager;
                // Writing historyLength as 0 empties the history without deleting any slot keys,
                // so getEntries returns an empty list; historyLastIndex is kept, so the next entry
                // goes into the slot after the old newest one.
                SharedPreferences.Editor editor = history.prefs.preferences.edit();
                editor.putString("historyLength", String.valueOf(0));
                editor.apply();
                // Clearing the remembered pair lets recordSearch store the same search again right
                // away instead of skipping it as a repeat.
                history.lastQuery = "";
                history.lastResult = "";
                ArrayList items = activity.historyManager.getEntries();
                // A new adapter over the now empty list replaces the old one, and the activity
                // doubles as its position listener.
                HistoryAdapter adapter = new HistoryAdapter(
                        activity,
                        items,
                        activity.prefs.getFontSize(),
                        activity
                );
                activity.recyclerView.setAdapter(adapter);
                break;
            }
            case 1: {
                IconContextMenu menuArgs = (IconContextMenu) target;
                ContextMenuItem menuItem = (ContextMenuItem) menuArgs.adapter.getItem(i);
                IconContextMenuOnClickListener listener = menuArgs.listener;

                // Without a listener nothing happens, and the listener is later cast to
                // DICoActivity, so only that activity may register here.
                if (listener == null)
                    return;

                int itemId = menuItem.id;
                MenuAction action = menuArgs.touchedAction;
                Bundle bundle = menuArgs.arguments;
                DICoActivity activity = (DICoActivity) listener;
                // Only menu id 2000 is handled; a menu with any other id does nothing on click.
                int menuId = bundle.getInt("menuId");
                if (menuId == 2000) {
                    String entry = bundle.getString("entry");
                    boolean isPrimary = bundle.getBoolean("isPrimary");
                    MenuAction removeTranslation = MenuAction.REMOVE;
                    MenuAction editTranslation = MenuAction.EDIT;
                    MenuAction copyTranslation = MenuAction.COPY;

                    // Negative ids are fixed actions on the whole entry, and positive ids are
                    // 1-based positions in the entry's translation list.
                    switch (itemId) {
                        case -5:
                            // The dialog gets the menu's own bundle as its arguments.
                            AddTranslationDialogFragment fragment = new AddTranslationDialogFragment();
                            fragment.setArguments(bundle);
                            fragment.show(activity.getSupportFragmentManager(), "AddTranslationDialogFragment");
                            break;
                        case -4:
                            // The pronunciation dialog needs every stored line whose key equals
                            // this entry's key, so they are collected from the sorted index around
                            // the found position.
                            String key = DictionaryUtils.extractKey(entry);

                            WordIndex index = activity.dictionaryController.activeData;
                            int position = index.find(key);

                            String normalizedKey = DictionaryUtils.normalizeKey(key);

                            // Collect the neighbouring entries that share the normalized key.
                            ArrayList<String> candidates = new ArrayList<>();
                            // The entry just before the match is taken without checking its
                            // normalized key; the exact-key filter below still drops it if it
                            // differs.
                            if (position > 0) {
                                candidates.add(index.wordAt(position - 1));
                            }
                            candidates.add(index.wordAt(position));

                            int count = index.count();
                            // Example: found at 5, entries 6 and 7 normalize to the same key and 8
                            // does not, so candidates are 4, 5, 6 and 7; the bound stops the walk
                            // at the last index.
                            while (position + 1 < count && normalizedKey.compareTo(
                                    DictionaryUtils.normalizeKey(
                                            index.wordAt(position + 1)
                                    )
                            ) == 0) {
                                position++;
                                candidates.add(index.wordAt(position));
                            }

                            ArrayList<String> matchingEntries = new ArrayList<>();
                            for (String line : candidates) {
                                // Matching uses the raw key, so lines that only agree after
                                // normalization are left out.
                                int keyCompare = DictionaryUtils.extractKey(line).compareTo(key);

                                if (keyCompare == 0) {
                                    matchingEntries.add(line);
                                }
                            }

                            ArrayList pronunciations = new ArrayList<>();
                            for (String line : matchingEntries) {
                                pronunciations.add(
                                        DictionaryUtils.parseWordEntry(line)
                                );
                            }

                            // This writes into the menu's shared arguments bundle, so the key
                            // stays there for later clicks on the same menu.
                            bundle.putParcelableArrayList("existingPronunciations", pronunciations);
                            EditPronunciationDialogFragment pronunciationDialog = new EditPronunciationDialogFragment();
                            pronunciationDialog.setArguments(bundle);
                            pronunciationDialog.show(activity.getSupportFragmentManager(), "EditPronunciationDialogFragment");
                            break;
                        case -3:
                            ArticleDialogFragment keyDialog = null;

                            // The touched action decides what the keyword row does: copy, edit or
                            // remove; any other action leaves this case without effect.
                            if (action == copyTranslation) {
                                // The keyword is formatted according to the entry's isPrimary flag
                                // before copying.
                                String keyword = DictionaryUtils.formatKeyword(DictionaryUtils.extractKey(entry), isPrimary);

                                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("Selected keyword", keyword));

                                Toast.makeText(
                                        activity.getApplicationContext(),
                                        activity.getResources().getString(
                                                R.string.list_view_context_menu_copy_toast
                                        ) + keyword,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            }

                            if (action == editTranslation) {
                                keyDialog = new EditKeyDialogFragment();
                                keyDialog.setArguments(bundle);
                                keyDialog.show(activity.getSupportFragmentManager(), "EditKeyDialogFragment");
                                break;
                            }

                            if (action == removeTranslation) {
                                keyDialog = new RemoveKeyDialogFragment();
                                keyDialog.setArguments(bundle);
                                keyDialog.show(activity.getSupportFragmentManager(), "RemoveKeyDialogFragment");
                                break;
                            }
                            break;
                        case -2:
                            // Mode 3 is enabled only when the configured history type is 3, so
                            // under any other type the tap records nothing.
                            HistoryStore history = activity.dictionaryController.history;
                            if (!history.isEnabled(3)) {
                                return;
                            }

                            // The entry is passed as both query and result, so tapping the same
                            // entry twice in a row stores it once.
                            history.recordSearch(entry, entry, activity.dictionaryController.isMainLanguage());
                            break;
                        // Copies all translations of the entry to the clipboard, using the side
                        // opposite its isPrimary flag.
                        case -1:
                            String translationText = DictionaryUtils.joinTranslations(entry, !isPrimary);
                            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText("All translations", translationText));
                            Toast.makeText(
                                    activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.list_view_context_menu_copy_toast) + translationText,
                                    Toast.LENGTH_SHORT
                            ).show();
                            break;
                        default:
                            try {
                                // A positive id picks translation itemId - 1 from the side
                                // opposite isPrimary; for example id 1 copies the first one.
                                if (itemId > 0 && action == copyTranslation) {
                                    // An id past the end of the list throws
                                    // IndexOutOfBoundsException, which the catch below prints and
                                    // otherwise ignores.
                                    String selectedTranslation = DictionaryUtils.getTranslations(entry, !isPrimary).get(itemId - 1);
                                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                            .setPrimaryClip(ClipData.newPlainText("Selected translation", selectedTranslation));
                                    Toast.makeText(
                                            activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.list_view_context_menu_copy_toast) + selectedTranslation,
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    break;
                                }

                                if (itemId > 0 && action == MenuAction.SEARCH) {
                                    // Search flips the language flag in preferences, reselects the
                                    // dictionaries, rebinds the results list to the new active
                                    // data and updates the icon, and only then puts the chosen
                                    // translation into the search field.
                                    ArrayList<String> dictionaryInfo = DictionaryUtils.parseTranslations(entry);
                                    DictionaryManager dictionaryController = activity.dictionaryController;
                                    RecyclerView resultsList = activity.resultsList;
                                    AppPreferences settings = dictionaryController.settings;
                                    boolean currentLanguage = settings.isMainLanguage();
                                    SharedPreferences.Editor editor = settings.preferences.edit();
                                    editor.putBoolean("mainLanguage", !currentLanguage);
                                    editor.apply();
                                    dictionaryController.selectDictionaries(!currentLanguage);
                                    resultsList.setAdapter(dictionaryController.createAdapter(resultsList.getContext(), dictionaryController.activeData));
                                    activity.updateLanguageIcon();
                                    String word = dictionaryInfo.get(itemId - 1);
                                    // An empty translation clears the field instead of setting
                                    // text; in both cases the cursor ends at the end of the text.
                                    if (word.equals("")) {
                                        TextKeyListener.clear(activity.searchInput.getText());
                                    } else {
                                        activity.searchInput.setText(word);
                                    }
                                    activity.searchInput.setSelection(word.length());
                                    break;
                                }

                                if (itemId > 0 && action == editTranslation) {
                                    // The stored index is the 1-based id, not itemId - 1.
                                    bundle.putInt("selectedIndex", itemId);
                                    ArticleDialogFragment editTranslationDialog = new EditTranslationDialogFragment();
                                    editTranslationDialog.setArguments(bundle);
                                    editTranslationDialog.show(activity.getSupportFragmentManager(), "EditTranslationDialogFragment");
                                    break;
                                }

                                if (itemId > 0 && action == removeTranslation) {
                                    bundle.putInt("selectedIndex", itemId);
                                    ArticleDialogFragment removeTranslationDialog = new RemoveTranslationDialogFragment();
                                    removeTranslationDialog.setArguments(bundle);
                                    removeTranslationDialog.show(activity.getSupportFragmentManager(), "RemoveTranslationDialogFragment");
                                    break;
                                }
                            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                                exception.printStackTrace();
                            }
                            break;
                    }
                }
                break;
            }
            case 2: {
                ModActivity activity = (ModActivity) target;
                // A new database helper is opened for each click and is used for both the query
                // and the delete.
                SuggestionDatabase database = new SuggestionDatabase(activity);
                // Rows whose status column is 0 are selected, turned into row ids and deleted.
                SuggestionDatabase.deleteEntries(
                        DictionaryUtils.toRowIds(database.query("status=?", new String[]{String.valueOf(0)}, null)),
                        database
                );
                ListViewModel modAdapter = activity.viewModel;
                // The model is marked changed and both mod lists cleared before reloadAdapter, so
                // the reload sees this reset state.
                modAdapter.dataChanged = true;
                modAdapter.pendingMods = null;
                modAdapter.removedMods = null;
                activity.reloadAdapter();
                break;
            }
            // Any other kind closes the host activity of a MessageDialogFragment target.
            default: {
                Fragment fragment = (MessageDialogFragment) target;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                fragment.requireActivity().finish();
                break;
            }
        }
    }
}
