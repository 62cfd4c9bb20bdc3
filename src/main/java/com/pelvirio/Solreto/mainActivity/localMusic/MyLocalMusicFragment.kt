/*
 * Hosts the local-music screen: a toolbar, three tabs (artists, albums, tracks) over a ViewPager,
 * and an overlay shown while storage access is missing. onCreate builds the pager adapter once.
 * onViewCreated installs the toolbar as the activity's action bar, binds the pager and tabs, opens
 * on the last tab, and shows or hides the overlay from the current permission state. The overlay's
 * button requests permission with request code 1, and a granted result refreshes every page and
 * hides the overlay. The three child fragments come from Lazy holders that must be assigned before
 * the pager first asks for a page.
 */
package com.pelvirio.Solreto.mainActivity.localMusic

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.nvk.Solreto.R
import com.google.android.material.tabs.TabLayout
import com.pelvirio.Solreto.mainActivity.MainActivity
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragment
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragment
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragment
import com.pelvirio.Solreto.utils.Utils.AppUtils
import com.pelvirio.Solreto.utils.PermissionHelper
import dagger.Lazy

class MyLocalMusicFragment : Fragment(), View.OnClickListener {

    /**
     * lateinit, so reading it through getItem before assignment throws. Dagger's Lazy creates the
     * fragment on the first get and returns that same instance afterwards.
     */
    lateinit var localAlbumsFragment: Lazy<LocalAlbumsFragment>
    lateinit var localArtistsFragment: Lazy<LocalArtistsFragment>
    lateinit var localTracksFragment: Lazy<LocalTracksFragment>
    lateinit var pagerAdapter : MyLocalMusicPagerAdapter
     /**
      * The first element is a key and the second is the tab title. The order must match the
      * adapter's position constants, and the list's size sets the page count.
      */
     var filters : MutableList<Pair<String, String>> = arrayListOf(
            Pair<String, String>("artists", "هنرمندان"),
            Pair<String, String>("albums", "آلبوم‌ها"),
            Pair<String, String>("tracks", "آهنگ‌ها"))


    /************************************************************************
     *   Lifecycle & Initialization
     ***********************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Uses childFragmentManager so the tab fragments belong to this fragment rather than to
        // the activity.
        pagerAdapter = MyLocalMusicPagerAdapter(childFragmentManager, filters)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_local_music, container, false)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, leaving only the one added below, whose id 0 is
        // what onOptionsItemSelected matches.
        menu.clear()
        menu.add(0, 0, 0, "نمایش منو")?.setIcon(R.drawable.menu_icon)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.i("LocalMusicFragment","onOptionsItemSelected")
        return when (item.itemId) {
            // Item id 0 is the single item added in onCreateOptionsMenu; it toggles MainActivity's
            // sliding menu.
            0 -> {
                (activity as MainActivity).toggleSlidingMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).setSupportActionBar(view.findViewById(R.id.localMusicToolbar))
        // The toolbar was set as the action bar just above, so this bar is that toolbar. Each cast
        // requires a MainActivity host, and any other host throws ClassCastException.
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE)
        actionBar?.setTitle(R.string.local_music)

        view.findViewById<ViewPager>(R.id.localPager).adapter = pagerAdapter
        // Opens on the last tab: 3 filters give index 2, the tracks page.
        view.findViewById<ViewPager>(R.id.localPager).currentItem = filters.size - 1
        // setupWithViewPager builds the tabs from getPageTitle and keeps them in step with page
        // swipes.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById(R.id.localPager))
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                view.findViewById<ViewPager>(R.id.localPager).currentItem = tab!!.position
            }
        })
        // Runs after the tabs exist so that their text views receive the typeface.
        AppUtils.applyTypefaceRecursive(view.findViewById<TabLayout>(R.id.tabLayout), activity)

        // check storage permission
        if (!PermissionHelper.requestStoragePermission(activity, false)){
            // A false result from requestStoragePermission leaves the overlay covering the pages
            // until access is granted.
            view.findViewById<LinearLayout>(R.id.noPermissionContainerLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.noPermissionContainerLayout).visibility = View.GONE
        }

        // The button's click is handled in onClick below, which starts the permission request.
        view.findViewById<Button>(R.id.getStoragePermissionButton).setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked, matching the request made in onClick with code
        // 1.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Because getItemPosition returns POSITION_NONE, the pager treats every page as
            // changed and recreates their views.
            pagerAdapter.notifyDataSetChanged()
            // The adapter change rebuilds the tab views, so the typeface must be applied again.
            AppUtils.applyTypefaceRecursive(view!!.findViewById<TabLayout>(R.id.tabLayout), activity)

            view!!.findViewById<LinearLayout>(R.id.noPermissionContainerLayout).visibility = View.GONE
        }
    }

    /************************************************************************
     *   Listeners
     ***********************************************************************/
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.getStoragePermissionButton -> {
                // Code 1 is the value onRequestPermissionsResult checks before refreshing.
                requestPermissions(PermissionHelper.storagePermissions, 1)
            }
        }
    }

    /************************************************************************
     *   Adapatation
     ***********************************************************************/
    inner class MyLocalMusicPagerAdapter(fm: FragmentManager, private val filters: List<Pair<*, *>>) : FragmentPagerAdapter(fm) {
        val ARTISTS_POSITION = 0
        val ALBUMS_POSITION = 1
        val TRACKS_POSITION = 2

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already in the
         * manager. Unknown positions fall back to the tracks page.
         */
        override fun getItem(position: Int): Fragment {
            return when(position){
                ARTISTS_POSITION -> localArtistsFragment.get()
                ALBUMS_POSITION -> localAlbumsFragment.get()
                TRACKS_POSITION -> localTracksFragment.get()
                else -> localTracksFragment.get()
            }
        }

        override fun getPageTitle(position: Int): String {
            // Indexes filters directly, so a position at or beyond its size throws.
            return  filters.get(position).second.toString()
        }
        override fun getCount(): Int {
            return filters.size
        }
        override fun getItemPosition(`object`: Any): Int {
            // Marks every page as changed on each notifyDataSetChanged, which the permission-grant
            // path relies on to rebuild pages.
            return POSITION_NONE
        }


    }

}
