/*
 * Dispatches touch events by kind. Kind 0 treats the target as the search activity: a press inside
 * the search field's right padding clears the field, after first saving its text to history when
 * history mode 2 is enabled. Any other kind treats the target as a TouchTarget and reports each
 * finger lift to it, first clearing quickRelease when the gap since the previous lift is outside
 * 0–300 ms. Both branches return false, so the event is never consumed.
 */
package app.dialog;

import android.text.method.TextKeyListener;
import android.view.MotionEvent;
import android.view.View;

import com.pelnedor.dico_universal.DICoActivity;

import touch.TouchTarget;

public final class ActivityTouchListener implements View.OnTouchListener
{
    /**
     * Chooses the onTouch branch: 0 expects target to be a DICoActivity, any other value a
     * TouchTarget; a mismatched pair throws ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public ActivityTouchListener(final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        switch(kind)
        {
            case 0:
            {
                DICoActivity activity = (DICoActivity) target;

                // a press on the right padding area of the search field clears it
                if(((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) && (activity.searchInput.getWidth() - activity.searchInput.getPaddingRight() < (int) event.getX()))
                {
                    final DictionaryManager dictionaryManager = activity.dictionaryController;
                    final String input = activity.searchInput.getText().toString();
                    final HistoryStore history = dictionaryManager.history;

                    // Saves the text before the clear wipes it, paired with the word at the last
                    // list position and the current language side.
                    if(history.isEnabled(2))
                        history.recordSearch(input, dictionaryManager.activeData.wordAt(dictionaryManager.lastPosition), dictionaryManager.isMainLanguage());

                    TextKeyListener.clear(activity.searchInput.getText());
                }
                return false;
            }
            default:
            {
                final TouchTarget touchTarget = (TouchTarget) target;
                // Compares the raw action, not the masked one used in kind 0.
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    final long elapsed = System.currentTimeMillis() - touchTarget.lastReleaseTime;
                    // A negative gap (clock moved back) counts as slow. For example, lifts 250 ms
                    // apart leave quickRelease as it was, while lifts 400 ms apart clear it for
                    // this onRelease.
                    if(!(elapsed >= 0 && elapsed <= 300))
                        touchTarget.quickRelease = false;
                    touchTarget.onRelease();
                    // Resets the flag after onRelease so the next lift starts from true. The
                    // timestamp is taken after the handler, so the next gap is measured from the
                    // end of this release.
                    touchTarget.quickRelease = true;
                    touchTarget.lastReleaseTime = System.currentTimeMillis();
                }
            }
            return false;
        }
    }
}
