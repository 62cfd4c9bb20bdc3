/*
 * Lists what the genre presenter asks of its screen: the header image and title, progress and
 * error states, one adapter per genre section, the download state of tracks, playback and fragment
 * navigation.
 */
package com.pelvirio.Solreto.mainActivity.genres

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.model.Entities.NVKVideo

interface GenreView : BaseView {

    fun loadGenreImage(coverUrl: String?)

    fun setTitle(titleFa: String)

    /**
     * The presenter passes whether a genre is already held, not whether the progress should be
     * visible.
     */
    fun showContentProgress(show: Boolean)

    /**
     * The presenter sends the running progress with indeterminate true, 100 when a download
     * finishes and 0 on a reset.
     */
    fun updateTrackDownloadProgress(track: NVKTrack, progress: Int, indeterminate: Boolean)

    fun removeTrackFile(track: NVKTrack)

    fun initPopularPlaylistsAdapter(playlists: ArrayList<NVKPlaylist>)

    fun initLatestAlbumsAdapter(latestAlbums: ArrayList<NVKAlbum>)

    fun initLatestSinglesAdapter(latestSingles: ArrayList<NVKAlbum>)

    fun initLatestVideosAdapter(latestVideos: ArrayList<NVKVideo>)

    fun initPopularAlbumsAdapter(popularAlbums: ArrayList<NVKAlbum>)

    fun initTopTracksRecyclerViewAdapter(topTracks: ArrayList<NVKTrack>)

    fun initPopularArtistsRecyclerViewAdapter(popularArtists: ArrayList<NVKArtist>)

    fun playTracks(tracks: List<NVKTrack>, position: Int, shuffle: Boolean, source:String, sourceId:String, @StringRes sourceTitle:Int)

    /**
     * The presenter calls this with the genre id, not an artist id, and passes the result to
     * loadGenreImage.
     */
    fun getImageURL(artistId: String): String

    /**
     * The presenter passes true for keepContent whenever it already holds a genre.
     */
    fun showLoadingError(@StringRes messageRes: Int, keepContent: Boolean)

    fun switchFragment(fragment: Fragment)
}
