/*
 * Turns a click into an action on a target held as a plain Object. For type 0 it forwards a copy
 * of the clicked button's stored Message on a DialogController, then posts the dialog to the
 * controller's handler. For any other type it reads Y on an n_2 and calls T with the other of the
 * values 1 and 2.
 */
package app.dictionary;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

/**
 * type decides the class that target is cast to, so a mismatched pair throws ClassCastException on
 * click. 0 expects a DialogController, and any other value an n_2.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Message message = null;
        switch (type) {
            case 0:
                DialogController controller = (DialogController) target;
                if (view == controller.buttonOne && controller.buttonOneMessage != null) {
                    // Message.obtain copies the stored message, because sendToTarget hands the
                    // sent message back to the pool and the stored template must survive for later
                    // clicks.
                    message = Message.obtain(controller.buttonOneMessage);
                } else if (view == controller.buttonTwo && controller.buttonTwoMessage != null) {
                    message = Message.obtain(controller.buttonTwoMessage);
                } else if (view == controller.buttonThree && controller.buttonThreeMessage != null) {
                    message = Message.obtain(controller.buttonThreeMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This goes out on every click in case 0, even when the view matches no button or
                // that button's message is null.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            default:
                com.google.android.material.datepicker.n_2 picker = (com.google.android.material.datepicker.n_2) target;
                int i2 = picker.Y;
                if (i2 == 2) {
                    picker.T(1);
                    return;
                } else if (i2 == 1) {
                    picker.T(2);
                    return;
                } else {
                    return;
                }
        }
    }
}
