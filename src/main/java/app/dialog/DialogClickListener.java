/*
 * Button listener that, depending on kind, reads a static constant of one dialog class (add pair,
 * add translation, edit key, edit pronunciation, edit translation, remove key, remove translation)
 * or of HistoryActivity or ModActivity into a local variable. Kinds 2, 3, 6, 9 and 15 run no
 * statements at all.
 */
package app.dialog;

import android.content.DialogInterface;

import com.pelnedor.dico_universal.HistoryActivity;
import com.pelnedor.dico_universal.ModActivity;

/**
 * Kind is fixed at construction and is the only input; the dialog interface and the button index
 * are not read.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    // Each branch only touches a static field of the dialog that owns the button.
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cases 7, 10 and 16 have no break, so after their read they fall through into cases 6, 9
        // and 15, which only break.
        switch (kind) {
            case 0:
                int defaultIndex = AddPairDialogFragment.DEFAULT_INDEX;
                break;
            case 1:
                int defaultIndex2 = AddPairDialogFragment.DEFAULT_INDEX;
                break;
            case 2:
            case 3:
                break;
            case 4:
                int defaultIndex3 = AddTranslationDialogFragment.DEFAULT_INDEX;
                break;
            case 5:
                int defaultIndex4 = AddTranslationDialogFragment.DEFAULT_INDEX;
                break;
            case 7:
                int defaultFlag = EditKeyDialogFragment.defaultFlag;
            case 6:
                break;
            case 8:
                int defaultFlag2 = EditKeyDialogFragment.defaultFlag;
                break;
            case 10:
                int noSelection = EditPronunciationDialogFragment.NO_SELECTION;
            case 9:
                break;
            case 11:
                int noSelection2 = EditPronunciationDialogFragment.NO_SELECTION;
                break;
            case 12:
                int noSelection3 = EditPronunciationDialogFragment.NO_SELECTION;
                break;
            case 13:
                int noSelection4 = EditTranslationDialogFragment.NO_SELECTION;
                break;
            case 14:
                int noSelection5 = EditTranslationDialogFragment.NO_SELECTION;
                break;
            case 16:
                int initialRun = HistoryActivity.INITIAL_RUN;
            case 15:
                break;
            case 17:
                int unset = ModActivity.UNSET;
                break;
            case 18:
                int defaultFlag3 = RemoveKeyDialogFragment.defaultFlag;
                break;
            case 19:
                int defaultFlag4 = RemoveKeyDialogFragment.defaultFlag;
                break;
            case 20:
                int noSelection6 = RemoveTranslationDialogFragment.NO_SELECTION;
                break;
            // Any kind above 20 or below 0 takes this branch, the same read as case 20.
            default:
                int noSelection7 = RemoveTranslationDialogFragment.NO_SELECTION;
                break;
        }
    }
}
