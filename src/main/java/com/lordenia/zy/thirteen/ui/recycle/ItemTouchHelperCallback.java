/*
 * Gives ItemTouchHelper the rules for the photo grid: drags in all four directions and no swipes.
 * Every move over another cell is passed to RecycleViewAdapter.onItemMove.
 */
package com.lordenia.zy.thirteen.ui.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Long-press a photo and drag it to another cell to reorder the photos; no swiping. */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecycleViewAdapter adapter;

    public ItemTouchHelperCallback(RecycleViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so no swipe is ever started.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move took place; the adapter has already changed the
        // list and notified the view.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
