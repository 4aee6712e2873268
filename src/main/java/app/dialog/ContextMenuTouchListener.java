/*
 * Records on the owning IconContextMenu which action a press on a context-menu view chose: kind 0
 * gives COPY, 1 SEARCH, 2 EDIT and any other value REMOVE, written to touchedAction on
 * ACTION_DOWN. Every branch returns false, so the touch is not consumed and the view's own click
 * handling still runs.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class ContextMenuTouchListener implements View.OnTouchListener {

    // Which menu action a touch on this view selects
    public final int kind;
    public final ContextMenuAdapter adapter;

    public ContextMenuTouchListener(ContextMenuAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override  // android.view.View$OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        ContextMenuAdapter adapter = this.adapter;
        switch (kind) {
            case 0: {
                // The choice is stored on ACTION_DOWN, so on the press, before
                // the click is delivered.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    adapter.owner.touchedAction = MenuAction.COPY;
                }
                return false;
            }
            case 1: {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    adapter.owner.touchedAction = MenuAction.SEARCH;
                }
                return false;
            }
            case 2: {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    adapter.owner.touchedAction = MenuAction.EDIT;
                }
                return false;
            }
            // Covers kind 3 and any other value.
            default: {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    adapter.owner.touchedAction = MenuAction.REMOVE;
                }
                return false;
            }
        }
    }
}
