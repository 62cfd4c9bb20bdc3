/*
 * Declares what a genre screen can ask of its presenter: binding and loading a genre, refreshing
 * it, and opening or playing items from its sections. Each position argument indexes the matching
 * list of the genre the presenter holds.
 */
package com.pelvirio.Solreto.mainActivity.genres

import com.pelvirio.Solreto.base.MvpPresenter
import com.pelvirio.Solreto.data.model.Entities.NVKGenre

interface GenrePresenter<T : GenreView> : MvpPresenter<T> {

    fun initGenre(genre: NVKGenre?, genreId: String?)

    fun loadGenre()

    fun refresh()

    fun onStop()

    fun openTopTracks()

    fun openLatestVideo(position: Int)

    fun openLatestAlbum(position: Int)

    fun openLatestAlbumsList()

    fun openPlaylists()

    fun playTrack(position: Int)

    fun openPopularAlbumsList()

    fun openLatestSinglesList()

    fun openLatestSingle(position: Int)

    fun openPopularPlaylist(position: Int)

    fun openPopularArtist(position: Int)

    fun openPopularAlbum(position: Int)
}
