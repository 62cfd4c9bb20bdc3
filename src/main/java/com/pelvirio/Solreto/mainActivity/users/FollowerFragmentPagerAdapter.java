/*
 * Supplies two fixed ViewPager pages that both inflate fragment_follow. The pages differ only by
 * index, which selects a path segment and a title from filters. fetchAlbums loads the next result
 * page for one index from users/{userId}/{segment}, appends the returned objects to that index's
 * JSONArray, advances its page counter and passes the whole accumulated array to
 * FollowerListBinder.bind. currentPage and filtersArray keep this per-index state across calls.
 * Because getItemPosition returns POSITION_NONE, the notifyDataSetChanged used by the refresh
 * listeners makes the pager rebuild every page.
 */
package com.pelvirio.Solreto.mainActivity.users;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class FollowerFragmentPagerAdapter extends PagerAdapter
{
    Activity activity;
    LayoutInflater inflater;
    /**
     * Sizes currentPage, filtersArray and getCount; filters must hold exactly this many pairs for
     * getPageTitle and fetchAlbums.
     */
    final int PAGE_COUNT = 2;
    /**
     * Each raw Pair holds the URL path segment first and the tab title second, both read through
     * toString().
     */
    ArrayList<Pair> filters = new ArrayList<>();
    ApiClient client;
    /**
     * Counts the pages already loaded per index; a request asks for currentPage + 1, so the first
     * call for an index requests page 1.
     */
    int[] currentPage = new int[PAGE_COUNT];
    JSONArray[] filtersArray = new JSONArray[PAGE_COUNT];
    String userId;

    public FollowerFragmentPagerAdapter(Activity activ)
    {
        super();
        activity = activ;
        inflater = activity.getLayoutInflater();
        filters.add(new Pair("followers","\u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u0646\u062f\u0647\u200c\u0647\u0627"));
        filters.add(new Pair("following","\u062f\u0646\u0628\u0627\u0644 \u0634\u0646\u0648\u062f\u0647\u200c\u0647\u0627"));
        currentPage[0] = 0;
        currentPage[1] = 0;
        filtersArray[0] = new JSONArray();
        filtersArray[1] = new JSONArray();
        client = new ApiClient(activity);
        // Read once here, so the adapter keeps this user id even if the session user later
        // changes; a current user must exist at construction.
        userId = SessionData.getInstance().getCurrentUser().get_id();
    }

    private void fetchAlbums(final int index, final View view, final FollowerListener follower)
    {
        ((MainActivity)activity).hideLoadingError();

        // The view passed in is faded in for the load and faded out on success or when there is no
        // network.
        AppUtils.fadeIn(view);
        if(AppUtils.isNetworkAvailable(activity))
        {
            client.sendGet("users/" + userId + "/" + filters.get(index).first.toString(), new RequestParams("page", currentPage[index] + 1), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    ((MainActivity)activity).showLoadingError(activity.getString(R.string.serverPeroidError));
                    ((MainActivity)activity).setOnRefreshListener(new MainActivity.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A retry rebuilds every page through notifyDataSetChanged and
                            // POSITION_NONE; it does not call fetchAlbums itself.
                            notifyDataSetChanged();
                        }
                    });
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    AppUtils.fadeOut(view);
                    try
                    {
                        JSONArray array = new JSONArray(new String(responseBody));
                        // An empty page returns before the counter advances and before bind, so
                        // the next call asks for the same page again.
                        if(array.length() == 0)
                            return;

                        for(int i = 0; i < array.length(); i++)
                        {
                            filtersArray[index].put(array.optJSONObject(i));
                        }
                        // For example, after page 1 returns items, currentPage[index] goes from 0
                        // to 1 and the next request sends page=2.
                        currentPage[index] += 1;
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // Also runs after a JSONException, binding whatever has accumulated; bind
                    // always receives all pages so far, not just this one.
                    FollowerListBinder.bind(filtersArray[index]);
                }
            });
        }
        else
        {
            AppUtils.fadeOut(view);
            ((MainActivity)activity).showLoadingError(activity.getString(R.string.serverPeroidError));
            ((MainActivity)activity).setOnRefreshListener(new MainActivity.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return filters.get(position).second.toString();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        final View view;
        view = inflater.inflate(R.layout.fragment_follow,container,false);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so equality with the
        // view identifies the page.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all of
        // them.
        return POSITION_NONE;
    }
}
