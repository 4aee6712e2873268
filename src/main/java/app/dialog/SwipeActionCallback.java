/*
 * Lets the user swipe rows of ModActivity's modification list left or right; dragging to reorder
 * is off. onSwiped moves the entry from adapter.items into adapter.removedItems, then offers a
 * snackbar whose undo listener gets the entry and its old position. onChildDraw replaces the
 * default swipe drawing. It paints a coloured background, delete icon and description text for
 * each direction through DrawContext. It then raises the active row's elevation and moves the row
 * itself.
 */
package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_cze_eng.R;
import com.pelnedor.dico_universal.ModActivity;
import com.google.android.material.snackbar.Snackbar;

import app.suggestions.SuggestionEntry;

public final class SwipeActionCallback extends ItemTouchHelper.Callback
{
    public final ModActivity activity;


    public SwipeActionCallback(ModActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Drag flags 0 turn off reordering; swipe flags allow both directions.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // With no drag flags this is never reached for reordering, and false refuses any move.
        return false;
    }

    /**
     * Both directions move the row to the removed list; the snackbar's undo puts it back.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // The position is read before the list changes, because it is also the undo insertion
        // point.
        final int position = viewHolder.getAdapterPosition();
        final ModListAdapter adapter = this.activity.adapter;
        // The list is changed before notifyItemRemoved so the adapter's count already matches when
        // RecyclerView animates the removal.
        final SuggestionEntry entry = adapter.items.remove(position);
        adapter.removedItems.add(entry);
        adapter.notifyItemRemoved(position);
        Snackbar.make(this.activity.recyclerView, R.string.mod_snackbar_removed, Snackbar.LENGTH_LONG)
                .setAction(R.string.mod_snackbar_undo, new ModItemClickListener(this.activity, entry, position)).show();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // DrawContext receives dX, which tells it which side of the row is exposed. Both sides use
        // the same delete icon but different colours and text.
        DrawContext drawContext = new DrawContext(c, recyclerView, viewHolder, dX, actionState);
        drawContext.setLeftBackground(ContextCompat.getColor(this.activity, R.color.swipe_left_background));
        drawContext.setLeftIcon(R.drawable.ic_delete_white_24dp);
        drawContext.setRightBackground(ContextCompat.getColor(this.activity, R.color.swipe_right_background));
        drawContext.setRightIcon(R.drawable.ic_delete_white_24dp);
        drawContext.setRightText(this.activity.getResources().getString(R.string.mod_swipe_right_description));
        drawContext.setRightTextColor(Color.WHITE);
        drawContext.setLeftText(this.activity.getResources().getString(R.string.mod_swipe_left_description));
        drawContext.setLeftTextColor(Color.WHITE);
        drawContext.draw();

        // lift the active item above its siblings and move it with the swipe
        final View itemView = viewHolder.itemView;
        // The tag is the key ItemTouchHelper's default clearView reads to restore elevation.
        // Storing the original here, only when no tag exists yet, raises the row once per swipe
        // and lets the default clearView put the elevation back.
        if(isCurrentlyActive && (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null))
        {
            final float elevation = ViewCompat.getElevation(itemView);
            float maxElevation = 0f;
            // The active row goes one above the highest sibling; for example, siblings at 2 and 4
            // give it 5.
            for(int i = 0, cCount = recyclerView.getChildCount(); i < cCount; i++)
            {
                final View viewChild = recyclerView.getChildAt(i);
                if(viewChild != itemView)
                {
                    final float currentElevation = ViewCompat.getElevation(viewChild);
                    if(currentElevation > maxElevation)
                        maxElevation = currentElevation;
                }
            }
            ViewCompat.setElevation(itemView, maxElevation + 1);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, elevation);
        }
        // The superclass drawing is not called, so the row must be translated here or it would not
        // follow the finger.
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }
}
