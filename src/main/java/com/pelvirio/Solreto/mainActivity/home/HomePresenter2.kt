/*
 * Presenter for a paged home screen. loadHome fetches one page of home data on the io scheduler,
 * flattens any slider rows into pager items on the computation scheduler, and applies the result
 * on the ui scheduler. Page 1 replaces the view's content and is cached in dynamicHomeData, and
 * later pages, requested through release, are appended to it. The fields page, isLoading, hasMore
 * and loadMorePending are shared by every entry point: setLoadingState resets paging, detachView
 * records an interrupted load-more, and refreshRecyclerView redraws cached data and resumes that
 * load-more. Click handlers turn row and slider items into detail or list fragments and log
 * analytics events.
 */
package com.pelvirio.Solreto.mainActivity.home

import com.pelvirio.Solreto.analytics.AnalyticsEvent
import com.pelvirio.Solreto.analytics.AnalyticsManager
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.base.BasePresenter
import com.pelvirio.Solreto.repository.UserRepository
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKDynamicHomeData
import com.pelvirio.Solreto.data.model.Entities.NVKGenre
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKRadio
import com.pelvirio.Solreto.data.model.Entities.NVKRowData
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment
import com.pelvirio.Solreto.mainActivity.genres.GenreDetailFragment
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment
import com.pelvirio.Solreto.utils.SessionData
import com.pelvirio.Solreto.utils.rx.SchedulerProvider
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class HomePresenter2<T : HomeView>(repository: UserRepository, schedulerProvider: SchedulerProvider) : BasePresenter<T>(repository, schedulerProvider), HomePresenter<T> {

    /**
     * Dagger Lazy providers: each list fragment is built on the first get() in onPageSelected, and
     * that instance is reused afterwards.
     */
    @Inject
    lateinit var playlistsListFragment: Lazy<PlaylistsListFragment>

    @Inject
    lateinit var albumsListFragment: Lazy<AlbumsListFragment>

    @Inject
    lateinit var genericListFragment: Lazy<GenericListFragment>
    /**
     * setLoadingState disposes the current request before starting over, so a stale page cannot
     * arrive after the reset.
     */
    private var disposable: Disposable? = null
    private var dynamicHomeData: NVKDynamicHomeData? = null
    /**
     * Flattened slider items shown in the pager and indexed by onRowClicked.
     */
    private var formattedViewPagerItems: List<Any> = emptyList()
    /**
     * Next page to request, starting at 1. It advances after every successful response, including
     * an empty one.
     */
    private var page = 1
    /**
     * Guards release against overlapping load-more requests. A failed request leaves it true,
     * which blocks release until setLoadingState or detachView clears it.
     */
    private var isLoading = false
    /**
     * Cleared when a response has an empty row list. release then stops requesting pages.
     */
    private var hasMore: Boolean = true
    /**
     * Set by detachView when the list was showing its load-more footer, so refreshRecyclerView can
     * resume that load.
     */
    private var loadMorePending: Boolean = false

    /**
     * With no network, no request is made: the view gets a load-more error on later pages or a
     * full error message on page 1.
     */
    private fun loadHome() {
        if (view?.isNetworkConnected() == true) {
            disposable = dataManager.fetchHomeData(page)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .map({
                        // Slider rows are flattened off the UI thread. A response without a slider
                        // keeps the previous pager items, none before the first slider.
                        if (it.slider != null)
                            formattedViewPagerItems = collectRowData(it.slider)
                        it
                    })
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ homeData ->
                        if (page == 1)
                            view?.clearDynamicRecyclerViewItems()
                        view?.showRecyclerViewLoadMore(false)
                        // An empty, non-null row list marks the end of paging. A null list falls
                        // through to the update branch.
                        if (homeData.rows != null && homeData.rows.size == 0) {
                            hasMore = false
                        } else {
                            if (page == 1) {
                                view?.updateRecyclerViewPagerContent(formattedViewPagerItems)
                                view?.updateRecyclerViewRowsContent(homeData.rows)
                                dynamicHomeData = homeData
                            } else {
                                // A later page that arrives when there is no cached page 1 is
                                // dropped.
                                dynamicHomeData?.let {
                                    it.addRows(homeData.rows)
                                    view?.updateRecyclerViewRowsContent(homeData.rows)
                                }
                            }
                        }
                        page += 1
                        isLoading = false
                        view?.hideContentProgress()
                    }, {
                        view?.let {
                            if (page != 1) {
                                it.onLoadMoreError()
                            } else {
                                it.showLoadingError(true, "در فرایند دریافت اطلاعات خطایی رخ داده است")
                                it.showRecyclerViewLoadMore(false)
                            }
                        }
                        // Unlike success, a failure leaves isLoading true.
                        isLoading = true
                        handleError(it)
                    })
            // Also kept in compositeDisposable, in addition to the field used by setLoadingState.
            compositeDisposable.add(disposable!!)
        } else {
            view?.let {
                if (page != 1) {
                    it.onLoadMoreError()
                } else {
                    it.showLoadingError(true, "ارتباط شما با اینترنت برقرار نیست")
                }
            }
        }
    }

    /**
     * Concatenates the data lists of all rows and skips rows whose data is null. For example, rows
     * with data [a, b], null and [c] give [a, b, c].
     */
    private fun collectRowData(list: List<NVKRowData>): List<Any> {
        val data = ArrayList<Any>()
        for (row in list)
            if (row.data != null)
                data.addAll(row.data)
        return data
    }

    /**
     * True when the slug matches none of the known playlist or album filters. Such rows open the
     * generic list by id instead of a filtered list.
     */
    private fun isGenericSlug(slug: String): Boolean {
        return (slug != PlaylistsListFragment.latestFilter
                && slug != PlaylistsListFragment.featuredFilter
                && slug != PlaylistsListFragment.popularFilter
                && slug != AlbumsListFragment.latestFilter
                && slug != AlbumsListFragment.singleFilter
                && slug != AlbumsListFragment.featuredFilter
                && slug != AlbumsListFragment.popularFilter)
    }

    /**
     * Toggles the inbox badge from the session user's inboxNumber. A missing user or count counts
     * as 0, so the badge is hidden.
     */
    override fun loadMoreContent() {
        val cacheData = SessionData.getInstance()
        if (cacheData.getCurrentUser()?.inboxNumber ?: 0 > 0)
            view?.showInboxIconNotification(true)
        else
            view?.showInboxIconNotification(false)
    }

    /**
     * With a trial scenario on the session user, schedules the trial page after its delay. It also
     * clears the scenario on dataManager's current user and stores that user.
     */
    override fun refreshContent() {
        val user = SessionData.getInstance().getCurrentUser()
        user?.let {
            val scenario = it.trialScenario
            scenario?.let { trialScenario ->
                Observable.timer(trialScenario.delay * 1000L, TimeUnit.MILLISECONDS)
                        .subscribe { view?.showTrialPage(trialScenario) }
                dataManager.currentUser.subscribe { currentUser ->
                    currentUser?.trialScenario = null
                    dataManager.storeCurrentUser(currentUser!!)
                }
            }
        }
    }

    /**
     * The parameter shadows the isLoading field. When it is false, the full content progress is
     * shown before reloading from page 1.
     */
    override fun setLoadingState(isLoading: Boolean) {
        page = 1
        hasMore = true
        this.isLoading = false
        disposable?.dispose()
        if (!isLoading)
            view?.showContentProgress()
        loadHome()
    }

    /**
     * Shows the load-more footer and requests the current page.
     */
    override fun start() {
        view?.showRecyclerViewLoadMore(true)
        loadHome()
    }

    /**
     * Requests the next page only when no load is running and more pages remain. The isLoading
     * flag is set before the call, so repeated scroll events are ignored.
     */
    override fun release() {
        if (!isLoading) {
            if (hasMore) {
                isLoading = true
                view?.showRecyclerViewLoadMore(true)
                loadHome()
            }
        }
    }

    /**
     * Redraws from the cached pages and pager items without a network call, and resumes a
     * load-more that detachView recorded. With nothing cached, it falls back to a full load.
     */
    override fun refreshRecyclerView() {
        if (dynamicHomeData != null) {
            val items = formattedViewPagerItems
            view?.updateRecyclerViewPagerContent(items)
            view?.updateRecyclerViewRowsContent(dynamicHomeData!!.rows)
            view?.hideContentProgress()
            if (loadMorePending) {
                loadMorePending = false
                view!!.showRecyclerViewLoadMore(true)
                release()
            }
        } else {
            view?.showContentProgress()
            loadHome()
        }
    }

    /**
     * Delegates to showSamsungDialog.
     */
    override fun startCountDown() {
        showSamsungDialog()
    }

    /**
     * rowIndex and itemIndex index the cached rows and the data of that row. Each handled item
     * type logs the row slug and item id, then opens a detail screen or, for radios, plays the
     * tracks. Other types do nothing.
     */
    override fun onTrackSelected(rowIndex: Int, itemIndex: Int) {
        val row = dynamicHomeData!!.rows[rowIndex]
        val item = row.data[itemIndex]
        if (item is NVKAlbum) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val fragment = AlbumDetailFragment()
            fragment.setAlbum(item)
            view?.switchFragment(fragment)
        } else if (item is NVKPlaylist) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val fragment = PlaylistDetailFragment()
            fragment.setPlaylist(item)
            view?.switchFragment(fragment)
        } else if (item is NVKGenre) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val fragment = GenreDetailFragment()
            fragment.setGenre(item)
            view?.switchFragment(fragment)
        } else if (item is NVKRadio) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val tracks = item._tracks
            // Shuffles the list returned by _tracks in place, then starts playback at index 0.
            Collections.shuffle(tracks)
            view?.playTracks(tracks, 0, false, "home", item._id, 2131624092)
        } else if (item is NVKVideo) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val fragment = VideoDetailFragment()
            fragment.setVideo(item)
            view?.switchFragment(fragment)
        } else if (item is NVKArtist) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeItemRow(row.slug, item._id))
            val fragment = ArtistDetailFragment()
            fragment.setArtist(item)
            view?.switchFragment(fragment)
        }
    }

    /**
     * position indexes the flattened pager items. Only album items open a detail screen.
     */
    override fun onRowClicked(position: Int) {
        val album = formattedViewPagerItems[position]
        if (album is NVKAlbum) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.Factory.homeSliderItem(album._id))
            val fragment = AlbumDetailFragment()
            fragment.setAlbum(album)
            view?.switchFragment(fragment)
        }
    }

    /**
     * position indexes the cached rows. Row models other than the four listed open nothing.
     */
    override fun onPageSelected(position: Int) {
        val row = dynamicHomeData!!.rows[position]
        var newFragment: BaseFragmentDagger? = null
        // For example, an "Album" row whose slug is a known album filter opens albumsListFragment
        // filtered by that slug, while an unknown slug opens the generic list with item type 0 and
        // the row id. "Video" and "Artist" rows always use the generic list.
        when (row.model) {
            "Album" ->
                if (isGenericSlug(row.slug))
                    newFragment = genericListFragment.get().setItemType(0).setId(row.id).setTitle(row.title)
                else
                    newFragment = albumsListFragment.get().setFilter(row.slug)
            "Playlist" ->
                if (isGenericSlug(row.slug))
                    newFragment = genericListFragment.get().setItemType(1).setId(row.id).setTitle(row.title)
                else
                    newFragment = playlistsListFragment.get().setFilter(row.slug)
            "Video" ->
                newFragment = genericListFragment.get().setItemType(2).setId(row.id).setTitle(row.title)
            "Artist" ->
                newFragment = genericListFragment.get().setItemType(3).setId(row.id).setTitle(row.title)
        }
        if (newFragment != null)
            view?.switchFragment(newFragment)
    }

    /**
     * Only when sync is enabled does it show the initial dialog and clear local data.
     */
    fun showSamsungDialog() {
        if (dataManager.isSyncEnabled()) {
            view?.showSamsungInitialDialog()
            dataManager.clearLocalData()
        }
    }

    /**
     * Records a visible load-more footer before detaching.
     */
    override fun detachView() {
        if (view!!.isRecyclerViewInLoadMoreState())
            loadMorePending = true
        super.detachView()
        // A load cut short by detaching is reset, so a later release can request it again.
        if (isLoading) {
            isLoading = false
            hasMore = true
        }
    }

}
