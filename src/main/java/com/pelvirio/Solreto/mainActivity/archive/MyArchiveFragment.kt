/*
 * Shows a six-tab pager of the user's archive (artists, videos, playlists, albums, tracks,
 * downloads) below a toolbar whose single menu item opens the sliding menu of MainActivity. The
 * tab fragments come from injection; all but the download list are Dagger Lazy and are only built
 * when the pager first asks for that page. setCurrentItem and setDownloadType only store values,
 * which setUp later reads, so they must be called before the view is set up. While the fragment is
 * resumed, a local broadcast for a finished download refreshes every page and re-applies the tab
 * typeface.
 */
package com.pelvirio.Solreto.mainActivity.archive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.nvk.Solreto.R
import com.google.android.material.tabs.TabLayout
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment
import com.pelvirio.Solreto.utils.Utils.AppUtils
import dagger.Lazy
import javax.inject.Inject

class MyArchiveFragment : BaseFragmentDagger() {
    private lateinit var mPagerAdapter: ArchivePagerAdapter

    @Inject
    lateinit var archivedPlayListFragment: Lazy<ArchivedPlaylistsFragment>

    @Inject
    lateinit var archiveArtistsFragment: Lazy<ArchivedArtistsFragment>

    @Inject
    lateinit var archivedVideosFragment: Lazy<ArchivedVideosFragment>

    @Inject
    lateinit var archivedAlbumsFragment: Lazy<ArchivedAlbumsFragment>

    @Inject
    lateinit var archivedTracksFragment: Lazy<ArchivedTracksFragment>

    @Inject
    lateinit var downloadFragment: DownloadListFragment

    /**
     * -1 means no tab was requested, and setUp then opens the last tab.
     */
    private var currentItem = -1

    var actionBar: ActionBar? = null

    /**
     * Which sub-list the download page shows; it is passed to the adapter in setUp.
     */
    private var downloadType = 1

    /**
     * Each pair holds a key and the tab label; the list index must match the position constants in
     * the companion object, because getItem maps positions by those constants while titles come
     * from this list.
     */
    private val filters: MutableList<Pair<Any, String>> = mutableListOf()

    init {
        // The instance and its fields survive configuration changes, so stored values such as
        // currentItem are reused when the view is rebuilt.
        retainInstance = true
        filters.add(Pair("artists", "هنرمندان"))//0
        filters.add(Pair("videos", "ویدیو ها"))//1
        filters.add(Pair("playlists", "لیست ها"))//2
        filters.add(Pair("albums", "آلبوم ها"))//3
        filters.add(Pair("tracks", "آهنگ ها"))//4
        filters.add(Pair("downloads", "دانلودها"))//5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the activity or other fragments, so that only this fragment's item
        // is shown.
        menu.clear()
        // Item id 0 is the id that onOptionsItemSelected matches.
        menu.add(0, 0, 0, "نمایش منو")
            .setIcon(R.drawable.ic_hamburger_black)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_archive_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            0 -> {
                (activity as MainActivity).toggleSlidingMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun setCurrentItem(currentItem: Int) {
        this.currentItem = currentItem
    }

    fun setDownloadType(downloadType: Int) {
        this.downloadType = downloadType
    }

    override fun setUp(view: View?) {
        val activity = activity as AppCompatActivity
        // A null view makes this cast throw.
        val toolbar = view?.findViewById<View>(R.id.toolbar) as Toolbar
        activity.setSupportActionBar(toolbar)
        actionBar = (getActivity() as MainActivity).getSupportActionBar()
        // Show home and title
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE)
        actionBar?.setTitle(R.string.action_my_archive)
        // A new adapter for each view: the child fragment manager of a retained fragment is
        // replaced after a configuration change. It copies downloadType here, so setDownloadType
        // only takes effect if called before the view is set up.
        mPagerAdapter = ArchivePagerAdapter(childFragmentManager, filters)
        mPagerAdapter.setDownloadType2(downloadType)
        requireView().findViewById<ViewPager>(R.id.archiveViewPager).adapter = mPagerAdapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager>(R.id.archiveViewPager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.archiveViewPager)
            .setCurrentItem(if (currentItem < 0) filters.size - 1 else currentItem)
        val tabs = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabs.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.archiveViewPager))
        tabs.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById<ViewPager>(
            R.id.archiveViewPager
        )) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moves the pager to the tapped tab.
                requireView().findViewById<ViewPager>(R.id.archiveViewPager).currentItem = tab.position
            }
        })
        // Runs after setupWithViewPager has created the tab views, so the typeface reaches them.
        AppUtils.applyTypefaceRecursive(tabs, activity!!)
    }

    /**
     * Lazy so that onResume and onPause register and unregister the same receiver instance.
     */
    private val messageReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Because getItemPosition returns POSITION_NONE, this makes the pager treat every
                // page as changed and instantiate it again, so each list reloads.
                requireView().findViewById<ViewPager>(R.id.archiveViewPager).adapter?.notifyDataSetChanged()
                // The typeface is applied again because the refresh can recreate the tab views.
                AppUtils.applyTypefaceRecursive(requireView().findViewById<TabLayout>(R.id.tabLayout), activity!!)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so broadcasts are only handled while the fragment is resumed.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(messageReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            messageReceiver,
            IntentFilter("com.pelvirio.Solreto.Download.Finish")
        )
    }


    /**
     * An inner class so that getItem can read the injected fragments of the outer fragment.
     */
    private inner class ArchivePagerAdapter(fm: FragmentManager, private val filters: List<Pair<Any, String>>) :
        FragmentPagerAdapter(fm) {
        /**
         * A default that setUp replaces through setDownloadType2 before the adapter is attached.
         */
        private var downloadType: Int = DownloadListFragment.TRACK_DOWNLOADS_POSITION

        fun setDownloadType2(downloadType: Int) {
            this.downloadType = downloadType
        }

        override fun getCount(): Int {
            return filters.size
        }

        /**
         * Each Lazy.get() returns the same cached instance, so one fragment object serves its page
         * for the life of this fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                ARTISTS_POSITION -> {
                    archiveArtistsFragment.get()
                }
                VIDEOS_POSITION -> {
                    archivedVideosFragment.get()
                }
                PLAYLISTS_POSITION -> {
                    archivedPlayListFragment.get()
                }
                ALBUMS_POSITION -> {
                    archivedAlbumsFragment.get()
                }
                TRACKS_POSITION -> {
                    archivedTracksFragment.get()
                }
                DOWNLOADS_POSITION -> {
                    // The download fragment is injected directly, and its sub-list is set each
                    // time the pager asks for this page.
                    downloadFragment.currentItem = downloadType
                    downloadFragment
                }
                else -> {
                    // Any position outside the constants falls back to the artists page.
                    archiveArtistsFragment.get()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return filters[position].second.toString()
        }

        /**
         * Returning POSITION_NONE for every page lets notifyDataSetChanged rebuild all pages
         * instead of keeping them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
    /**
     * These indices must match the order of the entries in filters.
     */
    companion object {
        val ARTISTS_POSITION = 0
        val VIDEOS_POSITION = 1
        val PLAYLISTS_POSITION = 2
        val ALBUMS_POSITION = 3
        val TRACKS_POSITION = 4
        val DOWNLOADS_POSITION = 5
    }
}
