/*
 * Declares what the album list screen asks of its presenter: setting type, genre and single mode,
 * loading first, next or refreshed pages, retrying, and opening an album by position.
 */
package com.pelvirio.Solreto.mainActivity.albums

import com.pelvirio.Solreto.base.MvpPresenter
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

interface AlbumsListPresenter<T : AlbumsListView?> : MvpPresenter<T> {
    fun loadAlbums()
    fun retry()
    fun loadMore()
    fun getAlbum(position: Int): NVKAlbum
    fun loadInitial()
    fun setSingle(isSingle: Boolean)
    fun openAlbumExtraDialog(position: Int)
    fun openAlbumDetail(position: Int)
    fun setAlbumType(type: String)
    fun setGenre(genre: String)
    fun refresh()
}
