/*
 * Runs after each scroll pass to decide whether the comment list needs its next page, reading
 * positions from the listener's layout manager into adapter fields and setting the adapter's
 * loading flag.
 */
package com.pelvirio.Solreto.mainActivity.comments;

class CheckLoadMoreRunnable implements Runnable {

    final LoadMoreScrollListener scrollListener;

    CheckLoadMoreRunnable(LoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        scrollListener.adapter.totalItemCount = scrollListener.layoutManager.getItemCount();
        scrollListener.adapter.lastVisibleItem = scrollListener.layoutManager.findLastVisibleItemPosition();

        // Example: with visibleThreshold 4, 20 items and last visible index 16, 20 <= 16 + 4
        // holds, so a page is requested. The loading flag is set even when no listener exists, and
        // it stays set until setLoaded.
        if (scrollListener.adapter.loadingEnabled && !scrollListener.adapter.loading &&
                scrollListener.adapter.totalItemCount <= (scrollListener.adapter.lastVisibleItem + scrollListener.adapter.visibleThreshold)) {
            // Close to the end of the list: ask for the next page
            if (scrollListener.adapter.onLoadMoreListener != null) {
                scrollListener.adapter.addLoadingItem();
                scrollListener.adapter.onLoadMoreListener.onLoadMore();
            }
            scrollListener.adapter.loading = true;
        }
    }
}
