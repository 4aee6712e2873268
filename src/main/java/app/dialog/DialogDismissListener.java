/*
 * Dismiss listener whose kind selects which dialog class's static constant is read into a local:
 * kinds 0 to 5 map to the add pair, add translation, edit key, edit pronunciation, edit
 * translation and remove key dialogs, and every other kind to the remove translation dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    /**
     * Only kind decides the branch; the dismissed dialog itself is not used.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                int defaultIndex = AddPairDialogFragment.DEFAULT_INDEX;
                break;
            case 1:
                int defaultIndex2 = AddTranslationDialogFragment.DEFAULT_INDEX;
                break;
            case 2:
                int defaultFlag = EditKeyDialogFragment.defaultFlag;
                break;
            case 3:
                int noSelection = EditPronunciationDialogFragment.NO_SELECTION;
                break;
            case 4:
                int noSelection2 = EditTranslationDialogFragment.NO_SELECTION;
                break;
            case 5:
                int defaultFlag2 = RemoveKeyDialogFragment.defaultFlag;
                break;
            default:
                int noSelection3 = RemoveTranslationDialogFragment.NO_SELECTION;
                break;
        }
    }
}
