/*
 * Shows one category of albums, playlists, videos or artists as an auto-fitting grid with paging,
 * swipe-to-refresh and a toolbar menu, acting as the view half of a presenter pair. The caller
 * sets item type, category id and title through the chained setters before the fragment is shown.
 * These values pick the card layout and the column width, and supply the id passed to loadData.
 * setUp attaches the presenter, builds the adapter and grid, and wires a scroll listener that asks
 * the presenter for more data near the end of the list. The presenter then pushes items and
 * loading-row state back through the GenericListView methods, and onDestroyView detaches it.
 */
package com.pelvirio.Solreto.mainActivity.generics

import android.animation.Animator
import android.animation.AnimatorInflater
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.nvk.Solreto.R
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.base.LoadingViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKArtist
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.generics.adapter.GenericRecyclerViewGridAdapter
import com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders.AlbumViewHolder
import com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders.ArtistViewHolder
import com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders.PlaylistViewHolder
import com.pelvirio.Solreto.mainActivity.generics.adapter.viewholders.VideoViewHolder
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager

class GenericListFragment : BaseFragmentDagger(), GenericListView {

    /**
     * Must be assigned before onCreateAnimator's end listener, setUp or onDestroyView run, since
     * each of them reads it without a check and reading a lateinit property while unset throws.
     */
    lateinit var mPresenter: GenericPresenter<GenericListView>
    /**
     * Null until setUp runs; view callbacks that use a safe call drop data silently before then,
     * while isRecyclerViewInLoadMoreState and the span lookup assert it is present.
     */
    private var genericAdapter: GenericRecyclerViewGridAdapter<Any>? = null
    private var gridLayoutManager: GridAutofitLayoutManager? = null

    /**
     * One of the TYPE_ constants; stays TYPE_ALBUM (0) when setItemType is never called.
     */
    private var itemType: Int = 0
    private var categoryId: String = ""
    private var title: String = ""
    /**
     * Number of positions past the last visible one at which paging starts; see scrollListener for
     * a worked case.
     */
    private val visibleThreshold = 6

    init {
        // Keeps this instance across configuration changes, which is what preserves itemType,
        // categoryId and title, since they live only in fields set by the chained setters and not
        // in arguments.
        retainInstance = true
    }


    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {

        // Only a real transition animation gets the listener; when nextAnim is 0 the base result
        // is returned and no load is started from here.
        if (nextAnim != 0) {
            return AnimatorInflater.loadAnimator(activity, nextAnim)
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        // Starts the first load only after an entering animation finishes, and
                        // only while the presenter reports no data, so re-entering with data
                        // already loaded does not fetch again.
                        override fun onAnimationEnd(animation: Animator) {
                            if (enter)
                                if (!mPresenter.isDataLoaded())
                                    mPresenter.loadData(categoryId)
                        }

                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit

                    })
                }
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.apply {
            // Clears items contributed by others, then adds one item with id 0, an icon and a
            // fixed title, always shown in the bar; onOptionsItemSelected maps id 0 to toggling
            // the sliding menu.
            clear()
            add(0, 0, 0, "نمایش منو").setIcon(R.drawable.ic_menu_white_land)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.content_generic_list, container, false)
    }

    override fun onDestroyView() {
        // The listener is a field of the retained fragment and setUp adds it to each new
        // RecyclerView, so it is removed here while the old view still exists; the presenter is
        // detached before super so it stops pushing into a view being destroyed.
        view?.findViewById<RecyclerView>(R.id.genericRecyclerView)?.removeOnScrollListener(scrollListener)
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onLoadMoreError() {
        genericAdapter?.notifyLoadingErrorHappened()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home-as-up arrow enabled in setUp acts as back; the non-null assertion
                // throws if the fragment is not attached.
                activity!!.onBackPressed(); return true;
            }
            // Matches the item added in onCreateOptionsMenu; the cast requires the host activity
            // to be MainActivity.
            0 -> {
                (activity as MainActivity).toggleSlidingMenu(); return true;
            }
            else -> return super.onOptionsItemSelected(item)

        }
    }


    override fun getItemType() = itemType

    override fun addData(model: List<Any>) {
        genericAdapter?.addData(model)
    }

    override fun clearRecyclerViewItems() {
        genericAdapter?.clearData()
    }

    override fun isRecyclerViewInLoadMoreState(): Boolean {
        // Asserts the adapter exists, so calling this before setUp throws instead of returning
        // false.
        return genericAdapter!!.isInLoadMoreState()
    }

    override fun showLoadingError() {
        showLoadingError(true, activity?.getString(R.string.err_generic))
    }

    override fun showRecyclerViewLoadMore(loadingMore: Boolean) {
        // Adds or removes the trailing loading row; while present it fills the whole grid row
        // through the span lookup set in setUp.
        if (loadingMore)
            genericAdapter?.addLoadingItem()
        else
            genericAdapter?.removeLoadingItem()
    }

    override fun hideContentProgress() {
        super.hideContentProgress()
        // Also stops the swipe spinner, so a pull-to-refresh ends together with the content
        // progress.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.let {
            it.isRefreshing = false
        }
    }

    override fun setupRefreshListener(showProgress: Boolean) {
        // This hook belongs to the base fragment and is separate from the SwipeRefreshLayout
        // listener in setUp, which calls onSwipeRefresh instead; showProgress decides whether the
        // content progress appears before refreshData.
        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                if (showProgress) showContentProgress()
                mPresenter.refreshData()
            }
        })
    }

    override fun getScreenName(): String = "GenericList"

    //Use this when do work for the first time fragment is loaded into view
    override fun setUp(view: View?) {
        //Set up the toolbar
        val mainActivity = activity as MainActivity
        // Throws if the view is null or the toolbar view is not a Toolbar, so setUp needs the
        // inflated layout.
        mainActivity.setSupportActionBar(view?.findViewById<View>(R.id.toolbar) as Toolbar)
        (activity as MainActivity).supportActionBar?.let {
            // Replaces every display option with just the up arrow and title, so any other display
            // flag is turned off.
            it.setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP
                        or ActionBar.DISPLAY_SHOW_TITLE
            )
            it.title = this.title
        }

        //Attach this view to the presenter
        mPresenter.attachView(this)

        //Initialise [SwipeRefreshLayout]
        val swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // Pulling down calls onSwipeRefresh; the spinner is stopped again in hideContentProgress.
        swipeRefreshLayout?.apply {
            setOnRefreshListener {
                mPresenter.onSwipeRefresh()
            }
            setColorSchemeResources(R.color.holo_red)
            setProgressBackgroundColorSchemeResource(R.color.white)
        }

        //Initialise RecyclerView
        genericAdapter = createAdapter()

        // Depends on itemType for the column width, so setItemType has to be called before this
        // runs.
        gridLayoutManager = createLayoutManager()

        gridLayoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A loading row takes the full row and each card one span; with a spanCount of 3,
                // a loading item at the end gets 3 and every card gets 1.
                return when (genericAdapter!!.isLoadingItem(position)) {
                    true -> gridLayoutManager!!.spanCount
                    false -> 1
                }
            }
        })

        this.view?.findViewById<RecyclerView>(R.id.genericRecyclerView)?.apply {
            // Tells the RecyclerView that adapter content changes do not change its own size.
            setHasFixedSize(true)
            itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
            layoutManager = gridLayoutManager
            adapter = genericAdapter
            // Added on each setUp; onDestroyView removes it from the old view.
            addOnScrollListener(scrollListener)
        }

        if (mPresenter.isDataLoaded())
            mPresenter.loadData(categoryId)
        else
            showContentProgress()
    }

    /**
     * Pages forward only on downward scrolls (dy > 0). With 20 items and last visible position 14,
     * 14 + 6 = 20 is at least 20, so loadMore is called; each further downward scroll event inside
     * that window calls it again, so the presenter receives repeated loadMore calls.
     */
    private val scrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                val shouldLoadMore = lazy {
                    val itemCount = gridLayoutManager!!.itemCount
                    itemCount <= (gridLayoutManager!!.findLastVisibleItemPosition() + visibleThreshold)
                }
                if (shouldLoadMore.value) mPresenter.loadMore()
            }
        }
    }

    override fun switchFragment(fragment: Fragment) {
        (activity as MainActivity).switchFragment(fragment)
    }

    override fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        // The cast supplies the support fragment manager under which the dialog is shown with the
        // given tag.
        dialogFragment.show((activity as FragmentActivity).supportFragmentManager, tag)
    }

    override fun updateData(model: List<Any>) {
        genericAdapter?.updateData(model)
    }

    /**
     * Called with T inferred as Any to match genericAdapter; card holders forward clicks and long
     * clicks by position to the presenter, and loading rows retry paging on click.
     */
    private fun <T> createAdapter(): GenericRecyclerViewGridAdapter<T> {
        return object : GenericRecyclerViewGridAdapter<T>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val typedView: BaseViewHolder
                when {
                    // 1 is the regular item view type, anything else is the loading row
                    viewType != 1 -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.view_item_loading, parent, false)
                        typedView = LoadingViewHolder(view)
                            .apply {
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        mPresenter.retryLoadMore()
                                    }
                                })
                            }
                    }
                    else -> {

                        // An unknown itemType falls back to a loading row, so a regular item still
                        // gets a holder, one that retries paging when clicked.
                        typedView = when (itemType) {

                            TYPE_ALBUM -> {
                                val view = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_card_album, parent, false)
                                AlbumViewHolder(view)
                                    .apply {
                                        val listener = object : AlbumViewHolder.AlbumClickListener {
                                            override fun onItemClick(position: Int) = mPresenter.onItemClick(position)
                                            override fun onItemLongClick(position: Int) = mPresenter.onItemLongClick(position)
                                        }
                                        setOnClickListener(listener)
                                    }
                            }

                            TYPE_PLAYLIST -> {
                                val view = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_card_playlist, parent, false)
                                PlaylistViewHolder(view)
                                    .apply {
                                        val listener = object : PlaylistViewHolder.PlaylistClickListener {
                                            override fun onItemClick(position: Int) = mPresenter.onItemClick(position)

                                            override fun onItemLongClick(position: Int) = mPresenter.onItemLongClick(position)

                                        }
                                        setOnClickListener(listener)
                                    }
                            }

                            TYPE_VIDEO -> {
                                val view = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_card_music_video, parent, false)
                                VideoViewHolder(view)
                                    .apply {
                                        val listener = object : VideoViewHolder.VideoClickListener {
                                            override fun onItemClick(position: Int) = mPresenter.onItemClick(position)

                                            override fun onItemLongClick(position: Int) = mPresenter.onItemLongClick(position)

                                        }
                                        setOnClickListener(listener)
                                    }
                            }

                            TYPE_ARTIST -> {
                                val view = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_card_artist, parent, false)
                                ArtistViewHolder(view)
                                    .apply {
                                        val listener = object : ArtistViewHolder.ArtistClickListener {
                                            override fun onItemClick(position: Int) = mPresenter.onItemClick(position)

                                            override fun onItemLongClick(position: Int) = mPresenter.onItemLongClick(position)

                                        }
                                        setOnClickListener(listener)
                                    }
                            }

                            else -> {
                                val view = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_item_loading, parent, false)
                                LoadingViewHolder(view)
                                    .apply {
                                        setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                mPresenter.retryLoadMore()
                                            }
                                        })
                                    }
                            }
                        }

                    }

                }
                return typedView
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                // Each item is cast to the entity class of its holder, so items pushed through
                // addData or updateData must match itemType or the cast throws ClassCastException;
                // a loading row receives the item uncast.
                when (holder) {
                    is AlbumViewHolder -> holder.bind(items[position] as NVKAlbum, position)
                    is PlaylistViewHolder -> holder.bind(items[position] as NVKPlaylist, position)
                    is VideoViewHolder -> holder.bind(items[position] as NVKVideo, position)
                    is ArtistViewHolder -> holder.bind(items[position] as NVKArtist, position)
                    is LoadingViewHolder -> holder.bind(items[position], position)
                }
            }
        }
    }

    private fun createLayoutManager(): GridAutofitLayoutManager {
        // Column width resource per item type, handed to GridAutofitLayoutManager in pixels.
        val genericColumnWidth = when (itemType) {
            TYPE_ALBUM -> R.dimen.column_width
            TYPE_PLAYLIST -> R.dimen.column_width_playlist
            TYPE_VIDEO -> R.dimen.video_column_width
            TYPE_ARTIST -> R.dimen.artist_column_width
            else -> 0
        }

        return GridAutofitLayoutManager(
            activity!!,
            resources.getDimensionPixelSize(genericColumnWidth),
            androidx.recyclerview.widget.RecyclerView.VERTICAL,
            false
        )
    }

    /**
     * The setters return this so they can be chained when creating the fragment; they must run
     * before setUp, because itemType selects the layouts and column width and categoryId is passed
     * to loadData.
     */
    fun setItemType(itemType: Int): GenericListFragment {
        this@GenericListFragment.itemType = itemType
        return this
    }

    fun setId(id: String): GenericListFragment {
        this@GenericListFragment.categoryId = id
        return this
    }

    /**
     * The title reaches the action bar only in setUp, so setting it afterwards leaves the toolbar
     * unchanged.
     */
    fun setTitle(title: String): GenericListFragment {
        this@GenericListFragment.title = title
        return this
    }

    companion object {
        /**
         * Values matched against itemType in createAdapter and createLayoutManager.
         */
        const val TYPE_ALBUM = 0
        const val TYPE_PLAYLIST = 1
        const val TYPE_VIDEO = 2
        const val TYPE_ARTIST = 3
    }
}
