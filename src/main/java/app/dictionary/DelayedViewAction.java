package app.dictionary;

import android.view.View;

/**
 * type 0 updates indicators for listContent, and any other type for scrollContent.
 */
public final class DelayedViewAction implements Runnable {
    public final View view, secondView;
    public final DialogController owner;

    public DelayedViewAction(DialogController owner, View view, View view2, int i) {
        this.type = i;
        this.owner = owner;
        this.view = view;
        this.secondView = view2;
    }

    public final int type;

    @Override // java.lang.Runnable
    public void run() {
        int i = this.type;
        View view = this.secondView;
        View view2 = this.view;
        DialogController owner = this.owner;
        switch (i) {
            case 0:
                // The constructor's view goes second and view2 third, the same order in which they
                // were passed.
                DialogController.updateIndicators(owner.listContent, view2, view);
                return;
            default:
                DialogController.updateIndicators(owner.scrollContent, view2, view);
                return;
        }
    }
}
