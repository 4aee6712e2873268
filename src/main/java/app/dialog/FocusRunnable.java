/*
 * Focuses one EditText and asks the input method to show the soft keyboard for it. Every branch
 * runs the same three steps, so kind changes nothing about the result.
 */
package app.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Both fields are set once in the constructor; the runnable can be posted or run more than once
 * with the same effect.
 */
public final class FocusRunnable implements Runnable {

    public final int kind;
    /**
     * The field that takes focus and receives the keyboard.
     */
    public final EditText view;

    public FocusRunnable(EditText view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Focus is requested first because the input method shows the keyboard only for
                // the view that currently has focus.
                view.requestFocus();
                Object systemService = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService may return null; then the keyboard request is skipped and only
                // focus is moved.
                if (systemService != null) {
                    // SHOW_IMPLICIT is an implicit request the system may decline.
                    ((InputMethodManager) systemService).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            // Same steps as case 0; kinds 1 to 3 and any other value differ only in the local
            // variable name.
            case 1:
                view.requestFocus();
                Object systemService2 = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService2 != null) {
                    ((InputMethodManager) systemService2).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case 2:
                view.requestFocus();
                Object systemService3 = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService3 != null) {
                    ((InputMethodManager) systemService3).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case 3:
                view.requestFocus();
                Object systemService4 = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService4 != null) {
                    ((InputMethodManager) systemService4).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            default:
                view.requestFocus();
                Object systemService5 = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService5 != null) {
                    ((InputMethodManager) systemService5).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
        }
    }
}
