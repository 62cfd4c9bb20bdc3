/*
 * Hosts the home screen and implements HomeView, so a HomePresenter pushes content into it and
 * receives the user's clicks and refresh gestures back. setUp attaches the presenter, builds the
 * vertical list around a DynamicHomeItemAdapter and restores the toolbar look, while onResume asks
 * the presenter to refresh and load more. Scrolling drives two things: a near-end check that calls
 * mPresenter.release(), and a fade of the app bar's color and elevation. onDestroyView detaches
 * the presenter and keeps the adapter's nested scroll state in a field, which the retained
 * instance hands to the next adapter in setUp.
 */
package com.pelvirio.Solreto.mainActivity.home

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nvk.Solreto.R
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKRowData
import com.pelvirio.Solreto.data.model.Entities.NVKTrack
import com.pelvirio.Solreto.data.model.Entities.NVKTrialScenario
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.home.Adapter.DynamicHomeItemAdapter
import com.pelvirio.Solreto.mainActivity.home.Adapter.DynamicSliderViewPagerAdapter
import com.pelvirio.Solreto.mainActivity.home.Test.TrialDialogFragment
import com.pelvirio.Solreto.mainActivity.inbox.InboxFragment
import com.pelvirio.Solreto.mainActivity.premium.SamsungInitialDialogFragment
import com.pelvirio.Solreto.mainActivity.search.SearchFragment
import com.pelvirio.Solreto.utils.SessionData
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.HashMap
import java.util.Timer

class HomeFragment : BaseFragmentDagger(), HomeView {

    private var currentPage: Int = 0
    /**
     * Cancelled and replaced in updateRecyclerViewPagerContent and cleared in onDestroyView, so at
     * most one Timer is held at a time.
     */
    private var swipeTimer: Timer? = null
    private val PAGER_DELAY = 5000

    private var parentContext: Context? = null

    lateinit var mPresenter: HomePresenter<HomeView>
    lateinit var searchFragment: dagger.Lazy<SearchFragment>

    var albumsListViewPagerAdapter: DynamicSliderViewPagerAdapter? = null
        set(albumsListViewPagerAdapter) {
            field = albumsListViewPagerAdapter
        }
    var dynamicHomeItemAdapter: DynamicHomeItemAdapter? = null
    /**
     * Copied out of the adapter in onDestroyView and given to the new adapter in setUp, so inner
     * lists keep their positions across view recreation; retainInstance keeps this field alive
     * across configuration changes.
     */
    private var nestedRecyclerViewsState: HashMap<Int, Parcelable>? = null

    /**
     * Last state computed by toolBarAnimator; both start false, so the first call sees no
     * transition and only animates when forced with immediately.
     */
    private var showingAppBar: Boolean = false
    private var hidingAppBar: Boolean = false
    lateinit var mBGAnimator: ValueAnimator
    private val BUNDLE_RECYCLER_VIEW_STATE = "bundle_recycler_view_state"

    /**
     * Runs on every scroll event: a downward scroll may trigger loading more, and any scroll
     * re-checks the toolbar state.
     */
    var onScrollChangedListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            if (dy > 0 && dynamicHomeItemsRecyclerView != null)
                dynamicHomeItemsRecyclerView!!.post {
                    // load more once the last visible row is within two rows of the end
                    val isNearListEnd by lazy {
                        // Example: 10 items and last visible position 8 gives 10 <= 10, so
                        // release() runs; at position 7 it gives 10 <= 9 and nothing happens.
                        dynamicHomeItemsRecyclerView.layoutManager!!.itemCount <= ((dynamicHomeItemsRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 2)
                    }
                    if (isNearListEnd) mPresenter.release()
                }

            // A null offset, when the view is gone, is treated as 0 inside toolBarAnimator.
            toolBarAnimator(dynamicHomeItemsRecyclerView?.computeVerticalScrollOffset(), false)
        }
    }

    override fun getScreenName(): String
        = "Home"

    init {
        arguments = Bundle()
        retainInstance = true
    }

    /**
     * Starts an animation only when the offset crosses zero in either direction, or always when
     * immediately is true. Example: hidingAppBar is true and the offset becomes 12, so the
     * background fades to colorPrimary over 250 ms. On a density 2 screen the elevation rises from
     * 0 to 8 px.
     */
    private fun toolBarAnimator(scrollOffset: Int?, immediately: Boolean) {
        var scrollOffset = scrollOffset ?: 0
        val density = resources.displayMetrics.density

        val tmpShowingAppBar = scrollOffset > 0
        // Exactly one of the two flags is true after each call, so a change means a switch from
        // one to the other.
        val tmpHidingAppBar = scrollOffset <= 0
        val appBarStateChanged = hidingAppBar && tmpShowingAppBar || showingAppBar && tmpHidingAppBar
        hidingAppBar = tmpHidingAppBar
        showingAppBar = tmpShowingAppBar

        if (appBarStateChanged || immediately) {
            // Starts from the current color, so an interrupted fade continues from where it
            // stopped; the background must be a ColorDrawable, which setBackgroundColor below
            // keeps it.
            val color = (appBarLayout?.background as ColorDrawable).color
            val colorTo = if (scrollOffset > 0) ContextCompat.getColor(activity!!, R.color.colorPrimary) else Color.TRANSPARENT

            mBGAnimator = ValueAnimator.ofObject(ArgbEvaluator(), color, colorTo)
            mBGAnimator.duration = (if (immediately) 0 else 250).toLong()
            mBGAnimator.addUpdateListener { animator ->
                appBarLayout?.setBackgroundColor(animator.animatedValue as Int)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // hidingAppBar is read while the animation runs, so the elevation falls from
                    // 4dp to 0 when hiding and rises from 0 to 4dp when showing.
                    appBarLayout?.elevation = if (hidingAppBar) (4 * density) * (1 - animator.animatedFraction) else (4 * density) * animator.animatedFraction
                }
            }
            mBGAnimator.start()

        }
    }

    override fun clearDynamicRecyclerViewItems() {
        if (dynamicHomeItemAdapter != null) {
            dynamicHomeItemAdapter!!.clearItems()
        }
    }

    override fun hideContentProgress() {
        super.hideContentProgress()
        contentView.isRefreshing = false
    }


    /**
     * Needs the adapter, so it is valid only between setUp and onDestroyView.
     */
    override fun isRecyclerViewInLoadMoreState(): Boolean {
        return dynamicHomeItemAdapter!!.isInLoadMoreState()
    }

    /**
     * **More common lifecycle methods**
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the application context rather than the activity; it is released again in
        // onDetach.
        parentContext = context.applicationContext
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items put there by others, so only these two actions show; their ids 1 and 0 are
        // the ones handled in onOptionsItemSelected.
        menu.clear()
        menu.add(0, 1, 0, "جستجو").setIcon(R.drawable.e013_icon_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, 0, 0, "نمایش منو").setIcon(R.drawable.e000_icon_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        appBarLayout.translationY = 0f
        mPresenter.detachView()
        if (swipeTimer != null) {
            swipeTimer!!.cancel()
        }
        swipeTimer = null
        albumsListViewPagerAdapter = null

        // Saved before the adapter reference is dropped, because setUp builds a new adapter that
        // reads this map.
        nestedRecyclerViewsState = dynamicHomeItemAdapter?.nestedRecyclerViewsState
        dynamicHomeItemAdapter = null

        // The listener is a field that outlives the view and is added again in setUp, so it is
        // taken off the old list here.
        dynamicHomeItemsRecyclerView!!.removeOnScrollListener(onScrollChangedListener)

        super.onDestroyView()
    }

    override fun onDetach() {
        parentContext = null
        super.onDetach()
    }

    override fun onLoadMoreError() {
        dynamicHomeItemAdapter!!.notifyLoadingErrorHappened()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> {
                (activity as MainActivity?)!!.toggleSlidingMenu()
            }
            1 -> {
                // dagger.Lazy creates the search fragment on the first get() and returns the same
                // instance afterwards.
                switchFragment(searchFragment.get())
            }
            else ->

                return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        if (arguments != null) {
            // Stored in the fragment's arguments, which init makes non-null. setUp reads the value
            // back to choose the toolbar's starting look.
            arguments!!.putInt(LAST_SCROLL_Y_KEY, dynamicHomeItemsRecyclerView!!.scrollY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so content is re-requested each time the
        // screen returns.
        mPresenter.refreshContent()
        mPresenter.loadMoreContent()
    }

    override fun playTracks(tracks: List<NVKTrack>, position: Int, shuffle: Boolean, contextPath: String?, contextId: String?, @StringRes titleId: Int) {
        (activity as MainActivity).playTracks(tracks, position, shuffle, contextPath, contextId, getString(titleId))
    }

    override fun setUp(view: View?) {
        mPresenter.attachView(this)
        (activity as MainActivity).setSupportActionBar(view!!.findViewById<View>(R.id.toolbar) as Toolbar)
        val actionBar = (activity as MainActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME)
        }

        dynamicHomeItemsRecyclerView?.let {
            it.setHasFixedSize(true)
            it.itemAnimator = DefaultItemAnimator()
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.addOnScrollListener(onScrollChangedListener)
        }

        dynamicHomeItemAdapter = DynamicHomeItemAdapter()

        dynamicHomeItemAdapter?.let {
            // Reuses the map kept from the previous view, or starts an empty one on first
            // creation.
            it.nestedRecyclerViewsState = nestedRecyclerViewsState ?: HashMap()
            it.setOnClickListener(object : DynamicHomeItemAdapter.ItemClickListener {
                override fun onSliderItemClick(position: Int) {
                    mPresenter.onRowClicked(position)
                }

                override fun onRowClick(position: Int) {
                    mPresenter.onPageSelected(position)
                }

                override fun onRowChildClick(rowPosition: Int, trackPosition: Int) {
                    mPresenter.onTrackSelected(rowPosition, trackPosition)
                }

                override fun onLoadingRetry() {
                    mPresenter.start()
                }
            })
        }
        dynamicHomeItemsRecyclerView!!.adapter = dynamicHomeItemAdapter

        contentView.setColorSchemeResources(R.color.colorPrimaryDark)
        contentView.setProgressBackgroundColorSchemeResource(R.color.colorPrimary)

        // Pull-to-refresh passes true to setLoadingState, while the base-class refresh listener
        // below does the same work with false; both refetch the current user and update the
        // sliding menu.
        contentView.setOnRefreshListener {
            mPresenter.setLoadingState(true)
            SessionData.getInstance().fetchCurrentUser(activity, null)
            (activity as MainActivity?)!!.updateSlidingMenu()
        }

        setOnRefreshListener(object : BaseFragmentDagger.OnRefreshListener {
            override fun onRefresh() {
                mPresenter.setLoadingState(false)
                SessionData.getInstance().fetchCurrentUser(activity, null)
                (activity as MainActivity?)!!.updateSlidingMenu()
            }
        })

        inboxIcon.setOnClickListener { switchFragment(InboxFragment()) }
        // Uses immediately, so the saved offset sets the final color and elevation with zero
        // duration. Example: 0 gives a transparent bar with no elevation.
        toolBarAnimator(arguments?.getInt(LAST_SCROLL_Y_KEY, 0), true)

        // Called after the adapter is attached, so content the presenter pushes has an adapter to
        // land in.
        mPresenter.startCountDown()
        mPresenter.refreshRecyclerView()
    }

    override fun showInboxIconNotification(show: Boolean) {
        if (show)
            inboxIconSeenCircleView.visibility = View.VISIBLE
        else
            inboxIconSeenCircleView.visibility = View.GONE
    }

    override fun showRecyclerViewLoadMore(show: Boolean) {
        if (show) {
            // The adapter's loading row is what isRecyclerViewInLoadMoreState reports on and what
            // onLoadMoreError marks as failed.
            dynamicHomeItemAdapter?.addLoadingItem()
        } else {
            dynamicHomeItemAdapter?.removeLoadingItem()
        }
    }

    override fun showSamsungInitialDialog() {
        val samsungInitialDialog = SamsungInitialDialogFragment()
        samsungInitialDialog.show(activity!!.supportFragmentManager, "samsungInitialDialog")
    }


    fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        dialogFragment.show(activity!!.supportFragmentManager, tag)
    }

    override fun showTrialPage(trialScenario: NVKTrialScenario?) {
        // Skips the dialog when the fragment is not attached, since it needs the activity's
        // fragment manager.
        if (isAdded) {
            val trialDialogFragment = TrialDialogFragment()
            trialDialogFragment.setScenario(trialScenario)
            val transaction = (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            transaction.add(trialDialogFragment, "trialBanner")
            // Commits even if the activity state is already saved, accepting that the dialog may
            // be lost on restore instead of throwing.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun switchFragment(fragment: Fragment) {
        (activity as MainActivity).switchFragment(fragment)
    }

    override fun updateRecyclerViewPagerContent(data: List<Any>) {
        dynamicHomeItemAdapter?.addViewPagerItem(data)
        // Cancels the previous Timer before creating a new one, so older timers do not keep
        // running.
        if (swipeTimer != null) swipeTimer!!.cancel()
        swipeTimer = Timer()
    }

    override fun updateRecyclerViewRowsContent(homeDataItems: List<NVKRowData>) {
        dynamicHomeItemAdapter?.addRowItems(homeDataItems)
    }

    override fun showLoading(show: Boolean) {}

    override fun showMessage(message: String) {}

    fun updateRefreshListener(refresh: Boolean) {}


    companion object {
        /**
         * Key in the arguments bundle shared by onPause, which writes it, and setUp, which reads
         * it.
         */
        private const val LAST_SCROLL_Y_KEY = "persistentVariable"
        private val TAG = "HomeFragment"
    }

}
