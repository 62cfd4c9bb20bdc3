/*
 * Shows one page of albums as a paged grid and passes each user action to an injected presenter.
 * The presenter calls back through the AlbumsListView methods to change the adapter. The fragment
 * is retained, so its adapter and the single flag set in onCreate outlive view recreation. setUp
 * attaches the presenter, hands it the type and genre, builds the grid and then asks for the first
 * load. Scrolling near the end asks for the next page, swipe-to-refresh restarts from page one,
 * and the presenter's filter subscription runs only from onResume to onPause.
 */
package com.pelvirio.Solreto.mainActivity.albums

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.nvk.Solreto.R
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.albums.adapter.AlbumsRecyclerViewGridAdapter
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager
import javax.inject.Inject

class AlbumsListPagerFragment : BaseFragmentDagger(), AlbumsListView {
    /**
     * Read in onCreate to set the single flag and in setUp as the album type, so it has to be
     * assigned before onCreate runs.
     */
    var type: String = ""
    var genres: String = ""
    var filter: String = ""
    private var single = false
    private var albumsAdapter: AlbumsRecyclerViewGridAdapter? = null
    private var gridLayoutManager: GridAutofitLayoutManager? = null
    /**
     * How many items the last visible position may be short of the item count before the next page
     * is requested.
     */
    private val visibleThreshold = 6

    @Inject
    lateinit var mPresenter: AlbumsListPresenter<AlbumsListView>
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only downward scrolls can trigger paging. With 30 items and the last visible
            // position at 24, 30 <= 24 + 6 holds and loadMore runs; the presenter's loading and
            // hasMore flags drop repeated calls.
            if (dy > 0) {
                val isBottom by lazy {
                    gridLayoutManager!!.itemCount <=
                            gridLayoutManager!!.findLastVisibleItemPosition() + visibleThreshold
                }
                if (isBottom) {
                    mPresenter.loadMore()
                }
            }
        }
    }

    init {
        // Kept across configuration changes, so onCreate and its adapter setup run once while
        // views are rebuilt.
        retainInstance = true
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (type == AlbumsListFragment.singleFilter) {
            single = true
        }
        // Clicks report adapter positions, which the presenter resolves against its own album
        // list, so both lists must stay in the same order.
        albumsAdapter = AlbumsRecyclerViewGridAdapter()
        albumsAdapter!!.setOnClickListener(object : AlbumsRecyclerViewGridAdapter.AlbumItemListener {
            override fun onAlbumLongClick(position: Int) {
                mPresenter.openAlbumExtraDialog(position)
            }

            override fun onAlbumClick(position: Int) {
                mPresenter.openAlbumDetail(position)
            }

            override fun onLoadingRetry() {
                mPresenter.retry()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pager_albums_list, container, false)
    }

    override fun setUp(view: View) {
        // The presenter must be attached and configured before loadInitial below, because
        // loadAlbums reads the sort order, genre and single flag when it builds the request.
        mPresenter.attachView(this)
        mPresenter.setSingle(single)
        mPresenter.setAlbumType(type)
        mPresenter.setGenre(genres)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.apply {
            setOnRefreshListener { mPresenter.refresh() }
            setColorSchemeResources(R.color.colorPrimary)
            setProgressBackgroundColorSchemeResource(R.color.colorAccent)
        }

        val mLayoutManager = GridAutofitLayoutManager(
            activity!!, resources.getDimensionPixelSize(
                R.dimen.grid_item_desired_width
            ), RecyclerView.VERTICAL, false
        )
        gridLayoutManager = mLayoutManager

        // the loading item spans the whole row
        mLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With a 3-column grid the loading row gets a span of 3 and fills a whole row,
                // while each album takes one cell.
                val isLoadingPosition = albumsAdapter!!.isLoadingItem(position)
                return if (isLoadingPosition) gridLayoutManager!!.spanCount else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            layoutManager = mLayoutManager
            adapter = albumsAdapter
            addOnScrollListener(scrollListener)
        }
        // Either fetches the first page or, when the presenter still holds albums, refills the
        // adapter from them without a request.
        mPresenter.loadInitial()

    }

    override fun showAlbumDetail(position: Int) {
        // The position indexes the presenter's album list, and the host must be a MainActivity or
        // the cast below throws.
        val detailFragment = AlbumDetailFragment()
        detailFragment.setAlbum(mPresenter.getAlbum(position))
        (activity as MainActivity).switchFragment(detailFragment)
    }

    override fun showAlbumExtraDialog(position: Int) {
        val fragment = AlbumExtraDialogFragment()
        fragment.updateData(mPresenter.getAlbum(position))
        fragment.show((activity as FragmentActivity).supportFragmentManager, "albumExtra")
    }

    override fun isRecyclerViewInLoadMoreState(): Boolean {
        // Read by the presenter in detachView to decide whether a page load must resume after the
        // view comes back.
        return albumsAdapter!!.isInLoadMoreState()
    }

    override fun clearRecyclerViewItems() {
        albumsAdapter?.clearData()
    }

    override fun addData(model: List<NVKAlbum>) {
        albumsAdapter?.addData(model)
    }

    override fun setupRefreshListener(error: Boolean) {
        // When set up after an error, a pull first shows the full-screen progress and then loads
        // the current page again.
        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                if (error) showContentProgress()
                mPresenter.loadAlbums()
            }
        })
    }

    override fun showRecyclerViewLoadMore(load: Boolean) {
        if (load)
            albumsAdapter?.addLoadingItem()
        else
            albumsAdapter?.removeLoadingItem()
    }

    override fun updateData(model: List<NVKAlbum>) {
        albumsAdapter?.updateData(model)
    }

    override fun onLoadMoreError() {
        albumsAdapter?.notifyLoadingErrorHappened()
    }

    override fun showLoadingError() {
        showLoadingError(true, activity?.getString(R.string.loading_error))
    }

    override fun hideContentProgress() {
        super.hideContentProgress()
        // Also stops the swipe-refresh spinner, because a refresh ends through this same call.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.isRefreshing = false
    }

    override fun onDestroyView() {
        // Unhooks the retained adapter and the scroll listener from the old RecyclerView.
        // detachView runs before super so the presenter can still ask the adapter about its
        // load-more state.
        requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
            ?.apply {
                removeOnScrollListener(scrollListener)
                adapter = null
            }
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Filter changes reach the presenter only between here and onPause, where dispose drops
        // the subscription.
        mPresenter.startCountDown()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.dispose()
    }
}
