/*
 * Carries out the OK press of the dictionary edit dialogs, picked by dialogType: 0 add pair, 1 add
 * translation, 2 edit key, 3 edit translation, 4 remove key, and any other value remove
 * translation. Each branch reads its fragment's fields and dialog views and builds a list of index
 * changes. It then shows the activity's progress, stores the changes with
 * SuggestionDatabase.insertAndLoad, and passes the result to startSync on a new
 * SuggestionDatabase, with the activity as callback and a bundle naming what was edited. The host
 * activity must be both a DICoActivity and a DictionaryLoaderCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.dictionary.SuggestionDatabase;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.DICoActivity;

import dictionary.DictionaryUtils;
import dictionary.IndexChange;
import dictionary.WordEntry;
import editor.EntryEditor;
import errors.DictionaryException;
import errors.EntryNotFoundException;
import errors.InvalidKeyException;
import errors.InvalidTranslationException;

import java.util.ArrayList;

public final class PairDialogClickListener implements View.OnClickListener {

    // Selects which dialog's confirmation this listener handles
    public int dialogType;
    /**
     * Must be the subclass matching dialogType; each branch casts it, so a mismatch throws
     * ClassCastException.
     */
    public final ArticleDialogFragment fragment;

    /**
     * Fixes the type to 1, the add-translation branch.
     */
    public PairDialogClickListener(AddTranslationDialogFragment fragment) {
        this(fragment, 1);
    }

    public PairDialogClickListener(ArticleDialogFragment fragment, int dialogType) {
        this.dialogType = dialogType;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        ArticleDialogFragment fragment = this.fragment;
        // Every branch ends in return, so no case falls through to the next.
        switch (dialogType) {
            case 0: {
                AddPairDialogFragment addPairFragment = (AddPairDialogFragment) fragment;
                Dialog dialog = addPairFragment.requireDialog();
                // Views are looked up in the shown dialog, since they live in the dialog's custom
                // view rather than in a fragment view.
                EditText keyText = (EditText) dialog.findViewById(R.id.add_pair_dialog_key);
                EditText translationText = (EditText) dialog.findViewById(R.id.add_pair_dialog_translation);
                Spinner keyArticleSpinner = (Spinner) dialog.findViewById(R.id.add_pair_dialog_key_article);
                Spinner translationArticleSpinner = (Spinner) dialog.findViewById(R.id.add_pair_dialog_translation_article);
                // If a required view is missing, the dialog is closed without saving anything.
                if (keyText != null && keyArticleSpinner != null && translationArticleSpinner != null) {
                    // The key's article comes from the isPrimary side and the translation's from
                    // the opposite side, matching how onCreateDialog filled the two spinners.
                    // Either code may be null when nothing is selected.
                    String keyArticle = addPairFragment.getArticleCode(keyArticleSpinner, addPairFragment.isPrimary);
                    String translationArticle = addPairFragment.getArticleCode(translationArticleSpinner, !addPairFragment.isPrimary);
                    String key = DictionaryUtils.applyArticle(keyText.getText().toString(), keyArticle);
                    String translation = DictionaryUtils.applyArticle(translationText.getText().toString(), translationArticle);
                    androidx.appcompat.app.AlertDialog.Builder builder;
                    DialogClickListener listener;
                    try {
                        // addPair can throw before progress is shown, so an invalid key or
                        // translation leaves nothing stored and no progress showing.
                        ArrayList changes = EntryEditor.addPair(key, translation, addPairFragment.isPrimary);
                        ((DICoActivity) addPairFragment.requireActivity()).showProgress();
                        // The result of insertAndLoad, not the raw change list, is what startSync
                        // works on.
                        ArrayList entries = SuggestionDatabase.insertAndLoad(addPairFragment.requireContext(), changes);
                        SuggestionDatabase saver = new SuggestionDatabase(26);
                        Context applicationContext = addPairFragment.requireContext().getApplicationContext();
                        DictionaryLoaderCallback callback = (DictionaryLoaderCallback) addPairFragment.requireActivity();
                        Bundle bundle = new Bundle();
                        // The key, as combined with its article, goes to startSync under
                        // "editedKey".
                        bundle.putString("editedKey", key);
                        saver.startSync(applicationContext, entries, callback, bundle);
                        // Closed only on success; the return skips the alert code below.
                        dialog.dismiss();
                        return;
                    } catch (InvalidTranslationException e) {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(addPairFragment.requireActivity());
                        builder.setTitle(addPairFragment.getResources().getString(R.string.invalid_translation_dialog_title));
                        builder.setMessage(addPairFragment.getResources().getString(R.string.invalid_translation_dialog_message));
                        listener = new DialogClickListener(2);
                    } catch (InvalidKeyException e) {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(addPairFragment.requireActivity());
                        builder.setTitle(addPairFragment.getResources().getString(R.string.invalid_key_dialog_title));
                        builder.setMessage(addPairFragment.getResources().getString(R.string.invalid_key_dialog_message));
                        listener = new DialogClickListener(3);
                    }
                    // The alert opens over the still-open add dialog, so the typed text stays for
                    // correction.
                    builder.setPositiveButton(R.string.dialog_ok, listener);
                    builder.show();
                } else {
                    dialog.dismiss();
                }
                return;
            }
            case 1: {
                AddTranslationDialogFragment addTranslationFragment = (AddTranslationDialogFragment) fragment;
                Dialog dialog = addTranslationFragment.requireDialog();
                EditText nameText = (EditText) dialog.findViewById(R.id.add_edit_translation_dialog_name);
                Spinner articleSpinner = (Spinner) dialog.findViewById(R.id.add_edit_translation_dialog_translation_article);
                if (nameText != null && articleSpinner != null) {
                    // The translation side is opposite isPrimary, the same article array
                    // AddTranslationDialogFragment used to fill this spinner.
                    String article = addTranslationFragment.getArticleCode(articleSpinner, !addTranslationFragment.isPrimary);
                    String translation = DictionaryUtils.applyArticle(nameText.getText().toString(), article);
                    try {
                        // addTranslation is given the stored entry text, the translation with its
                        // article, and the side flag.
                        ArrayList changes = EntryEditor.addTranslation(addTranslationFragment.entry, translation, addTranslationFragment.isPrimary);
                        ((DICoActivity) addTranslationFragment.requireActivity()).showProgress();
                        ArrayList entries = SuggestionDatabase.insertAndLoad(addTranslationFragment.requireContext(), changes);
                        // Unlike the add-pair and edit-key branches, the fragment's own arguments
                        // go to startSync as they are, with no "editedKey" added.
                        new SuggestionDatabase(26)
                                .startSync(addTranslationFragment.requireContext().getApplicationContext(), entries, (DictionaryLoaderCallback) addTranslationFragment.requireActivity(), addTranslationFragment.requireArguments());
                        dialog.dismiss();
                    } catch (InvalidTranslationException e) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(addTranslationFragment.requireActivity());
                        builder.setTitle(addTranslationFragment.getResources().getString(R.string.invalid_translation_dialog_title));
                        builder.setMessage(addTranslationFragment.getResources().getString(R.string.invalid_translation_dialog_message));
                        builder.setPositiveButton(R.string.dialog_ok, new DialogClickListener(6));
                        builder.show();
                    }
                } else {
                    dialog.dismiss();
                }
                return;
            }
            case 2: {
                EditKeyDialogFragment editKeyFragment = (EditKeyDialogFragment) fragment;
                Dialog dialog = editKeyFragment.requireDialog();
                EditText nameText = (EditText) dialog.findViewById(R.id.edit_key_dialog_name);
                Spinner articleSpinner = (Spinner) dialog.findViewById(R.id.edit_key_dialog_key_article);
                if (nameText != null && articleSpinner != null) {
                    // A key uses the article codes of the isPrimary side.
                    String article = editKeyFragment.getArticleCode(articleSpinner, editKeyFragment.isPrimary);
                    String key = DictionaryUtils.applyArticle(nameText.getText().toString(), article);
                    try {
                        // editKey gets the fragment's entryKey, the newly typed key with its
                        // article, and the side flag. As in the add-pair branch, the new key is
                        // then sent to startSync under "editedKey".
                        ArrayList changes = EntryEditor.editKey(editKeyFragment.entryKey, key, editKeyFragment.isPrimary);
                        ((DICoActivity) editKeyFragment.requireActivity()).showProgress();
                        ArrayList entries = SuggestionDatabase.insertAndLoad(editKeyFragment.requireContext(), changes);
                        SuggestionDatabase saver = new SuggestionDatabase(26);
                        Context applicationContext = editKeyFragment.requireContext().getApplicationContext();
                        DictionaryLoaderCallback callback = (DictionaryLoaderCallback) editKeyFragment.requireActivity();
                        Bundle bundle = new Bundle();
                        bundle.putString("editedKey", key);
                        saver.startSync(applicationContext, entries, callback, bundle);
                        dialog.dismiss();
                        return;
                    } catch (DictionaryException e) {
                        // the dialog is closed below
                    } catch (InvalidKeyException e) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(editKeyFragment.requireActivity());
                        builder.setTitle(editKeyFragment.getResources().getString(R.string.invalid_key_dialog_title));
                        builder.setMessage(editKeyFragment.getResources().getString(R.string.invalid_key_dialog_message));
                        builder.setPositiveButton(R.string.dialog_ok, new DialogClickListener(9));
                        builder.show();
                        return;
                    }
                }
                // Reached after a DictionaryException or when a view is missing; the dialog closes
                // without saving.
                dialog.dismiss();
                return;
            }
            case 3: {
                EditTranslationDialogFragment editTranslationFragment = (EditTranslationDialogFragment) fragment;
                Dialog dialog = editTranslationFragment.requireDialog();
                EditText nameText = (EditText) dialog.findViewById(R.id.add_edit_translation_dialog_name);
                Spinner articleSpinner = (Spinner) dialog.findViewById(R.id.add_edit_translation_dialog_translation_article);
                if (nameText != null && articleSpinner != null) {
                    String article = editTranslationFragment.getArticleCode(articleSpinner, !editTranslationFragment.isPrimary);
                    String translation = DictionaryUtils.applyArticle(nameText.getText().toString(), article);
                    try {
                        // The index passed is selectedIndex minus one, so a selectedIndex of 3
                        // edits translation index 2.
                        ArrayList changes = EntryEditor.editTranslation(editTranslationFragment.entry, editTranslationFragment.selectedIndex - 1, translation, editTranslationFragment.isPrimary);
                        ((DICoActivity) editTranslationFragment.requireActivity()).showProgress();
                        ArrayList entries = SuggestionDatabase.insertAndLoad(editTranslationFragment.requireContext(), changes);
                        new SuggestionDatabase(26)
                                .startSync(editTranslationFragment.requireContext().getApplicationContext(), entries, (DictionaryLoaderCallback) editTranslationFragment.requireActivity(), editTranslationFragment.requireArguments());
                        dialog.dismiss();
                        return;
                    } catch (DictionaryException | EntryNotFoundException e) {
                        // the dialog is closed below
                    } catch (InvalidTranslationException e) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(editTranslationFragment.requireActivity());
                        builder.setTitle(editTranslationFragment.getResources().getString(R.string.invalid_translation_dialog_title));
                        builder.setMessage(editTranslationFragment.getResources().getString(R.string.invalid_translation_dialog_message));
                        builder.setPositiveButton(R.string.dialog_ok, new DialogClickListener(15));
                        builder.show();
                        return;
                    }
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                RemoveKeyDialogFragment removeEntryFragment = (RemoveKeyDialogFragment) fragment;
                Dialog dialog = removeEntryFragment.requireDialog();
                String entryKey = removeEntryFragment.entryKey;
                boolean isPrimary = removeEntryFragment.isPrimary;
                // The removal is built here rather than by EntryEditor: there is one change with
                // code 2 per linked word entry. The order of the pair is flipped depending on the
                // language side.
                WordEntry entry = DictionaryUtils.parseWordEntry(entryKey);
                ArrayList changes = new ArrayList<>();
                // parseWordEntry gives the removed entry itself and parseEntry its translation
                // list. An entry with no translations yields an empty change list, which is still
                // stored and synced.
                for (WordEntry wordEntry : DictionaryUtils.parseEntry(entryKey).translations) {
                    // Example: for a primary entry with two translations this builds two changes,
                    // each with the entry first and one translation second; for a secondary entry
                    // each pair is reversed.
                    changes.add(isPrimary ? new IndexChange(entry, wordEntry, 2) : new IndexChange(wordEntry, entry, 2));
                }
                ((DICoActivity) removeEntryFragment.requireActivity()).showProgress();
                ArrayList entries = SuggestionDatabase.insertAndLoad(removeEntryFragment.requireContext(), changes);
                SuggestionDatabase saver = new SuggestionDatabase(26);
                Context applicationContext = removeEntryFragment.requireContext().getApplicationContext();
                DictionaryLoaderCallback callback = (DictionaryLoaderCallback) removeEntryFragment.requireActivity();
                Bundle arguments = removeEntryFragment.requireArguments();
                // A copy of the arguments, so the change to editedIndex does not touch the
                // fragment's own arguments.
                Bundle bundle = new Bundle(arguments);
                int editedIndex = bundle.getInt("editedIndex");
                // editedIndex steps back by one but not below zero: 3 becomes 2, while 0 stays 0.
                // getInt also returns 0 when the key is absent.
                if (editedIndex > 0) {
                    editedIndex--;
                    bundle.putInt("editedIndex", editedIndex);
                }
                saver.startSync(applicationContext, entries, callback, bundle);
                dialog.dismiss();
                return;
            }
            default: {
                // Remove-translation branch for every dialogType above 4 or below 0.
                RemoveTranslationDialogFragment removeTranslationFragment = (RemoveTranslationDialogFragment) fragment;
                Dialog dialog = removeTranslationFragment.requireDialog();
                try {
                    String entry = removeTranslationFragment.entry;
                    // As in the edit-translation branch, selectedIndex minus one is passed, so a
                    // selectedIndex of 1 removes index 0.
                    ArrayList changes = EntryEditor.removeTranslation(removeTranslationFragment.selectedIndex - 1, entry, removeTranslationFragment.isPrimary);
                    ((DICoActivity) removeTranslationFragment.requireActivity()).showProgress();
                    ArrayList entries = SuggestionDatabase.insertAndLoad(removeTranslationFragment.requireContext(), changes);
                    SuggestionDatabase saver = new SuggestionDatabase(26);
                    Context applicationContext = removeTranslationFragment.requireContext().getApplicationContext();
                    DictionaryLoaderCallback callback = (DictionaryLoaderCallback) removeTranslationFragment.requireActivity();
                    Bundle arguments = removeTranslationFragment.requireArguments();
                    // Same copy-and-decrement of editedIndex as in the remove-key branch.
                    Bundle bundle = new Bundle(arguments);
                    int editedIndex = bundle.getInt("editedIndex");
                    if (editedIndex > 0) {
                        editedIndex--;
                        bundle.putInt("editedIndex", editedIndex);
                    }
                    saver.startSync(applicationContext, entries, callback, bundle);
                    dialog.dismiss();
                } catch (EntryNotFoundException e) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
