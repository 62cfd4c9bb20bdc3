package com.pelvirio.Solreto.mainActivity.playlists.detail.Helper;

/**
 * Receives reorder and dismiss events from SimpleItemTouchHelperCallback. Positions are adapter
 * positions at the time of each event.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemMoved(int, int)} after
     * adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     *
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called after an item has been moved, with its old and new adapter positions.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     *
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.<br/>
     * <br/>
     * Implementations should call
     * {@link RecyclerView.Adapter#notifyItemRemoved(int)} after adjusting the underlying data to
     * reflect this removal.
     *
     * @param position The position of the item dismissed.
     *
     */
    void onItemDismiss(int position);
}
