/*
 * Added by the adapter's paging constructor. It reacts to every scroll by scheduling a
 * CheckLoadMoreRunnable, which reads this listener's adapter and layout manager.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final CommentsRecyclerViewAdapter adapter;
    final LinearLayoutManager layoutManager;

    LoadMoreScrollListener(CommentsRecyclerViewAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Posting moves the check out of the scroll callback, where RecyclerView rejects adapter
        // change notifications such as the one addLoadingItem sends.
        recyclerView.post(new CheckLoadMoreRunnable(this));
    }
}
