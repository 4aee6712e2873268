// Compile-only stand-in for androidx.appcompat.app.AlertController; not reached at run time.
package app.dictionary;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DialogController {
    public View buttonOne, buttonTwo, buttonThree, listContent, scrollContent;
    public Message buttonOneMessage, buttonTwoMessage, buttonThreeMessage;
    public Handler handler;
    public Object dialog;

    /**
     * Empty in this stub. AlertController's matching helper shows or hides each indicator
     * depending on whether the content can still scroll that way.
     */
    public static void updateIndicators(View content, View top, View bottom) {}
}
