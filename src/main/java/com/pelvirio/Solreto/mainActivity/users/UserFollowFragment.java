/*
 * Shows a user's follow lists as tabs over a ViewPager backed by FollowersFragmentPagerAdapter,
 * which receives the child fragment manager and the user. setUser must be called before the view
 * is built, since onCreateView reads the user's display name and hands the user to the adapter.
 * setCurrentItem picks the tab to open. The built view is cached in convertView and returned again
 * while it is set; onDestroyView records the shown tab into currentItem and clears the cache, so
 * the next view restores that tab.
 */
package com.pelvirio.Solreto.mainActivity.users;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.Adapter.FollowersFragmentPagerAdapter;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

public class UserFollowFragment extends BaseFragment
{
    ViewPager pager;
    TabLayout tabLayout;
    ActionBar actionBar;
    NVKUser user;
    int currentItem = 0;
    FollowersFragmentPagerAdapter pagerAdapter;
    public UserFollowFragment()
    {
        super();
        screenName = "UserFollow";
        // The fragment is retained, so fields such as user and currentItem survive a
        // configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the menu item below appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        // Replaces any existing items with one item of id 0, which onOptionsItemSelected turns
        // into a sliding-menu toggle.
        menu.clear();
        menu.add(0,0,0,"نمایش منو")
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses a view built earlier while it is still attached; onDestroyView drops it.
        if(convertView != null)
            return convertView;
        convertView = inflater.inflate(R.layout.fragment_follow_pager,container,false);
        ((MainActivity)getActivity()).setSupportActionBar((Toolbar)convertView.findViewById(R.id.toolbar));
        (actionBar = ((MainActivity)getActivity()).getSupportActionBar())
            .setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE);
        // user must already be set through setUser; a null user throws here.
        actionBar.setTitle(user.getDisplayName());
        pager = (ViewPager)convertView.findViewById(R.id.pager);
        // Uses the child fragment manager because the pager's pages are fragments nested in this
        // one.
        pagerAdapter = new FollowersFragmentPagerAdapter(getChildFragmentManager(),getActivity(),user);
        pager.setAdapter(pagerAdapter);
        // Restores the tab chosen through setCurrentItem, or the one shown when the view was
        // last destroyed.
        pager.setCurrentItem(currentItem);
        tabLayout = (TabLayout)convertView.findViewById(R.id.tabLayout);
        // Creates one tab per adapter page from the adapter's page titles and links tab selection
        // with pager selection.
        tabLayout.setupWithViewPager(pager);
        // This extra listener also moves the pager when a tab is selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager)
        {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });
        // Runs after setupWithViewPager so the typeface reaches the tab views that call just
        // created.
        AppUtils.applyTypefaceRecursive(tabLayout,getActivity());
        return convertView;
    }

    @Override
    public void onDestroyView()
    {
        // pager is null if no view was ever built, in which case the stored tab is kept.
        if(pager != null)
            currentItem = pager.getCurrentItem();
        convertView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                ((MainActivity)getActivity()).toggleSlidingMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only read by the next onCreateView; it does not move a pager that is already shown.
     */
    public void setCurrentItem(int item)
    {
        currentItem = item;
    }

    /**
     * Must be called before onCreateView, which dereferences user.
     */
    public void setUser(NVKUser user) {
        this.user = user;
    }
}
