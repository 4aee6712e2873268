package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.ModActivity;

import y0.a0_2;
import y0.o1_2;

/**
 * Draws the swipe background, icon and label for each side, then lifts and moves the swiped item
 * view.
 */
public final class SwipeActionCallback extends a0_2
{
    public final ModActivity activity;


    public SwipeActionCallback(ModActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void c(Canvas c, RecyclerView recyclerView, o1_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        DrawContext drawContext = new DrawContext(c, recyclerView, viewHolder, dX, actionState);
        drawContext.setLeftBackground(w.b_2.a(this.activity, R.color.swipe_left_background));
        drawContext.setLeftIcon(R.drawable.ic_delete_white_24dp);
        drawContext.setRightBackground(w.b_2.a(this.activity, R.color.swipe_right_background));
        drawContext.setRightIcon(R.drawable.ic_delete_white_24dp);
        drawContext.setRightText(this.activity.getResources().getString(R.string.mod_swipe_right_description));
        drawContext.setRightTextColor(Color.WHITE);
        drawContext.setLeftText(this.activity.getResources().getString(R.string.mod_swipe_left_description));
        drawContext.setLeftTextColor(Color.WHITE);
        drawContext.draw();

        // lift the active item above its siblings and move it with the swipe
        final View itemView = viewHolder.a;
        // The elevation tag doubles as an "already raised" flag, so the raised value never
        // overwrites the stored original on later calls of the same swipe.
        if(isCurrentlyActive && (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null))
        {
            final float elevation = g0.k0_2.i(itemView);
            float maxElevation = 0f;
            // Starting at 0 means siblings with negative elevation never lower the result.
            for(int i = 0, cCount = recyclerView.getChildCount(); i < cCount; i++)
            {
                final View viewChild = recyclerView.getChildAt(i);
                if(viewChild != itemView)
                {
                    final float currentElevation = g0.k0_2.i(viewChild);
                    if(currentElevation > maxElevation)
                        maxElevation = currentElevation;
                }
            }
            // One above the highest sibling keeps the swiped item drawn on top, e.g. siblings at 2
            // and 4 give 5.
            g0.k0_2.s(itemView, maxElevation + 1);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, elevation);
        }
        // Translation follows dX and dY on every call, whether or not the swipe is still active.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }
}
