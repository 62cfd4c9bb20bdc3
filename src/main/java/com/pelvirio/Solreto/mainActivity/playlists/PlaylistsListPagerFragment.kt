/*
 * Shows one paged, swipe-refreshable grid of playlists and passes every user action to an injected
 * PlaylistsPresenter, which answers through the PlaylistsView methods. The adapter is built once
 * in onCreate and, because the instance is retained, outlives each view. setUp connects the swipe
 * container, the grid and the scroll listener to that adapter, then asks the presenter to replay
 * or load data. Scrolling down near the end requests the next page, and the adapter's loading row
 * fills a whole grid row. onResume and onPause start and stop the presenter's genre subscription,
 * and onDestroyView unhooks the list before detaching the presenter.
 */
package com.pelvirio.Solreto.mainActivity.playlists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.nvk.Solreto.R

import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.playlists.adapter.PlaylistsRecyclerViewGridAdapter
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistExtraDialogFragment
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_viewpager_playlists.*
import kotlinx.android.synthetic.main.fragment_viewpager_playlists.view.*

class PlaylistsListPagerFragment : BaseFragmentDagger(), PlaylistsView {

    @Inject
    lateinit var mPresenter: PlaylistsPresenter<PlaylistsView>

    // The next page is requested once the last visible item comes within this many items of the
    // end; see the scroll listener for a worked case.
    private val visibleThreshold = 6
    private var gridLayoutManager: GridAutofitLayoutManager? = null
    private var playlistsAdapter: PlaylistsRecyclerViewGridAdapter? = null

    // The raw sort type and genre are copied into the presenter in setUp, so they must be assigned
    // before the view is set up; an empty genre leaves the presenter's current genre in place.
    var type = ""
    var genres = ""

    init {
        // Keeps the fragment instance, and with it the adapter and presenter state, across
        // configuration changes; only the view is rebuilt.
        retainInstance = true
    }

    override fun setUp(view: View) {
        mPresenter.attachView(this)
        mPresenter.setPlaylistType(type)
        mPresenter.setGenre(genres)

        swipeContainer?.run {
            setOnRefreshListener { mPresenter.refresh() }
            setColorSchemeResources(R.color.colorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.colorPrimary_transparent)
        }

        gridLayoutManager = GridAutofitLayoutManager(
                activity,
                resources.getDimensionPixelSize(R.dimen.playlist_item_size),
                GridLayoutManager.VERTICAL, false)
        gridLayoutManager?.run {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The loading or retry row spans every column, so it sits below the grid instead
                // of in one cell.
                override fun getSpanSize(position: Int): Int =
                        if (playlistsAdapter!!.isLoadingItem(position)) spanCount
                        else 1
            }
        }

        playlistsRecyclerView?.run {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = gridLayoutManager
            adapter = playlistsAdapter
            addOnScrollListener(scrollListener)
        }

        // The adapter from onCreate is reattached above; this call either replays the presenter's
        // stored list or starts loading the first page with full progress.
        mPresenter.loadIfEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        playlistsAdapter = PlaylistsRecyclerViewGridAdapter()
        // Clicks report adapter positions, which the presenter uses to index its own list; retry
        // goes through loadMore because a failed page leaves the presenter's loadingMore guard
        // set.
        playlistsAdapter!!.setOnClickListener(object : PlaylistsRecyclerViewGridAdapter.PlaylistsListener {
            override fun onPlaylistClicked(position: Int) = mPresenter.showPlaylistDetail(position)
            override fun onPlaylistLongClicked(position: Int) = mPresenter.showExtraDialog(position)
            override fun onRetryLoading() = mPresenter.loadMore()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_viewpager_playlists, container, false)

    override fun addData(model: List<NVKPlaylist>) {
        playlistsAdapter?.addData(model)
    }

    override fun clearRecyclerViewItems() {
        playlistsAdapter?.clearData()
    }

    override fun hideContentProgress() {
        super.hideContentProgress()
        // Also stops the swipe spinner, so a pull-to-refresh ends whenever the presenter finishes
        // a load, including the offline branch.
        view?.swipeContainer?.isRefreshing = false
    }

    override fun isRecyclerViewInLoadMoreState(): Boolean = playlistsAdapter!!.isInLoadMoreState

    override fun onDestroyView() {
        // The scroll listener and adapter outlive this view in the retained fragment, so they are
        // unhooked from it; detachView runs while the adapter can still report its load-more
        // state.
        view?.playlistsRecyclerView?.removeOnScrollListener(scrollListener)
        view?.playlistsRecyclerView?.adapter = null
        mPresenter.detachView()

        super.onDestroyView()
    }

    override fun onLoadMoreError() {
        playlistsAdapter?.notifyLoadingErrorHappened()
    }

    override fun onPause() {
        super.onPause()

        // Stops the presenter's genre subscription while paused; onResume subscribes again through
        // startCountDown.
        mPresenter.dispose()
    }

    override fun onResume() {
        super.onResume()

        mPresenter.startCountDown()
    }

    override fun setupRefreshListener(showProgress: Boolean) {
        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                // Set after a first-page failure: when the base fragment's refresh fires, it
                // optionally shows full progress and retries the current page.
                if (showProgress) showContentProgress()
                mPresenter.loadPlaylists()
            }
        })
    }

    override fun showLoadingError() = showLoadingError(true, activity?.getString(R.string.errorGettingPlaylists))

    override fun showPlaylistsDetail(playlist: NVKPlaylist) {
        val playlistDetailFragment = PlaylistDetailFragment()
        // The hosting activity must be a MainActivity, which swaps in the detail screen.
        playlistDetailFragment.setPlaylist(playlist)
        (activity as MainActivity).switchFragment(playlistDetailFragment)
    }

    override fun showPlaylistsExtraDialog(playlist: NVKPlaylist) {
        val bottomSheetDialogFragment = PlaylistExtraDialogFragment()
        bottomSheetDialogFragment.updateData(playlist)
        bottomSheetDialogFragment.show((activity as FragmentActivity).supportFragmentManager, "playlistExtra")
    }

    override fun showRecyclerViewLoadMore(show: Boolean) {
        if (show) playlistsAdapter?.addLoadingItem()
        else playlistsAdapter?.removeLoadingItem()
    }

    override fun updateData(model: List<NVKPlaylist>) {
        playlistsAdapter?.updateData(model)
    }

    override fun getScreenName(): String? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                // Checked only while scrolling down. With 20 items and the last visible at
                // position 14, 20 <= 20 requests the next page; at position 13, 20 <= 19 does
                // nothing. Repeated calls are filtered by the presenter's loadingMore and hasMore
                // guard.
                val almostEndOfList = gridLayoutManager!!.itemCount <= gridLayoutManager!!.findLastVisibleItemPosition() + visibleThreshold
                if (almostEndOfList)
                    mPresenter.loadNextPage()
            }
        }
    }
}
