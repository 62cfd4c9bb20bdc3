package com.pelvirio.Solreto.mainActivity.playlists.detail.Helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row's drag handle start a drag right away, without waiting for a long press.
 */
public interface DragStartListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
