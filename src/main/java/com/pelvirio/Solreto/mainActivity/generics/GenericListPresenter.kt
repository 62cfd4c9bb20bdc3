/*
 * Pages through a category's rows for a list screen and routes taps on those rows to detail
 * screens or extra dialogs. requestPage is the only path to the data layer. loadData, loadMore,
 * retryLoadMore and onSwipeRefresh first set page, categoryId and the flags, then call it, and its
 * callbacks update items and push the changes to the view. loadingInProgress and canLoadMore gate
 * loadMore, while loadMorePending carries an unfinished load-more across detachView into the next
 * loadData. Items outlive the view, so a reattached view is refilled from memory.
 */
package com.pelvirio.Solreto.mainActivity.generics

import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistExtraDialogFragment
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment
import com.pelvirio.Solreto.mainActivity.videos.VideoExtraDialogFragment
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.disposables.Disposable

class GenericListPresenter<T : GenericListView>(
    repository: UserRepository,
    schedulerProvider: SchedulerProvider
) : BasePresenter<T>(repository, schedulerProvider), GenericPresenter<T> {
    /**
     * True while a load-more request is out. A failed request also leaves it true, so loadMore
     * does nothing until a retry succeeds or onSwipeRefresh clears it.
     */
    private var loadingInProgress = false
    private var requestDisposable: Disposable? = null
    /**
     * Set by detachView when the list was showing its loading footer, so the next loadData with
     * cached items resumes paging.
     */
    private var loadMorePending = false

    private var items: List<Any> = ArrayList()
    /**
     * Next page to fetch, starting at 1. Only a non-empty response advances it, so an empty or
     * failed page is asked for again.
     */
    private var page = 1
    private var categoryId = ""
    private var canLoadMore = true

    private fun clearItems() {
        items = ArrayList()
    }

    private fun requestPage() {
        requestDisposable = dataManager.fetchRowData(
            categoryId,
            page,
            pageSize
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                //next
                { itemsModel ->
                    if (page == 1) {
                        // A page-1 response replaces the rows rather than extending them, which is
                        // how a refresh or first load drops the old ones.
                        view?.clearRecyclerViewItems()
                        clearItems()
                    }
                    view?.showRecyclerViewLoadMore(false)
                    // An empty page marks the end. For example, if pages 1 and 2 return 60 rows
                    // each and page 3 returns none, page stays 3 and loadMore stops calling.
                    if (itemsModel.data.isNotEmpty()) {
                        items = items + itemsModel.data
                        page++
                        canLoadMore = true
                        view?.addData(itemsModel.data)
                    } else {
                        canLoadMore = false
                    }
                    loadingInProgress = false
                    view?.hideContentProgress()
                },
                //error
                { t ->
                    view?.apply {
                        // page is still 1 only when the first page failed, so that case shows the
                        // full error and enables pull-to-refresh; a failure on a later page only
                        // flags the footer.
                        if (page != 1) {
                            onLoadMoreError()
                        } else {
                            showLoadingError()
                            setupRefreshListener(true)
                            showRecyclerViewLoadMore(false)
                        }
                    }
                    // further load-more requests stay blocked until a retry or refresh
                    loadingInProgress = true
                    handleError(t)
                })
        compositeDisposable.add(requestDisposable!!)
    }

    private fun openAlbumDetail(album: NVKAlbum) {
        val albumDetailFragment = AlbumDetailFragment()
        albumDetailFragment.album = album
        view?.switchFragment(albumDetailFragment)
    }

    private fun showAlbumExtraDialog(album: NVKAlbum) {
        val albumExtraDialogFragment = AlbumExtraDialogFragment()
        albumExtraDialogFragment.updateData(album)
        view?.showDialogFragment(albumExtraDialogFragment, "albumExtra")
    }

    private fun openArtistDetail(artist: NVKArtist) {
        val artistDetailFragment = ArtistDetailFragment()
        artistDetailFragment.artist = artist
        view?.switchFragment(artistDetailFragment)
    }

    private fun openPlaylistDetail(playlist: NVKPlaylist) {
        val playlistDetailFragment = PlaylistDetailFragment()
        playlistDetailFragment.playlist = playlist
        view?.switchFragment(playlistDetailFragment)
    }

    private fun showPlaylistExtraDialog(playlist: NVKPlaylist) {
        val playlistExtraDialogFragment = PlaylistExtraDialogFragment()
        playlistExtraDialogFragment.updateData(playlist)
        view?.showDialogFragment(playlistExtraDialogFragment, "playlistExtra")
    }

    private fun openVideoDetail(video: NVKVideo) {
        val videoDetailFragment = VideoDetailFragment()
        videoDetailFragment.video = video
        view?.switchFragment(videoDetailFragment)
    }

    private fun showVideoExtraDialog(video: NVKVideo) {
        val videoExtraDialogFragment = VideoExtraDialogFragment()
        videoExtraDialogFragment.updateData(video)
        view?.showDialogFragment(videoExtraDialogFragment, "videoExtra")
    }

    /**
     * A tap opens the item's extra dialog. getItemType must match the class of the entries in
     * items, or the cast throws. Item type 3 has no tap action and is handled only on long press.
     */
    override fun onItemClick(position: Int) {
        if (items.isEmpty()) return
        when (view?.getItemType()) {
            0 ->
                showAlbumExtraDialog(items[position] as NVKAlbum)

            1 ->
                showPlaylistExtraDialog(items[position] as NVKPlaylist)

            2 ->
                showVideoExtraDialog(items[position] as NVKVideo)
        }
    }

    override fun isDataLoaded(): Boolean {
        return items.isNotEmpty()
    }

    override fun onItemLongClick(position: Int) {
        if (items.isEmpty()) return
        when (view?.getItemType()) {
            0 ->
                openAlbumDetail(items[position] as NVKAlbum)

            1 ->
                openPlaylistDetail(items[position] as NVKPlaylist)

            2 ->
                openVideoDetail(items[position] as NVKVideo)

            3 -> {
                openArtistDetail(items[position] as NVKArtist)
            }
        }
    }

    override fun refreshData() {
        onSwipeRefresh()
    }

    /**
     * Skips the loadingInProgress check, because a failed request leaves that flag true; the same
     * page is requested again.
     */
    override fun retryLoadMore() {
        view?.showRecyclerViewLoadMore(true)
        requestPage()
    }

    override fun loadMore() {
        if (!loadingInProgress && canLoadMore) {
            loadingInProgress = true
            view?.showRecyclerViewLoadMore(true)
            requestPage()
        }
    }

    override fun onSwipeRefresh() {
        // Restarts from page 1 and cancels any in-flight request, so a late response cannot append
        // stale rows. canLoadMore stays false until the new page 1 arrives.
        page = 1
        canLoadMore = false
        loadingInProgress = false
        requestDisposable?.dispose()
        requestPage()
    }

    /**
     * With cached items, the view is refilled from memory and paging resumes if detach interrupted
     * a load-more. Otherwise the first page is fetched while the content progress shows.
     */
    override fun loadData(id: String) {
        categoryId = id
        if (items.isNotEmpty()) {
            view?.updateData(items)
            view?.hideContentProgress()
            if (loadMorePending) {
                loadMorePending = false
                loadMore()
            }
        } else {
            view?.showContentProgress()
            requestPage()
        }
    }

    /**
     * Requires an attached view. A request still in flight at detach is treated as lost, so the
     * flags are cleared to let the next loadMore ask again.
     */
    override fun detachView() {
        if (view!!.isRecyclerViewInLoadMoreState()) {
            loadMorePending = true
        }
        super.detachView()
        if (loadingInProgress) {
            loadingInProgress = false
            canLoadMore = true
        }
    }

    companion object {
        @Deprecated("")
        private const val pageSize = 60
    }
}
