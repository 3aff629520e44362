/*
 * Connects ItemTouchHelper gestures to an ItemTouchHelperAdapter. A vertical drag reports the
 * dragged and target adapter positions to onItemMove, and a horizontal swipe reports the row's
 * position to onItemDismiss.
 */
package io.belrero.project2812.ui.adapters.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.belrero.project2812.ui.adapters.ItemLayoutFieldsAdapter;

/**
 * Drag up or down moves a row, a swipe removes it. The asset id row can be moved but not removed.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Rows of type VIEW_TYPE_ID get swipe flags of 0, so the helper never starts a swipe on
        // them. Every row type can still be dragged.
        int swipeFlags = viewHolder.getItemViewType() == ItemLayoutFieldsAdapter.VIEW_TYPE_ID
                ? 0 : ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // The adapter's answer tells the helper whether the move took place. Returning false
        // leaves the dragged row where it was.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
