/*
 * Drives paged album loading for the list screen. It keeps the albums fetched so far, the next
 * page number and the loading and hasMore flags, and pushes each result to the attached view.
 * Requests go through requestAlbums with the current sort order, page, genre, single flag and
 * filter string, run on the io scheduler and are delivered on the ui scheduler. A page-one result
 * replaces the view's items and the cache, while later pages append. refresh and each filter
 * emission reset paging and cancel the pending request, and detachView records an interrupted
 * load-more so loadInitial can resume it.
 */
package com.pelvirio.Solreto.mainActivity.albums

import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.base.BaseView
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKFilter
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class AlbumsListPresenterImpl<T : AlbumsListView?> : BasePresenter<T>, AlbumsListPresenter<T> {
    /**
     * Albums fetched so far in display order; getAlbum indexes it with adapter positions, and
     * loadInitial refills a new view from it.
     */
    private var albums: List<NVKAlbum>
    /**
     * Set when the view detaches while its load-more row is showing, so the next loadInitial calls
     * loadMore again.
     */
    private var refreshPending: Boolean
    private var loadDisposable: Disposable?
    private var filterDisposable: Disposable?
    private var single = false
    private var sortOrder: String
    private var genre: String
    private var filterString: String? = null

    /**
     * Next page to request, starting at 1; each non-empty result adds one, so after the first page
     * arrives the next request asks for page 2.
     */
    private var page = 1
    /**
     * Blocks overlapping loadMore calls, while hasMore turns false after an empty page and stops
     * paging until a reset.
     */
    private var loading = false
    private var hasMore = true

    private fun clearAlbums() {
        albums = ArrayList()
    }

    private fun toSortOrder(filter: String): String {
        // The single filter sorts like latest, and its difference travels in the single flag; any
        // unknown filter also maps to latest.
        return if (filter == AlbumsListFragment.latestFilter || filter == AlbumsListFragment.singleFilter) {
            "latest"
        } else if (filter == AlbumsListFragment.featuredFilter) {
            "featured"
        } else if (filter == AlbumsListFragment.popularFilter) {
            "popular"
        } else {
            "latest"
        }
    }

    @Inject
    constructor(repository: UserRepository, schedulerProvider: SchedulerProvider) : super(
        repository,
        schedulerProvider
    ) {
        albums = ArrayList()
        refreshPending = false
        loadDisposable = null
        filterDisposable = null
        sortOrder = ""
        genre = "all"
    }

    override fun setSingle(single: Boolean) {
        this.single = single
    }

    override fun openAlbumDetail(position: Int) {
        if (albums.isEmpty()) return
        val currentView = view
        currentView?.showAlbumDetail(position)
    }

    override fun retry() {
        val currentView = view
        currentView?.showRecyclerViewLoadMore(true)
        loadAlbums()
    }

    override fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        val currentView = view
        currentView?.showRecyclerViewLoadMore(true)
        loadAlbums()
    }

    override fun loadInitial() {
        // An empty cache means a first visit, so full progress is shown; otherwise the view was
        // recreated and gets the cached albums without a request.
        if (albums.isEmpty()) {
            val currentView = view
            currentView?.showContentProgress()
            loadAlbums()
        } else {
            val currentView = view
            currentView?.updateData(albums)
            if (refreshPending) {
                refreshPending = false
                loadMore()
            }
        }
    }

    override fun refresh() {
        page = 1
        hasMore = true
        loading = false
        // Cancels any request in flight so its result cannot land after the reset, and page 1
        // makes the next result replace the list.
        if (loadDisposable != null) loadDisposable!!.dispose()
        loadAlbums()
    }

    override fun startCountDown() {
        // Each new filter restarts from page one with an empty cache and the filter's genre and
        // filter string.
        filterDisposable =
            FilterStore.getInstance().filterObservable().subscribe(Consumer<NVKFilter> { filter: NVKFilter ->
                page = 1
                hasMore = true
                loading = false
                if (loadDisposable != null) loadDisposable!!.dispose()
                clearAlbums()
                setGenre(filter.genresTitleStringFormatted)
                setFilterString(filter.filterStringFormatted)
                val currentView = view
                currentView?.showContentProgress()
                loadAlbums()
            })
    }

    override fun setAlbumType(type: String) {
        sortOrder = toSortOrder(type)
    }

    override fun dispose() {
        // Stops only the filter subscription; page requests stay in compositeDisposable.
        if (filterDisposable != null) filterDisposable!!.dispose()
    }

    override fun detachView() {
        // The view is cast to AlbumsListView and must still be attached here. An interrupted load
        // is then cleared from the flags so loadMore can run again later.
        if ((view as AlbumsListView).isRecyclerViewInLoadMoreState()) refreshPending = true
        super.detachView()
        if (loading) {
            loading = false
            hasMore = true
        }
    }

    override fun loadAlbums() {
        val currentView = view
        // Requests only with an attached view that reports a network connection; otherwise the
        // else branch reports the error at once.
        if (currentView != null && currentView.isNetworkConnected()) {
            loadDisposable = dataManager.requestAlbums(
                sortOrder,
                page,
                genre,
                single,
                filterString
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(Consumer<List<NVKAlbum>> { albums ->
                    if (page == 1) {
                        // Page one replaces the list, so both the adapter and the cache are
                        // cleared before adding.
                        run {
                            val currentView = view
                            currentView?.clearRecyclerViewItems()
                        }
                        clearAlbums()
                    }
                    run {
                        val currentView = view
                        currentView?.showRecyclerViewLoadMore(false)
                    }
                    // An empty page marks the end of the list: hasMore becomes false and page
                    // stays where it is.
                    if (!albums.isEmpty()) {
                        run {
                            val currentView = view
                            currentView?.addData(albums)
                        }
                        this.albums = this.albums + albums
                        page += 1
                        hasMore = true
                    } else hasMore = false
                    loading = false
                    val currentView: BaseView? = view
                    currentView?.hideContentProgress()
                }, Consumer<Throwable> { throwable ->
                    run {
                        val currentView = view
                        // A failed later page only marks the loading row as failed, while a failed
                        // first page shows the error screen with a pull-to-refresh that loads
                        // again.
                        if (page != 1) currentView?.onLoadMoreError() else   //retry
                        {
                            run {
                                val currentView = view
                                currentView?.showLoadingError()
                            }
                            run {
                                val currentView = view
                                currentView?.setupRefreshListener(true)
                            }
                            currentView?.showRecyclerViewLoadMore(false)
                        }
                    }
                    // loading stays true after an error, so scrolling cannot call loadMore until a
                    // retry succeeds or refresh resets it.
                    loading = true
                    handleError(throwable)
                })
            compositeDisposable.add(loadDisposable!!)
        } else {
            val currentView: BaseView? = view
            currentView?.hideContentProgress()
            // Without a connection, a first page shows the error screen and a refresh listener,
            // and a later page marks the loading row as failed.
            if (page == 1) {
                run {
                    val currentView = view
                    currentView?.showLoadingError()
                }
                run {
                    val currentView = view
                    currentView?.setupRefreshListener(true)
                }
            } else {
                val currentView = view
                currentView?.onLoadMoreError()
            }
        }
    }

    override fun getAlbum(position: Int): NVKAlbum {
        // Throws on an out-of-range position; the open methods guard only against an empty list.
        return albums[position]
    }

    override fun setGenre(genre: String) {
        // An empty genre falls back to all, the same as the constructor default.
        if (genre != "") this.genre = genre else this.genre = "all"
    }

    fun setFilterString(filterString: String) {
        this.filterString = filterString
    }

    override fun openAlbumExtraDialog(position: Int) {
        if (albums.isEmpty()) return
        val currentView = view
        currentView?.showAlbumExtraDialog(position)
    }
}
