package com.pelvirio.Solreto.mainActivity.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKUserInboxMessage;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's inbox: messages are fetched page by page from "inbox" and shown with their action
 * buttons; an empty first page shows the empty-inbox text.
 */
public class InboxFragment extends BaseFragment {

    private ArrayList<NVKUserInboxMessage> messages = new ArrayList<>();
    private InboxRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    private View noInboxContainer;
    /**
     * Pages already loaded; the next request asks for currentPage + 1.
     */
    private int currentPage = 0;
    private boolean loadingMore = false;
    private int requestGeneration = 0;

    public InboxFragment() {
        screenName = "Inbox";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_inbox, container, false);
        setupProgressLayout();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setSupportActionBar((Toolbar) convertView.findViewById(R.id.toolbar));
        ActionBar actionBar = mainActivity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.title_bar_inbox);

        noInboxContainer = convertView.findViewById(R.id.noInboxContainer);
        swipeContainer = convertView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGeneration++;
                currentPage = 0;
                messages = new ArrayList<>();
                adapter.setLoadingEnabled(true);
                fetchMessages();
            }
        });

        recyclerView = convertView.findViewById(R.id.inboxRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter wires paging only when the layout manager is already set.
        adapter = new InboxRecyclerViewAdapter(recyclerView, true, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new InboxRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loadingMore) {
                    loadingMore = true;
                    fetchMessages();
                }
            }
        });

        currentPage = 0;
        messages = new ArrayList<>();
        showContentProgress();
        fetchMessages();
        return convertView;
    }

    private void fetchMessages() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            loadingMore = false;
            swipeContainer.setRefreshing(false);
            adapter.setLoaded();
            showLoadingError(getString(R.string.network_problem));
            setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchMessages();
                }
            });
            return;
        }
        final int generation = requestGeneration;
        client.sendGet("inbox", new RequestParams("page", currentPage + 1), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded() || generation != requestGeneration) {
                    return;
                }
                hideContentProgress();
                swipeContainer.setRefreshing(false);
                // Drops the loading row before the list is read or extended.
                adapter.setLoaded();
                loadingMore = false;
                NVKUserInboxMessage[] page = responseBody == null ? null
                        : new GsonBuilder().create().fromJson(new String(responseBody), NVKUserInboxMessage[].class);
                if (page == null || page.length == 0) {
                    // No more pages; an empty first page means an empty inbox.
                    adapter.setLoadingEnabled(false);
                    if (messages.isEmpty()) {
                        noInboxContainer.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }
                messages.addAll(Arrays.asList(page));
                currentPage++;
                noInboxContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.updateData(messages);
                // A copy, since the adapter appends its loading row to the shared list.
                SessionData.getInstance().setInboxMessages(new ArrayList<>(messages));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded() || generation != requestGeneration) {
                    return;
                }
                loadingMore = false;
                swipeContainer.setRefreshing(false);
                adapter.setLoaded();
                showLoadingError(getString(R.string.error_loading_data));
                setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchMessages();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                return true;
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
