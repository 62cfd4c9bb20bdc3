/*
 * Contract for the playlists grid presenter: sort type and genre settings, first, refreshed and
 * paged loading, and actions on a tapped playlist.
 */
package com.pelvirio.Solreto.mainActivity.playlists

import com.pelvirio.Solreto.base.MvpPresenter

interface PlaylistsPresenter<T : PlaylistsView> : MvpPresenter<T> {

    fun showPlaylistDetail(position: Int)

    fun showExtraDialog(position: Int)

    fun setPlaylistType(type: String)

    override fun startCountDown()

    fun loadIfEmpty()

    fun loadPlaylists()

    fun refresh()

    fun setGenre(genres: String)

    fun loadNextPage()

    fun loadMore()
}
