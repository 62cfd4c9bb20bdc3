/*
 * Declares what a presenter bound to a HomeView type must offer for loading, refreshing, starting,
 * releasing and handling selections.
 */
package com.pelvirio.Solreto.mainActivity.home

import com.pelvirio.Solreto.base.MvpPresenter

interface HomePresenter<T : HomeView> : MvpPresenter<T> {
    fun loadMoreContent()
    fun refreshContent()
    fun setLoadingState(isLoadingState: Boolean)
    fun start()
    fun release()
    fun refreshRecyclerView()
    /**
     * Takes the row index first, then the item's position within that row.
     */
    fun onTrackSelected(rowPosition: Int, positionInRow: Int)
    fun onPageSelected(position: Int)
    fun onRowClicked(position: Int)
}
