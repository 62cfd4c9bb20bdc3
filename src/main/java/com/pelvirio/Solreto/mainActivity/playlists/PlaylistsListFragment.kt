/*
 * Shows playlists in a three-tab ViewPager (popular, latest, featured) and lets the user filter
 * them by genre. Callers may chain setFilter and setGenre before the view exists to pick the
 * starting tab and genre, and must assign the three playListPagerFragment fields before the
 * adapter asks for pages. setUp builds the toolbar, adapter and tabs, then jumps to mCurrentItem a
 * moment later. The genre dialog publishes the chosen genre title through PlaylistRelay and keeps
 * the current tab, while mCurrentItem is shared by the dialog, the tab listener and the delayed
 * scroll.
 */
package com.pelvirio.Solreto.mainActivity.playlists

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.nvk.Solreto.R

import com.google.android.material.tabs.TabLayout
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.data.model.Entities.NVKGenre
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.albums.detail.adapter.GenreCheckAdapter
import com.pelvirio.Solreto.utils.SessionData
import com.pelvirio.Solreto.utils.Utils.AppUtils

class PlaylistsListFragment : BaseFragmentDagger() {
    private lateinit var pagerAdapter: PlaylistsPagerAdapter
    lateinit var playListPagerFragment: PlaylistsListPagerFragment
    lateinit var playListPagerFragment1: PlaylistsListPagerFragment
    lateinit var playListPagerFragment2: PlaylistsListPagerFragment
    private var selectedGenreIndex: Int = 0
    private var actionBar: ActionBar? = null
    /**
     * Starts as the same literal used for the "all" entry's titleFa in the genre dialog, so the
     * subtitle matches that entry until another genre is picked.
     */
    private var lastSelectedGenre: String = "همه سبک ها"
    /**
     * Set by setFilter when a tab was requested from outside and cleared in onDestroyView; while
     * true, selectionListener ignores tab selections.
     */
    private var switchedFromMainPage = false
    private var genre: NVKGenre? = null

    /**
     * Each pair is (filter key, tab title), and its index is the tab position, so the order added
     * in init fixes the tab order.
     */
    private val types = ArrayList<Pair<*, *>>()
    /**
     * Assigned in init to the last index, so with three types the featured tab (2) is shown unless
     * setFilter picks another.
     */
    var mCurrentItem: Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only this fragment's two actions show, each always as an icon;
        // their ids 3 and 0 are matched in onOptionsItemSelected.
        menu.clear()
        menu.add(0, 3, 0, "سبک ها").setIcon(R.drawable.ic_music_note_white).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(0, 0, 0, "نمایش منو").setIcon(R.drawable.ic_menu).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    protected override fun getScreenName(): String {
        return "PlaylistsList"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_viewpager_playlists, container, false)
    }

    override fun setUp(view: View?) {

        (activity as MainActivity).setSupportActionBar(view?.findViewById<View>(R.id.toolbar) as Toolbar)
        actionBar = (activity as MainActivity).supportActionBar
        if (actionBar != null) {
            actionBar!!.displayOptions = ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
            actionBar!!.setTitle(R.string.title_section2)
            actionBar!!.subtitle = lastSelectedGenre
        }

        pagerAdapter = PlaylistsPagerAdapter(childFragmentManager, genre?.title ?: "")
        val playlistsListViewPager = requireView().findViewById<ViewPager>(R.id.playlistsListViewPager)
        playlistsListViewPager.adapter = pagerAdapter
        // With three types the limit is 2, so every page stays alive while the user swipes.
        playlistsListViewPager.offscreenPageLimit = types.size - 1
        // The jump to mCurrentItem is posted 50 ms later rather than done at once; the runnable
        // reads mCurrentItem when it runs, not now.
        playlistsListViewPager.postDelayed(PagerScrollRunnable(playlistsListViewPager, this), 50)
        // A genre passed through setGenre replaces the default subtitle with its titleFa.
        if (genre != null) {
            pagerAdapter.updateGenres(genre!!.title)
            actionBar?.subtitle = genre!!.titleFa
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.playlistsListViewPager))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(selectionListener)
        AppUtils.applyTypefaceRecursive(requireView().findViewById<TabLayout>(R.id.tabLayout), activity!!)
    }

    override fun onDestroyView() {
        // Removed before super while the view still exists, since requireView would throw once it
        // is gone.
        requireView().findViewById<TabLayout>(R.id.tabLayout).removeOnTabSelectedListener(selectionListener)
        switchedFromMainPage = false
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> (activity as MainActivity).toggleSlidingMenu()
            3 -> {
                // Index 0 is a fixed "all" entry and the user's primary genres follow, so dialog
                // index i always maps to genres[i].
                val genres        = ArrayList<NVKGenre>()
                val mAllGenre = NVKGenre()
                mAllGenre.title = "all"
                mAllGenre.titleFa = "همه سبک ها"
                genres.add(0, mAllGenre)
                val session = SessionData.getInstance()
                val user = session.currentUser
                genres.addAll(user.primaryGenres)

                val dialogItems = arrayOfNulls<String>(genres.size)
                for (i in genres.indices) {
                    dialogItems[i] = genres[i].titleFa
                }
                // selectedGenreIndex pre-checks the last choice, so reopening the dialog shows the
                // current filter.
                val adapter = GenreCheckAdapter(activity, dialogItems, selectedGenreIndex)
                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    activity!!)
                builder.setTitle("سبک آلبوم ها")
                builder.setSingleChoiceItems(adapter, selectedGenreIndex) { di, selectedIndex ->
                    selectedGenreIndex = selectedIndex
                    // The tab is saved before publishing and restored after, so changing genre
                    // keeps the user on the same tab: on the latest tab (1), picking the entry at
                    // index 2 publishes genres[2].title and leaves the pager on 1.
                    mCurrentItem = requireView().findViewById<ViewPager>(R.id.playlistsListViewPager).currentItem

                    PlaylistRelay
                        .getInstance()
                        .publish(genres[selectedIndex].title)
                    lastSelectedGenre = genres[selectedIndex].titleFa
                    requireView().findViewById<ViewPager>(R.id.playlistsListViewPager)
                        .currentItem = mCurrentItem
                    if (actionBar != null)
                        actionBar!!.subtitle = genres[selectedIndex].titleFa

                    AppUtils.applyTypefaceRecursive(requireView().findViewById<TabLayout>(R.id.tabLayout), activity!!)

                    di.dismiss()
                }
                val alert = builder.create()
                alert.show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Matches selectedFilter against each key in types. For example, latestFilter gives
     * mCurrentItem 1, and an unknown key changes nothing. Returns this so it can be chained with
     * setGenre.
     */
    fun setFilter(selectedFilter: String): PlaylistsListFragment {
        for (i in types.indices)
            if (selectedFilter == types[i].first) {
                mCurrentItem = i
                switchedFromMainPage = true

            }
        return this
    }

    fun setGenre(selectedGenre: NVKGenre): PlaylistsListFragment {
        genre = selectedGenre
        return this
    }

    /**
     * Takes the initial genre title at construction and passes it to every page it hands out.
     */
    private inner class PlaylistsPagerAdapter(fm: FragmentManager, mGenre: String) : FragmentPagerAdapter(fm) {
        private var genreTitle: String
        fun updateGenres(genres: String) {
            genreTitle = genres
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return types.size
        }

        /**
         * Returns the pre-made fragment for the position after giving it the genre title and that
         * position's filter key, so position 1 gets type "latestPlaylists". Any other position
         * falls back to the third fragment.
         */
        override fun getItem(i: Int): Fragment {
            when (i) {
                0 -> {
                    playListPagerFragment.genres = genreTitle
                    playListPagerFragment.type = types[i].first.toString()
                    return playListPagerFragment
                }
                1 -> {

                    playListPagerFragment1.genres = genreTitle
                    playListPagerFragment1.type = types[i].first.toString()
                    return playListPagerFragment1
                }
                2 -> {

                    playListPagerFragment2.genres = genreTitle
                    playListPagerFragment2.type = types[i].first.toString()
                    return playListPagerFragment2
                }
            }
            return playListPagerFragment2
        }

        override fun getPageTitle(i: Int): CharSequence {
            // The cast holds because init stores a String as every pair's second value.
            return types[i].second as CharSequence
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever updateGenres calls
         * notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        init {
            genreTitle = mGenre
        }
    }

    // The view does not exist yet while the fragment is constructed, so the pager may be null here
    private val selectionListener: TabLayout.OnTabSelectedListener = object : TabLayout.ViewPagerOnTabSelectedListener(view?.findViewById<ViewPager>(
        R.id.playlistsListViewPager)) {
        // When active, it moves the pager to the tapped tab and records that position in
        // mCurrentItem, so the delayed scroll and the genre dialog return to it.
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (!switchedFromMainPage) {
                requireView().findViewById<ViewPager>(R.id.playlistsListViewPager).currentItem = tab.position
                mCurrentItem = requireView().findViewById<ViewPager>(R.id.playlistsListViewPager).currentItem
                switchedFromMainPage = false
            }
        }
    }

    /**
     * Posted from setUp to move the pager to whatever tab the fragment holds in mCurrentItem when
     * it runs.
     */
    class PagerScrollRunnable(private val pager: ViewPager, private val fragment: PlaylistsListFragment) : Runnable {
        override fun run() {
            pager.currentItem = fragment.mCurrentItem
        }

    }

    companion object {
        private const val FEATURED_FILTER = "featuredPlaylists"
        private const val LATEST_FILTER = "latestPlaylists"
        private const val POPULAR_FILTER = "popularPlaylists"
        /**
         * These getters expose the private keys that setFilter matches against types.
         */
        val featuredFilter: String get() {
            return FEATURED_FILTER
        }

        val latestFilter: String get() {
            return LATEST_FILTER
        }

        val popularFilter: String get() {
            return POPULAR_FILTER
        }
    }

    init {
        // The instance is kept across configuration changes, so types, mCurrentItem and the chosen
        // genre persist. Adding to types here runs only once per instance.
        retainInstance = true
        types.add(Pair(POPULAR_FILTER, "محبوبترین ها"))
        types.add(Pair(LATEST_FILTER, "جدیدترین ها"))
        types.add(Pair(FEATURED_FILTER, "پیشنهاد ها"))
        mCurrentItem = types.size - 1
    }
}
