/*
 * Shows a toolbar and a four-tab album browser: each tab is an injected page fragment that is
 * given a filter key and a genre title, and the tab order comes from the `types` list built in
 * `init`. The caller may pick a starting tab with `setFilter` and a genre with `setGenre`, and
 * `setUp` then wires the action bar, pager and tabs. The menu's genre item opens a filter dialog,
 * whose result is sent out through `FilterStore` and shown as the action bar subtitle.
 * `onDestroyView` detaches the tab listener and resets `FilterStore`.
 */
package com.pelvirio.Solreto.mainActivity.albums

import android.animation.Animator
import android.animation.AnimatorInflater
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.nvk.Solreto.R
import com.google.android.material.tabs.TabLayout
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKFilter
import com.pelvirio.Solreto.data.model.Entities.NVKGenre
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.callbacks.BackPressListener
import com.pelvirio.Solreto.mainActivity.dialogs.FilterDialog
import com.pelvirio.Solreto.utils.SessionData
import com.pelvirio.Solreto.utils.Utils.AppUtils
import javax.inject.Inject

class AlbumsListFragment : BaseFragmentDagger(), BackPressListener {

    /**
     * Four separately injected page instances; the adapter returns them by position 0 to 3 and
     * changes their fields in place rather than creating pages.
     */
    @Inject
    lateinit var albumListPagerFragment: AlbumsListPagerFragment

    @Inject
    lateinit var albumListPagerFragment1: AlbumsListPagerFragment

    @Inject
    lateinit var albumListPagerFragment2: AlbumsListPagerFragment

    @Inject
    lateinit var albumListPagerFragment3: AlbumsListPagerFragment

    private var selectedGenreIndex = 0

    /**
     * Shown as the action bar subtitle in `setUp`, and replaced by the formatted genre title
     * whenever the filter dialog returns a result.
     */
    private var lastSelectedGenre = "همه سبک ها"

    /**
     * Used to prefill the filter dialog; `onBackPressed` clears it.
     */
    private var selectedFilter: NVKFilter? = null

    private var genre: NVKGenre? = null

    private lateinit var pagerAdapter: AlbumPagerAdapter

    /**
     * Set by `setFilter` when a tab key matches; while it is true, the tab listener does not move
     * the pager or record `mCurrentItem`. `onDestroyView` clears it.
     */
    private var switchedFromMainPage = false
    private var actionBar: ActionBar? = null

    override fun getScreenName(): String {
        return "AlbumsList"
    }

    /**
     * Builds the pages from `types`; `genreTitle` starts as the constructor value and is copied
     * into every page returned by `getItem`.
     */
    private inner class AlbumPagerAdapter(fm: FragmentManager, mGenre: String) : FragmentPagerAdapter(fm) {
        private var genreTitle: String = mGenre

        override fun getCount(): Int {
            return types.size
        }

        /**
         * Each position sets its page's `genres` and `type` from `types`. For example, position 2
         * gets `type` equal to `LATEST_FILTER`, which is "latestAlbums". Any other position
         * returns the last page without setting its fields.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    val fragment1 = albumListPagerFragment
                    fragment1.genres = genreTitle
                    fragment1.type = types[position]
                            .first
                            .toString()
                    fragment1
                }
                1 -> {
                    val fragment2 = albumListPagerFragment1
                    fragment2.genres = genreTitle
                    fragment2.type = types[position]
                            .first
                            .toString()
                    fragment2
                }
                2 -> {
                    val fragment3 = albumListPagerFragment2
                    fragment3.genres = genreTitle
                    fragment3.type = types[position]
                            .first
                            .toString()
                    fragment3
                }
                3 -> {
                    val fragment4 = albumListPagerFragment3
                    fragment4.genres = genreTitle
                    fragment4.type = types[position]
                            .first
                            .toString()
                    fragment4
                }
                else -> albumListPagerFragment3
            }
        }

        /**
         * The tab label is the second element of the `types` pair at that position.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return types[position]
                    .second as CharSequence
        }

        // Makes every page get rebuilt on notifyDataSetChanged()
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Stores the new title and asks the pager to refresh. Because `getItemPosition` returns
         * `POSITION_NONE`, the pager treats every current page as changed.
         */
        fun setGenreTitle(genres: String) {
            genreTitle = genres
            notifyDataSetChanged()
        }

    }

    // Built on first use, when the fragment's view already exists
    private val selectionListener: TabLayout.OnTabSelectedListener by lazy {
        // Wraps a pager listener bound to the album pager, but replaces its `onTabSelected`. The
        // override does not call the parent; it moves the pager itself and records the page index,
        // and it skips both while `switchedFromMainPage` is set.
        object : TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById(R.id.albumsListViewPager)) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!switchedFromMainPage) {
                    val viewPager = requireView().findViewById<ViewPager>(R.id.albumsListViewPager)
                    viewPager.setCurrentItem(tab.position)
                    mCurrentItem = viewPager.currentItem
                    switchedFromMainPage = false
                }
            }
        }
    }

    /**
     * The order of these pairs sets the tab order; each pair holds a filter key and a tab label.
     */
    private var types: MutableList<Pair<*, *>> = ArrayList()
    /**
     * The page to show; `init` sets it to 3 (four types minus one), so the last tab is the
     * default. `setUp` applies it to the pager after a short delay.
     */
    var mCurrentItem: Int


    /**
     * Drops the chosen filter and returns false.
     */
    override fun onBackPressed(): Boolean {
        selectedFilter = null
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that `onCreateOptionsMenu` and `onOptionsItemSelected` are called for this
        // fragment.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_albums_list, container, false)
    }

    /**
     * A non-zero `nextAnim` is an animator resource, which is loaded and returned; zero falls back
     * to the default behaviour.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        if (nextAnim != 0) {
            val anim = AnimatorInflater.loadAnimator(activity, nextAnim)
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            return anim
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }


    /**
     * The listener is removed before `super.onDestroyView()` runs, while `requireView()` still
     * returns the view.
     */
    override fun onDestroyView() {
        switchedFromMainPage = false
        requireView().findViewById<TabLayout>(R.id.tabLayout).removeOnTabSelectedListener(selectionListener)
        FilterStore.getInstance().reset()
        super.onDestroyView()
    }

    /**
     * Clears any existing menu items first. The ids 3 and 0 given here are the ones
     * `onOptionsItemSelected` switches on.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menu.add(0, 3, 0, "سبک ها").setIcon(R.drawable.ic_genres).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, 0, 0, "نمایش منو").setIcon(R.drawable.ic_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> (activity as MainActivity).toggleSlidingMenu()
            3 -> {
                // The dialog offers the current user's primary genres, copied into a new list, and
                // is prefilled with the last chosen filter.
                val genres = ArrayList<NVKGenre>()
                val user = SessionData.getInstance().currentUser
                genres.addAll(user.primaryGenres)
                val filterDialog = FilterDialog(activity!!)
                filterDialog.setGenres(genres)
                filterDialog.setFilter(selectedFilter)
                // Stores the filter and notes the current page before publishing it, then sets
                // that page again. An empty genre list makes the subtitle the default label;
                // otherwise the subtitle is the formatted genre title.
                filterDialog.setListener(FilterDialog.OnFilterListener { f: NVKFilter ->
                    selectedFilter = f
                    mCurrentItem = requireView().findViewById<ViewPager>(R.id.albumsListViewPager).currentItem
                    FilterStore.getInstance().publishFilter(f)
                    lastSelectedGenre = f.genresTitleFaStringFormatted
                    requireView().findViewById<ViewPager>(R.id.albumsListViewPager).currentItem = mCurrentItem
                    if (f.genres.size == 0) {
                        actionBar?.setSubtitle("همه سبک ها")
                    } else if (actionBar != null) actionBar!!.subtitle = f.genresTitleFaStringFormatted
                })
                filterDialog.show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * Searches `types` for the key. For example, "popularAlbums" matches index 1, which sets
     * `mCurrentItem` to 1 and raises `switchedFromMainPage`. An unknown key changes nothing. It
     * returns this fragment for chaining and has to run before `setUp` to affect the first page
     * shown.
     */
    fun setFilter(selectedFilter: String): AlbumsListFragment {
        val size = types.size
        for (i in 0 until size) {
            if (selectedFilter == types[i].first) {
                mCurrentItem = i
                switchedFromMainPage = true
            }
        }
        return this
    }

    /**
     * Only stored here; `setUp` reads it when it builds the pager and the subtitle.
     */
    fun setGenre(selectedGenre: NVKGenre): AlbumsListFragment {
        genre = selectedGenre
        return this
    }

    /**
     * Installs the toolbar as the action bar and then builds the pager. An offscreen limit of 3
     * keeps all four pages alive, and the page in `mCurrentItem` is selected 50 ms later. A set
     * genre overrides both the page genre and the subtitle. The tabs are bound to the pager before
     * the extra tab listener is added.
     */
    override fun setUp(view: View?) {
        val toolbar = view?.findViewById<View>(R.id.toolbar) as Toolbar
        (activity as MainActivity).setSupportActionBar(toolbar)
        actionBar = (activity as MainActivity).supportActionBar
        if (actionBar != null) {
            actionBar!!.displayOptions = ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
            actionBar!!.setTitle(R.string.albums)
            actionBar!!.subtitle=lastSelectedGenre
        }
        pagerAdapter = AlbumPagerAdapter(childFragmentManager, genre?.title ?: "")
        requireView().findViewById<ViewPager>(R.id.albumsListViewPager).adapter = pagerAdapter
        requireView().findViewById<ViewPager>(R.id.albumsListViewPager).offscreenPageLimit = types.size - 1
        val viewPager = requireView().findViewById<ViewPager>(R.id.albumsListViewPager)
        viewPager.postDelayed({ viewPager.currentItem = mCurrentItem }, 50)
        if (genre != null) {
            pagerAdapter.setGenreTitle(genre!!.title)
            if (actionBar != null) {
                actionBar!!.subtitle = genre!!.titleFa
            }
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.albumsListViewPager))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(selectionListener)
        AppUtils.applyTypefaceRecursive(requireView().findViewById<TabLayout>(R.id.tabLayout), activity!!)
    }

    /**
     * The getters return the same keys as the constants; `setFilter` compares against these
     * values.
     */
    companion object {
        val SINGLE_FILTER = "latestSingles"
        val POPULAR_FILTER = "popularAlbums"
        val LATEST_FILTER = "latestAlbums"
        val FEATURED_FILTER = "featuredAlbums"
        val singleFilter: String get() = SINGLE_FILTER
        val popularFilter: String get() = POPULAR_FILTER
        val latestFilter: String get() = LATEST_FILTER
        val featuredFilter: String get() = FEATURED_FILTER
    }

    /**
     * Retaining the instance keeps `types`, the filter and the page index across activity
     * recreation. `types` is filled here so that `setFilter` can be called before the view exists.
     */
    init {
        setRetainInstance(true)
        types.add(Pair(SINGLE_FILTER, "تک آهنگ ها"))
        types.add(Pair(POPULAR_FILTER, "محبوبترین ها"))
        types.add(Pair(LATEST_FILTER, "جدیدترین ها"))
        types.add(Pair(FEATURED_FILTER, "پیشنهاد ها"))
        mCurrentItem = types.size - 1
    }
}
