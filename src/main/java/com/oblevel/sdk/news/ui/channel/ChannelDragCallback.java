/*
 * Lets ItemTouchHelper reorder channel tabs in a RecyclerView by dragging, with swiping turned
 * off. The helper asks getMovementFlags whether a holder may move, then calls onMove for each
 * swap, onSelectedChanged when a drag begins, and clearView on release. Those last three forward
 * to ChannelDragListener, which does the actual reordering.
 */
package com.oblevel.sdk.news.ui.channel;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oblevel.sdk.news.data.bean.TabBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callback for channel drag and drop operations
 */
public final class ChannelDragCallback extends ItemTouchHelper.Callback {
    /**
     * Only read here to check whether a tab is inactive, so the listener's reordering must keep
     * this list in the adapter's order.
     */
    @NotNull
    public final List<TabBean> tabs;
    @NotNull
    public ChannelDragListener listener;

    public ChannelDragCallback(@NotNull List<TabBean> tabs, @NotNull ChannelDragListener listener) {
        this.tabs = tabs;
        this.listener = listener;
    }

    /**
     * Interface for channel drag events
     */
    public interface ChannelDragListener {

        /**
         * Called when an item is selected for dragging
         */
        void onItemSelected(@NotNull RecyclerView.ViewHolder viewHolder, int actionState);

        /**
         * Called when an item is moved (from, to)
         */
        void onItemMove(int fromPosition, int toPosition);

        /**
         * Called when an item is released after drag
         */
        void onItemCleared(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder);
    }

    @Override
    public int getMovementFlags(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // The adapter position indexes tabs directly, so the list has to match the adapter one to
        // one.
        TabBean tab = tabs.get(position);

        // Inactive tabs cannot be dragged
        if (tab.getInactive()) {
            return 0;
        }
        // Dragging in all four directions lets items move across a grid, and the swipe flags of 0
        // mean onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder source,
            @NotNull RecyclerView.ViewHolder target) {
        // Items only move between holders of the same view type, and returning false leaves the
        // dragged item where it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The listener performs the reorder, and returning true tells ItemTouchHelper the move
        // took effect.
        listener.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is not handled
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when a drag ends, so that case is skipped here and
        // the release arrives through clearView.
        if (viewHolder != null) {
            listener.onItemSelected(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemCleared(recyclerView, viewHolder);
    }
}
