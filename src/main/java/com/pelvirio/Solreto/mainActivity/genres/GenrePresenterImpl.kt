/*
 * Drives a genre screen: it binds the genre and id passed in, fetches the full genre by id when
 * the held one lacks its latest albums, and fills the view's sections. A fetched genre is not
 * drawn directly but pushed into genreSubject, which loadGenre subscribes to, so loadGenre must be
 * called for fetched data to appear. Because the subject is a BehaviorSubject, a late subscriber
 * still receives the latest genre. The open and play methods read the held genre and hand a new
 * fragment or track list to the view. startCountDown connects the view to download and archive
 * events.
 */
package com.pelvirio.Solreto.mainActivity.genres

import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.result.ArchiveManager
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager
import com.pelvirio.Solreto.data.model.Entities.NVKGenre
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment
import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragment
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject

class GenrePresenterImpl<T : GenreView> constructor(
        repository: UserRepository,
        schedulerProvider: SchedulerProvider) : BasePresenter<T>(repository, schedulerProvider), GenrePresenter<T> {

    /**
     * Null until initGenre or a successful fetch sets it; every open and play method reads it with
     * !!, so those methods need a genre to be held first.
     */
    var genre: NVKGenre? = null

    /**
     * Overwritten on each initGenre call; used as the fetch key and as the source of the header
     * image.
     */
    private var genreId: String? = null
    /**
     * Carries each fetched genre to loadGenre's subscribers and replays the latest one to any new
     * subscriber.
     */
    val genreSubject: BehaviorSubject<NVKGenre> = BehaviorSubject.create()

    /**
     * Keeps the first genre given, stores its id and shows or fetches it
     */
    override fun initGenre(genre: NVKGenre?, genreId: String?) {
        // A genre already held is kept, so a repeated call does not replace data that was fetched
        // earlier with the possibly partial genre passed in.
        if (this.genre == null) {
            this.genre = genre
        }
        this.genreId = genreId
        bindGenre()
    }

    /**
     * Loads the header image only when an id is set and the title only when a genre is held, then
     * chooses between drawing and fetching.
     */
    private fun bindGenre() {

        genreId?.let {
            view.loadGenreImage(view.getImageURL(it))
        }

        genre?.let { g ->
            view.setTitle(g.titleFa)
        }

        // A non-null latestAlbums marks a complete genre, which is drawn at once; a genre with
        // latestAlbums null, or no genre at all, is fetched by id. The direct path does not push
        // anything into genreSubject.
        genre?.let {
            if (it.latestAlbums != null) {
                showGenre(it)
            } else {
                fetchGenre()
            }
        } ?: run {
            fetchGenre()
        }
    }

    /**
     * Requires genreId to be set, since it is read with !!. The boolean sent to the progress and
     * error calls tells the view whether a genre is already held: a refresh with a genre on screen
     * passes true, while a first load from a bare id passes false.
     */
    private fun fetchGenre() {
        view.showContentProgress(genre != null)
        if (view.isNetworkConnected()) {
            compositeDisposable.add(
                    dataManager.fetchGenre(genreId!!)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe({ genre ->
                                this.genre = genre
                                // The result is displayed only through loadGenre's subscription to
                                // this subject, not here.
                                genreSubject.onNext(genre)
                                // The view may have detached while the request ran, so the view
                                // calls are guarded.
                                if (isViewAttached()) {
                                    view.hideContentProgress()
                                }
                            }, { throwable ->
                                handleError(throwable)
                                if (isViewAttached()) {
                                    view.hideContentProgress()
                                    view.showLoadingError(R.string.error_loading_content, genre != null)
                                }
                            })
            )
        } else {
            // Offline, no request is made; the error keeps the existing content when a genre is
            // held.
            view.hideContentProgress()
            view.showLoadingError(R.string.message_noNetwork, genre != null)
        }
    }

    /**
     * Each call adds another subscription to compositeDisposable, and each subscription calls
     * showGenre for every genre the subject emits, starting with the latest one it already holds.
     */
    override fun loadGenre() {
        compositeDisposable?.let {
            it.add(genreSubject
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ nvkGenre ->
                        showGenre(nvkGenre)
                    })
            )
        }
    }

    /**
     * The seven sections are filled independently. A section whose list is null or empty is
     * skipped, so its adapter keeps whatever it showed before.
     */
    private fun showGenre(genre: NVKGenre) {
        view.apply {
            setTitle(genre.titleFa)

            genre.popularArtists?.let { artists ->
                if (artists.size > 0) {
                    initPopularArtistsRecyclerViewAdapter(artists)
                }
            }

            genre.popularTracks?.let { tracks ->
                if (tracks.size > 0) {
                    initTopTracksRecyclerViewAdapter(tracks)
                }
            }

            genre.latestSingles?.let { singles ->
                if (singles.size > 0) {
                    initLatestSinglesAdapter(singles)
                }
            }

            genre.latestAlbums?.let { albums ->
                if (albums.size > 0) {
                    initLatestAlbumsAdapter(albums)
                }
            }

            genre.popularAlbums?.let { albums ->
                if (albums.size > 0) {
                    initPopularAlbumsAdapter(albums)
                }
            }

            genre.popularPlaylists?.let { playlists ->
                if (playlists.size > 0) {
                    initPopularPlaylistsAdapter(playlists)
                }
            }

            genre.latestVideos?.let { videos ->
                if (videos.size > 0) {
                    initLatestVideosAdapter(videos)
                }
            }

        }
    }


    /**
     * Always goes back to the network, even when a complete genre is held; the held genre stays in
     * place until a fetch succeeds.
     */
    override fun refresh() {
        fetchGenre()
    }

    override fun onStop() {

    }

    /**
     * This is the only path that starts the download and archive subscriptions.
     */
    override fun startCountDown() {
        subscribeToDownloads()
    }

    /**
     * Passes the popular tracks with "genre" as the source, together with the genre's id, title
     * and a title resource.
     */
    override fun openTopTracks() {
        val fragment = TopTracksFragment()
        genre!!.let { genre ->
            fragment.setInitials(genre.popularTracks, genre.titleFa, "genre", genre._id, R.string.genre_popular_tracks)
            view.switchFragment(fragment)
        }
    }

    /**
     * As in the other single-item openers, position must index an existing entry of the held
     * genre's matching list, or the lookup throws.
     */
    override fun openLatestVideo(position: Int) {
        val fragment = VideoDetailFragment()
        genre!!.let { genre ->
            fragment.setVideo(genre.latestVideos[position])
            view.switchFragment(fragment)
        }
    }

    override fun openLatestAlbum(position: Int) {
        val fragment = AlbumDetailFragment()
        genre!!.let { genre ->
            fragment.setAlbum(genre.latestAlbums[position])
            view.switchFragment(fragment)
        }
    }

    /**
     * The list screens receive the whole genre plus a filter constant; latest albums, popular
     * albums and latest singles all use AlbumsListFragment and differ only in the filter.
     */
    override fun openLatestAlbumsList() {
        view.switchFragment(
                AlbumsListFragment().setFilter(AlbumsListFragment.latestFilter).setGenre(genre!!)
        )
    }

    override fun openPlaylists() {
        view.switchFragment(
                PlaylistsListFragment().setFilter(PlaylistsListFragment.popularFilter).setGenre(genre!!)
        )
    }

    /**
     * Starts playback of the popular tracks at position without shuffle, tagged with the same
     * source, id and title resource as openTopTracks.
     */
    override fun playTrack(position: Int) {
        view.playTracks(genre!!.popularTracks, position, false, "genre", genre!!._id, R.string.genre_popular_tracks)
    }

    override fun openPopularAlbumsList() {
        view.switchFragment(
                AlbumsListFragment().setFilter(AlbumsListFragment.popularFilter).setGenre(genre!!)
        )
    }

    override fun openLatestSinglesList() {

        view.switchFragment(
                AlbumsListFragment().setFilter(AlbumsListFragment.singleFilter).setGenre(genre!!)
        )
    }

    override fun openLatestSingle(position: Int) {
        val fragment = AlbumDetailFragment()
        genre!!.let { genre ->
            fragment.setAlbum(genre.latestSingles[position])
            view.switchFragment(fragment)
        }
    }

    override fun openPopularPlaylist(position: Int) {
        val fragment = PlaylistDetailFragment()
        genre!!.let { genre ->
            fragment.setPlaylist(genre.popularPlaylists[position])
            view.switchFragment(fragment)
        }
    }

    override fun openPopularArtist(position: Int) {
        val fragment = ArtistDetailFragment()
        genre!!.let { genre ->
            fragment.setArtist(genre.popularArtists[position])
            view.switchFragment(fragment)
        }
    }

    override fun openPopularAlbum(position: Int) {
        val fragment = AlbumDetailFragment()
        genre!!.let { genre ->
            fragment.setAlbum(genre.popularAlbums[position])
            view.switchFragment(fragment)
        }
    }

    /**
     * Both callbacks go through view?.let, so an event that arrives while the view is null changes
     * nothing.
     */
    private fun subscribeToDownloads() {
        compositeDisposable.add(DownloadQueueManager.getInstance().subscribeToTrackStatus({ trackDownloadEvent ->
            view?.let { genreView ->
                // type 0 reports progress, 1 a finished download, 2 resets the progress
                when (trackDownloadEvent.type) {
                    0 -> genreView.updateTrackDownloadProgress(trackDownloadEvent.track, trackDownloadEvent.progress, true)
                    // A finished download is shown as 100 and a reset as 0, both determinate; any
                    // other event type is ignored.
                    1 -> genreView.updateTrackDownloadProgress(trackDownloadEvent.track, 100, false)
                    2 -> genreView.updateTrackDownloadProgress(trackDownloadEvent.track, 0, false)
                }
            }
        }))

        compositeDisposable.add(ArchiveManager.getInstance().subscribeTracks { archiveEvent ->
            view?.let { genreView ->
                if (archiveEvent.type == 0) {
                    // Type 0 is the only archive event handled. Its payload is cast with as, so a
                    // payload that is not an NVKTrack throws ClassCastException here.
                    genreView.removeTrackFile(archiveEvent.payload as NVKTrack)
                }
            }
        })
    }
}
