/*
 * Loads playlists page by page from the repository for one sort order and genre, and keeps every
 * loaded item so that a recreated view can be refilled without a request. loadPlaylists is the
 * only fetch path. refresh, loadNextPage, loadMore and genre changes from PlaylistRelay each
 * adjust page, hasMore and loadingMore and then call it. Results are applied on the UI scheduler:
 * page 1 replaces the list and later pages are appended. The relay is subscribed in startCountDown
 * and released in dispose, matching the view's resume and pause.
 */
package com.pelvirio.Solreto.mainActivity.playlists

import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.disposables.Disposable

class PlaylistsPresenterImpl<T : PlaylistsView>
(repository: UserRepository, schedulerProvider: SchedulerProvider)
    : BasePresenter<T>(repository, schedulerProvider), PlaylistsPresenter<T> {

    /**
     * Every item loaded so far, in the same order as the adapter, so click positions index
     * straight into it.
     */
    private var playlists: List<NVKPlaylist> = mutableListOf()
    private var playlistType = ""
    private var genre = "all"
    /**
     * The next page to request; it only advances on a non-empty result, and a page 1 result
     * replaces the stored list.
     */
    private var page = 1
    private var hasMore = true
    /**
     * Blocks loadNextPage while a page is in flight and after any failed request; pendingLoadMore
     * carries an interrupted page load across a view detach.
     */
    private var loadingMore = false
    private var pendingLoadMore = false
    private var loadDisposable: Disposable? = null

    private var genreDisposable: Disposable? = null

    private fun clearPlaylists() {
        playlists = mutableListOf()
    }

    private fun toSortOrder(playlistType: String): String =
            when (playlistType) {
                // Unknown or empty types fall back to latest.
                PlaylistsListFragment.latestFilter -> "latest"
                PlaylistsListFragment.featuredFilter -> "featured"
                PlaylistsListFragment.popularFilter -> "popular"
                else -> "latest"
            }

    override fun setPlaylistType(type: String) {
        playlistType = toSortOrder(type)
    }

    override fun startCountDown() {
        genreDisposable = PlaylistRelay.getInstance().observe()
                .subscribe {
                    // Each emitted genre restarts paging from page 1: the running request is
                    // cancelled, the stored items are dropped and a load with full progress is
                    // issued.
                    page = 1
                    hasMore = true
                    loadingMore = false
                    loadDisposable?.dispose()
                    clearPlaylists()
                    setGenre(it)
                    view?.showContentProgress()
                    loadPlaylists()
                }
    }

    override fun dispose() {
        genreDisposable?.dispose()
    }

    override fun detachView() {
        // remember an unfinished page load so it is retried when the view comes back
        if (view!!.isRecyclerViewInLoadMoreState())
            pendingLoadMore = true

        super.detachView()

        // Reset so that loadNextPage passes its guard on the next attach, even if the detached
        // request never completed.
        if (loadingMore) {
            loadingMore = false
            hasMore = true
        }
    }

    override fun setGenre(genre: String) {
        // An empty genre keeps the current one, which starts as all.
        if (genre != "") this.genre = genre
    }

    override fun loadPlaylists() {
        if (view != null && view!!.isNetworkConnected()) {
            loadDisposable = dataManager
                    .requestPlaylists(playlistType, page, genre)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ playlists ->
                        if (page == 1) {
                            // The first page replaces whatever the view and list held, which is
                            // how refresh and genre changes swap the content.
                            view?.clearRecyclerViewItems()
                            clearPlaylists()
                        }

                        view?.showRecyclerViewLoadMore(false)

                        // An empty page marks the end, so loadNextPage stops asking; a non-empty
                        // one advances page, for example from 2 to 3.
                        if (!playlists.isEmpty()) {
                            view?.addData(playlists)
                            this.playlists = this.playlists + playlists
                            page++
                            hasMore = true
                        } else {
                            hasMore = false
                        }

                        loadingMore = false

                        view?.hideContentProgress()
                    }
                    ) { throwable ->
                        view?.run {
                            // A failed later page shows the adapter's retry row, while a failed
                            // first page shows the full error with a refresh retry.
                            if (page != 1) {
                                onLoadMoreError()
                            } else {
                                showLoadingError()
                                setupRefreshListener(true)
                                showRecyclerViewLoadMore(false)
                            }
                        }
                        // Keeps loadNextPage blocked until the user retries through loadMore,
                        // which calls loadPlaylists directly.
                        loadingMore = true
                        this.handleError(throwable)
                    }

            compositeDisposable.add(loadDisposable!!)
        } else {
            // No request is made here and page is unchanged, so a retry asks for the same page.
            view?.hideContentProgress()
            if (page == 1) {
                view?.showLoadingError()
                view?.setupRefreshListener(true)
            } else {
                view?.onLoadMoreError()
            }
        }

    }

    override fun loadIfEmpty() {
        if (!playlists.isEmpty()) {
            view?.updateData(playlists)
            // Set when the view detached in the middle of a page load; the replayed list is
            // followed by that page request.
            if (pendingLoadMore) {
                pendingLoadMore = false
                loadNextPage()
            }
        } else {
            view?.showContentProgress()
            loadPlaylists()
        }

    }

    override fun refresh() {
        page = 1
        hasMore = true
        loadingMore = false
        // Cancels any in-flight request so its results cannot be appended to the restarted list.
        loadDisposable?.dispose()
        loadPlaylists()
    }

    override fun loadNextPage() {
        if (!loadingMore && hasMore) {
            loadingMore = true
            view?.showRecyclerViewLoadMore(true)
            loadPlaylists()
        }
    }

    override fun loadMore() {
        // Retry from the error row skips the guard in loadNextPage, since a failed request leaves
        // loadingMore set.
        view?.showRecyclerViewLoadMore(true)
        loadPlaylists()
    }

    override fun showPlaylistDetail(position: Int) {
        // Positions come from the adapter and index the stored list directly.
        if (!playlists.isEmpty())
            view?.showPlaylistsDetail(playlists[position])
    }

    override fun showExtraDialog(position: Int) {
        if (!playlists.isEmpty())
            view?.showPlaylistsExtraDialog(playlists[position])
    }
}
