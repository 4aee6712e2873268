package util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * View helpers of the main screen.
 */
public final class UiUtils {

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    /**
     * VISIBLE fades the view in to alpha; any other visibility fades it out and then applies it.
     */
    public static void fadeView(float alpha, int visibility, View view) {
        if (visibility == View.VISIBLE) {
            // Starting from 0 makes the fade-in visible even if the view was left at full alpha.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            // setListener(null) removes a listener left by an earlier fade-out, which would
            // otherwise reapply its visibility at the end.
            view.animate().alpha(alpha).setDuration(200).setListener(null);
        } else {
            // Visibility is applied only when the animation ends, so the view stays visible while
            // it fades.
            view.animate().alpha(alpha).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * Arguments of the entry dialogs; position -1 means the dialog was not opened from a row.
     */
    public static Bundle createArgs(int position, String line, boolean isPrimary) {
        Bundle args = new Bundle();
        args.putString("entry", line);
        args.putBoolean("isPrimary", isPrimary);
        // Stored under editedIndex, the key DialogResultRunnable reads to scroll back to the row.
        args.putInt("editedIndex", position);
        return args;
    }
}
