/*
 * Defers a DialogController.updateIndicators call for a fixed pair of views until it is run as a
 * Runnable.
 */
package app.dictionary;

import android.view.View;

public final class DelayedViewAction implements Runnable {
    public final View topView, bottomView;
    public final DialogController owner;

    public DelayedViewAction(DialogController owner, View topView, View bottomView, int type) {
        this.type = type;
        this.owner = owner;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    public final int type;

    @Override // java.lang.Runnable
    public void run() {
        // Type 0 uses the owner's listContent and any other value uses its scrollContent; both are
        // read when the action runs, not at construction.
        switch (type) {
            case 0:
                DialogController.updateIndicators(owner.listContent, topView, bottomView);
                return;
            default:
                DialogController.updateIndicators(owner.scrollContent, topView, bottomView);
                return;
        }
    }
}
