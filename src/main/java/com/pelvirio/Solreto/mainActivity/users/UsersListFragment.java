/*
 * Shows a paged list of users fetched from a relative URL, with swipe-to-refresh, a loading row
 * and an empty-state message. fetchUsers requests page currentPage + 1. On success it appends the
 * users to a list shared with the adapter and advances currentPage. An empty page disables further
 * paging. requestGeneration lets a refresh discard responses to earlier requests, and loadingMore
 * keeps scroll-triggered loads from overlapping. init must run before the view is created, because
 * viewContent starts the first fetch with url.
 */
package com.pelvirio.Solreto.mainActivity.users;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.Adapter.UsersRecyclerViewAdapter;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class UsersListFragment extends BaseFragment {
    private UsersRecyclerViewAdapter usersRecyclerViewAdapter;
    private ArrayList<NVKUser> users = new ArrayList<>();
    private String url;
    private RecyclerView usersRecyclerView;
    /**
     * Counts the pages loaded so far; requests ask for currentPage + 1, so the first request is
     * page 1.
     */
    private int currentPage = 0;
    private boolean loadingMore = false;
    private View noUsersContainer;
    private TextView noUsersTextView;
    private String noUsersText;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Example: a request is sent at generation 0, then the user swipes to refresh (generation 1).
     * When the old response arrives it no longer matches and is dropped.
     */
    private int requestGeneration = 0;

    public UsersListFragment() {
        // Keeping the instance across configuration changes preserves users, currentPage and the
        // inflated view.
        setRetainInstance(true);
    }

    private void fetchUsers() {

        try {

            if (AppUtils.isNetworkAvailable(getActivity())) {

                final int generation = requestGeneration;
                client.sendGet(url, new RequestParams("page", currentPage + 1), new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorString, Throwable e) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loadingMore = false;
                        // getString needs the fragment to be attached, so errors arriving after
                        // detachment are ignored.
                        if (isAdded()) {
                            showLoadingError(getString(R.string.error_loading_data));
                            setOnRefreshListener(new BaseFragment.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    fetchUsers();
                                }
                            });
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onSuccess(int s, Header[] headers, byte[] responseBody) {
                        if (generation != requestGeneration) {
                            return;
                        }

                        // Besides hiding progress, this stops the refresh spinner and calls
                        // setLoaded.
                        hideContentProgress();

                        // setLoaded removes the null loading row from the shared list before the
                        // new users are appended after the real entries.
                        usersRecyclerViewAdapter.setLoaded();
                        loadingMore = false;
                        try {
                            // A missing or empty array means no more pages, so paging is switched
                            // off. The empty-state view appears only if nothing was loaded at all.
                            if ((responseBody == null || new JSONArray(new String(responseBody)).length() == 0)) {

                                usersRecyclerViewAdapter.setLoadingEnabled(false);

                                if (users.size() == 0) {
                                    noUsersContainer.setVisibility(View.VISIBLE);
                                    usersRecyclerView.setVisibility(View.GONE);
                                }
                                return;
                            }

                        } catch (JSONException je) {
                            // A body that is not a JSON array is only logged here and then handed
                            // to Gson below.
                            je.printStackTrace();
                        }

                        Gson gson = new GsonBuilder().create();
                        NVKUser[] users = gson.fromJson(new String(responseBody), NVKUser[].class);
                        UsersListFragment.this.users.addAll(new ArrayList<>(Arrays.asList(users)));
                        noUsersContainer.setVisibility(View.GONE);
                        usersRecyclerView.setVisibility(View.VISIBLE);
                        usersRecyclerViewAdapter.updateData(UsersListFragment.this.users);
                        // The page counter advances only after a non-empty page arrives, so a
                        // failed page is requested again with the same number.
                        currentPage++;
                    }
                });
            } else {
                loadingMore = false;
                showLoadingError(getString(R.string.error_connection));
                setOnRefreshListener(new BaseFragment.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchUsers();
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception thrown while starting the request ends up here; the activity check
            // guards getString.
            loadingMore = false;
            if (getActivity() != null) {
                showLoadingError(getString(R.string.error_connection));
                setOnRefreshListener(new BaseFragment.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchUsers();
                    }
                });
            }
        }

    }

    /**
     * url and message go into fields rather than arguments, relying on the retained instance to
     * keep them.
     */
    public static UsersListFragment newInstance(String url, String noDataMessage) {
        UsersListFragment fragment = new UsersListFragment();
        fragment.init(url, noDataMessage);
        return fragment;

    }

    @Override
    public void hideContentProgress() {
        super.hideContentProgress();
        loadingMore = false;
        swipeContainer.setRefreshing(false);
        usersRecyclerViewAdapter.setLoaded();
    }

    public void init(String url, String noDataMessage) {
        this.url = url;
        this.noUsersText = noDataMessage;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment is retained, so an already inflated view is reused
        if (convertView != null)
            return convertView;

        convertView = inflater.inflate(R.layout.fragment_users, container, false);
        viewContent();
        return convertView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing it makes the next onCreateView inflate and wire a new view, so only a view that
        // has not been destroyed is reused.
        convertView = null;

    }


    /**
     * If called before the view exists, viewContent shows these users immediately instead of a
     * progress state.
     */
    public void setUsers(ArrayList<NVKUser> users) {
        this.users = users;
    }

    protected void viewContent() {

        setupProgressLayout();

        swipeContainer = convertView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The generation is bumped first so that any response still in flight is
                // discarded. The adapter keeps the old list until the next successful page calls
                // updateData.
                requestGeneration++;
                currentPage = 0;
                usersRecyclerViewAdapter.setLoadingEnabled(true);
                users = new ArrayList<>();
                fetchUsers();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeContainer.setProgressBackgroundColorSchemeResource(R.color.colorAccent);

        noUsersContainer = convertView.findViewById(R.id.no_users_container);
        noUsersTextView = convertView.findViewById(R.id.no_users_textview);
        if (noUsersText != null)
            noUsersTextView.setText(noUsersText);

        usersRecyclerView = convertView.findViewById(R.id.fragment_users_recyclerview);
        usersRecyclerView.setHasFixedSize(true);
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The layout manager is set on the line above, which is what lets the adapter's
        // constructor attach its scroll listener.
        usersRecyclerViewAdapter = new UsersRecyclerViewAdapter(usersRecyclerView,true, new UsersRecyclerViewAdapter.UserViewHolder.ItemClickListener() {

        @Override
        public void onItemClick(View v, int pos) {

            UserProfileFragment userProfileFragment = new UserProfileFragment();

            // pos indexes the list the adapter shows.
            userProfileFragment.setUser(usersRecyclerViewAdapter.getItem(pos));

            ((MainActivity) getActivity()).switchFragment(userProfileFragment);
        }
    }, new UsersRecyclerViewAdapter.UserViewHolder.ItemLongClickListener() {

        @Override
        public void onItemLongClick(View v, int pos) {
        }
    });
        usersRecyclerView.setAdapter(usersRecyclerViewAdapter);
        usersRecyclerView.setClickable(true);
        usersRecyclerView.setLongClickable(true);

        usersRecyclerViewAdapter.setOnLoadMoreListener(new UsersRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.v("load more page", String.valueOf(currentPage));
                // Ignores triggers while a fetch started here is still pending.
                if (!loadingMore) {
                    loadingMore = true;
                    fetchUsers();
                }
            }
        });

        // A retained or preset list is shown at once from the top instead of a progress state.
        if (users == null || users.size() == 0) {
            showContentProgress();

        } else {
            usersRecyclerViewAdapter.updateData(users);
            usersRecyclerView.scrollToPosition(0);
        }
        // A fetch always runs. With 2 pages already loaded, it asks for page 3 and appends the
        // results.
        fetchUsers();
    }
}
