/*
 * Operations the playlists presenter calls on its screen: replacing or appending grid items,
 * toggling the load-more row, showing errors, opening a playlist's detail or options, and
 * reporting load-more state.
 */
package com.pelvirio.Solreto.mainActivity.playlists

import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist

interface PlaylistsView : BaseView {

    fun updateData(model: List<NVKPlaylist>)

    fun clearRecyclerViewItems()

    fun addData(model: List<NVKPlaylist>)

    fun onLoadMoreError()

    fun showLoadingError()

    fun setupRefreshListener(showProgress: Boolean)

    fun showRecyclerViewLoadMore(show: Boolean)

    fun showPlaylistsDetail(playlist: NVKPlaylist)

    fun showPlaylistsExtraDialog(playlist: NVKPlaylist)

    fun isRecyclerViewInLoadMoreState(): Boolean
}
