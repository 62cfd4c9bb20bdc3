/*
 * Lists the callbacks the album presenter uses to drive the grid: adding, replacing and clearing
 * items, toggling the load-more row and its error, showing error screens and opening an album.
 */
package com.pelvirio.Solreto.mainActivity.albums

import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

interface AlbumsListView : BaseView {
    fun clearRecyclerViewItems()
    fun addData(model: List<NVKAlbum>)
    fun setupRefreshListener(error: Boolean)
    fun showRecyclerViewLoadMore(isLoadMore: Boolean)
    fun showLoadingError()
    fun updateData(model: List<NVKAlbum>)
    fun showAlbumExtraDialog(position: Int)
    fun isRecyclerViewInLoadMoreState(): Boolean
    fun showAlbumDetail(position: Int)
    fun onLoadMoreError()
}
