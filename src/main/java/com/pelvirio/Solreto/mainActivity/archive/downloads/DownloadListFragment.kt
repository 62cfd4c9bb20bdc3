/*
 * Shows downloaded videos and downloaded tracks as two tabs over a pager that cannot be swiped.
 * The two child fragments are assigned from outside. onCreate passes them to a nested adapter, and
 * setUp then connects that adapter to the pager and the tab strip. The filters list sets the page
 * count and supplies the tab titles, and its order must match the companion position constants.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.nvk.Solreto.R
import com.google.android.material.tabs.TabLayout
import com.pelvirio.Solreto.base.BaseFragmentDagger
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.utils.Libraries.NonSwipeableViewPager
import com.pelvirio.Solreto.utils.Utils.AppUtils

class DownloadListFragment : BaseFragmentDagger() {

    /**
     * Holds the page to open in setUp. The default of -1 means no page was chosen, so setUp opens
     * the last page instead.
     */
    internal var currentItem = -1
    /**
     * Each pair's second element becomes a tab title. The list size gives the page count and the
     * offscreen limit.
     */
    private val filters: MutableList<Pair<*, *>>
    lateinit var videoFragment: DownloadedVideosFragment
    lateinit var trackFragment: DownloadedTracksFragment
    private lateinit var pagerAdapter: DownloadListFragmentPagerAdapter

    /**
     * With retainInstance set, the fragment instance, along with currentItem and the adapter, is
     * kept across configuration changes.
     */
    init {
        retainInstance = true
        filters = ArrayList()
        // The entries are in the same order as VIDEO_DOWNLOADS_POSITION (0) and
        // TRACK_DOWNLOADS_POSITION (1).
        filters.add(Pair("downloaded_videos", "ویدیو"))
        filters.add(Pair("downloaded_tracks", "آهنگ"))


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // videoFragment and trackFragment must be assigned before this runs. Otherwise, reading a
        // lateinit property throws UninitializedPropertyAccessException.
        pagerAdapter = DownloadListFragmentPagerAdapter(childFragmentManager, filters)
        pagerAdapter.setTrackFragment(trackFragment)
        pagerAdapter.setVideoFragment(videoFragment)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.download_list_fragment, null)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // item id 0 toggles the sliding menu
            0 -> {
                (activity as MainActivity).toggleSlidingMenu()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun setUp(view: View) {

        requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager).adapter = pagerAdapter
        // With 2 filters the limit is 1, so both pages stay alive while the other one is shown.
        requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager).offscreenPageLimit = filters.size - 1
        // When currentItem is -1, this becomes filters.size - 1 = 1, which is
        // TRACK_DOWNLOADS_POSITION, so the tracks tab opens first.
        requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager).setCurrentItem(if (currentItem < 0) filters.size - 1 else currentItem, false)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager))
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager)) {
            // switch pages without the scroll animation
            override fun onTabSelected(tab: TabLayout.Tab) {
                requireView().findViewById<NonSwipeableViewPager>(R.id.downloadListViewPager).setCurrentItem(tab.position, false)
            }
        })

        AppUtils.applyTypefaceRecursive(requireView().findViewById<TabLayout>(R.id.tabLayout), activity!!)


    }

    internal class DownloadListFragmentPagerAdapter (fm: FragmentManager, private val filters: List<Pair<*, *>>) : FragmentPagerAdapter(fm) {
        private var trackFragment: DownloadedTracksFragment? = null
        private var videoFragment: DownloadedVideosFragment? = null


        override fun getCount(): Int {
            return filters.size
        }

        /**
         * Position 0 returns the video fragment and position 1 the track fragment. Any other index
         * also falls back to the video fragment. The assertion throws if the matching setter was
         * never called.
         */
        override fun getItem(i: Int): Fragment {
            return if (i == VIDEO_DOWNLOADS_POSITION) {
                videoFragment!!
            } else if (i == TRACK_DOWNLOADS_POSITION) {
                trackFragment!!
            } else {
                videoFragment!!
            }
        }

        override fun getPageTitle(i: Int): CharSequence? {
            return filters[i].second.toString()
        }


        fun setTrackFragment(trackFragment: DownloadedTracksFragment) {
            this.trackFragment = trackFragment
        }

        fun setVideoFragment(videosFragment: DownloadedVideosFragment) {
            this.videoFragment = videosFragment
        }

        /**
         * POSITION_NONE tells the pager to treat every page as removed when the data set changes,
         * so pages are rebuilt from getItem.
         */
        override fun getItemPosition(item: Any): Int {
            return POSITION_NONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * These values index the filters list and the getItem branches, so they must stay in step with
     * both.
     */
    companion object {
        val TRACK_DOWNLOADS_POSITION = 1
        val VIDEO_DOWNLOADS_POSITION = 0
    }
}
