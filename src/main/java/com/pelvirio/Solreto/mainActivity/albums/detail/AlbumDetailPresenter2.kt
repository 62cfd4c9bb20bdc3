/*
 * Defines the presenter side of album rating: it takes a chosen rating and the album to show.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail

import com.pelvirio.Solreto.base.MvpPresenter
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

interface AlbumDetailPresenter2<T : AlbumDetailView2> : MvpPresenter<T> {
    fun submitRating(rating: Int)
    fun showAlbum(album: NVKAlbum?)
}
