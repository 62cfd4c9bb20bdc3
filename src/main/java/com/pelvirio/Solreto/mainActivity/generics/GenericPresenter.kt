/*
 * Presenter contract for the grid list, taking item clicks, paging, retry and refresh requests
 * from the view and loading data by category id.
 */
package com.pelvirio.Solreto.mainActivity.generics

import com.pelvirio.Solreto.base.MvpPresenter

interface GenericPresenter<T : GenericListView> : MvpPresenter<T> {

    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int)

    fun retryLoadMore()

    fun onSwipeRefresh()

    fun loadMore()

    fun refreshData()

    fun isDataLoaded(): Boolean

    fun loadData(id: String)

}
