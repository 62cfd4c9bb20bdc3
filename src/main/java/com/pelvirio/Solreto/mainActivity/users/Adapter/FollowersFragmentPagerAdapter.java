/*
 * Supplies a two-tab pager showing who a user follows and who follows that user. Each tab is a
 * UsersListFragment built on demand from the user's id, with its own request path and empty-list
 * message. Tab titles come from the filters list, which is indexed the same way as the position
 * constants.
 */
package com.pelvirio.Solreto.mainActivity.users.Adapter;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.mainActivity.users.UsersListFragment;
import com.pelvirio.Solreto.utils.SessionData;

import java.util.ArrayList;

public class FollowersFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * These positions also index into filters, so tab 0 must stay the following entry and tab 1
     * the followers entry.
     */
    public static final int FOLLOWING_POSITION = 0;
    public static final int FOLLOWERS_POSITION = 1;
    final int PAGE_COUNT = 2;
    int[] currentPage;
    ArrayList<ArrayList<Object>> filtersArray;
    LayoutInflater inflater;
    Activity activity;
    ArrayList<Pair> filters = new ArrayList<>();
    NVKUser user;
    public FollowersFragmentPagerAdapter(FragmentManager fm, Activity activity, NVKUser user) {
        super(fm);
        currentPage = new int[2];
        filtersArray = new ArrayList<>();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        filters.add(new Pair("following", "دنبال شونده\u200cها"));
        filters.add(new Pair("followers", "دنبال کننده\u200cها"));

        currentPage[0] = 0;
        currentPage[1] = 0;

        filtersArray.add(new ArrayList<>());
        filtersArray.add(new ArrayList<>());


        this.user = user;
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page fragment
     * instead of keeping the existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        String followingKasi = "هنوز " + user.getDisplayName() + " کسی را دنبال نمی کند.";
        String followersKasi = "هنوز کسی " + user.getDisplayName() + " را دنبال نمی کند.";

        // When the viewed user is the signed-in session user, both empty-list messages switch to
        // second-person wording.
        if(SessionData.getInstance().getCurrentUser().get_id().equals(user.get_id())) {
            followingKasi = "هنوز شما کسی را دنبال نمی کنید.";
            followersKasi = "هنوز کسی شما را دنبال نمی کند.";
        }

        switch (position) {
            case FOLLOWING_POSITION:
                return UsersListFragment.newInstance("users/" + user.get_id() + "/following/users", followingKasi);
            case FOLLOWERS_POSITION:
                return UsersListFragment.newInstance("users/" + user.get_id() + "/followers", followersKasi);
            default:
                return null;
        }

    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 yields the following title and position 1 the followers title; any other
        // position makes ArrayList.get throw.
        return filters.get(position).second.toString();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
