package com.pelvirio.Solreto.mainActivity.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BaseFragmentDagger;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKSearchHistory;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.search.Adapter.SearchResultsRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen: the past queries while nothing is searched, then the server's results for the
 * query grouped by kind, each group with a "more" link. Every submitted query is kept in the
 * search history, and each opened result is reported back to the server.
 */
public class SearchFragment extends BaseFragmentDagger {

    /**
     * Keys of the result groups in the server's answer, in the order they are shown.
     */
    private static final String[] RESULT_GROUPS = {"topResults", "tracks", "albums", "artists", "playlists", "videos", "users"};

    private EditText searchEditText;
    private View historyContainer;
    private RecyclerView resultsRecyclerView;
    private TextView emptyTextView;
    private View searchProgressBar;
    private SearchHistoryAdapter historyAdapter;
    private SearchResultsRecyclerViewAdapter resultsAdapter;
    private ApiClient client;
    /**
     * The last submitted query, trimmed, or null while the history is shown. It outlives the view,
     * so a rebuilt view can search it again, and late answers are matched against it.
     */
    private String query;

    @Nullable
    @Override
    protected String getScreenName() {
        return "Search";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    protected void setUp(View view) {
        client = new ApiClient(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        }

        searchEditText = view.findViewById(R.id.searchEditText);
        historyContainer = view.findViewById(R.id.searchHistoryContainer);
        resultsRecyclerView = view.findViewById(R.id.searchResultsRecyclerView);
        emptyTextView = view.findViewById(R.id.searchEmptyTextView);
        searchProgressBar = view.findViewById(R.id.searchProgressBar);

        searchEditText.setOnEditorActionListener(this::onEditorAction);
        view.findViewById(R.id.clearSearchHistoryTextView).setOnClickListener(v -> clearHistory());

        RecyclerView historyRecyclerView = view.findViewById(R.id.searchHistoryRecyclerView);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new SearchHistoryAdapter();
        historyRecyclerView.setAdapter(historyAdapter);

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each listener turns the tapped row's JSON into its model, logs the hit and opens the
        // matching screen.
        resultsAdapter = new SearchResultsRecyclerViewAdapter(getActivity(),
                (v, position) -> openTrack(resultsAdapter.getItemData(position)),
                (v, position) -> openAlbum(resultsAdapter.getItemData(position)),
                (v, position) -> openArtist(resultsAdapter.getItemData(position)),
                (v, position) -> openPlaylist(resultsAdapter.getItemData(position)),
                (v, position) -> openVideo(resultsAdapter.getItemData(position)),
                (v, position) -> openUser(resultsAdapter.getItemData(position)));
        resultsRecyclerView.setAdapter(resultsAdapter);
        // The adapter also supplies the group headers, which stay pinned at the top while
        // scrolling.
        resultsRecyclerView.addItemDecoration(new StickyHeaderDecoration(resultsAdapter));

        // A view rebuilt after going back shows the last query's results again.
        if (query != null) {
            searchEditText.setText(query);
            search(query);
        } else {
            showHistory();
        }
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Hardware Enter counts only on key down, so one press does not search twice, once on down
        // and once on up.
        boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
            search(textView.getText().toString());
            // Returning true consumes the action so the default editor handling does not run.
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        menu.add(0, 0, 0, "نمایش منو")
                .setIcon(R.drawable.icon_navicon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Matches the item added with id 0 in onCreateOptionsMenu.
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

    /**
     * Past queries, newest first; the list is hidden when there are none.
     */
    private void showHistory() {
        List<String> texts = new ArrayList<>();
        for (NVKSearchHistory history : new DBAdapter().getSearchHistories()) {
            texts.add(history.getText());
        }
        // Reversing the stored order puts the newest query on top.
        Collections.reverse(texts);
        historyAdapter.setItems(texts);
        historyContainer.setVisibility(texts.isEmpty() ? View.GONE : View.VISIBLE);
        resultsRecyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
    }

    private void clearHistory() {
        // Clears both the stored rows and the list on screen; the results list is left as it is.
        new DBAdapter().deleteAllSearchHistories();
        historyAdapter.setItems(new ArrayList<>());
        historyContainer.setVisibility(View.GONE);
    }

    /**
     * Sends the query to the server; a blank query shows the history instead.
     */
    private void search(String text) {
        // A null or whitespace-only text counts as blank.
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            // Cleared so a rebuilt view shows the history, and so any answer still on its way for
            // the old query is dropped.
            query = null;
            showHistory();
            return;
        }
        query = trimmed;
        hideKeyboard();
        // Stored before the network check, so the query is kept in the history even when offline.
        new DBAdapter().insertOrUpdateSearchHistory(trimmed);
        historyContainer.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        // Hides an error left from the previous search.
        showLoadingError(false, null);

        // Offline, no request is sent; the error view lets the user retry by refreshing.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            showSearchError(getString(R.string.search_no_network));
            return;
        }
        searchProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("q", trimmed);
        client.sendGet("search", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A late answer for an older query, or one arriving after the view is gone, is
                // dropped.
                if (!isAdded() || getView() == null || !trimmed.equals(query)) return;
                searchProgressBar.setVisibility(View.GONE);
                try {
                    // The body is decoded as UTF-8. An answer that is not a JSON object shows the
                    // generic error.
                    showResults(trimmed, new JSONObject(new String(responseBody, "UTF-8")));
                } catch (JSONException | UnsupportedEncodingException e) {
                    showSearchError(getString(R.string.search_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded() || getView() == null || !trimmed.equals(query)) return;
                searchProgressBar.setVisibility(View.GONE);
                showSearchError(getString(R.string.search_error));
            }
        });
    }

    /**
     * Every group missing from the answer is treated as empty; with all groups empty only the
     * no-results message is shown.
     */
    private void showResults(String searchedQuery, JSONObject results) throws JSONException {
        boolean anyResult = false;
        for (String group : RESULT_GROUPS) {
            JSONArray items = results.optJSONArray(group);
            if (items == null) {
                // Filling in an empty array means every group key is present when the adapter
                // receives the object.
                results.put(group, new JSONArray());
            } else if (items.length() > 0) {
                anyResult = true;
            }
        }
        if (!anyResult) {
            resultsRecyclerView.setVisibility(View.GONE);
            emptyTextView.setText(getString(R.string.search_no_results, searchedQuery));
            emptyTextView.setVisibility(View.VISIBLE);
            return;
        }
        resultsAdapter.setQuery(searchedQuery);
        resultsAdapter.updateData(results);
        resultsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showSearchError(String message) {
        resultsRecyclerView.setVisibility(View.GONE);
        showLoadingError(true, message);
        // Refreshing repeats the current query. If query is null, search shows the history
        // instead.
        setOnRefreshListener(() -> search(query));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Tells the server which result of the current query was opened; the answer is not used.
     */
    private void sendHitLog(String model, String modelId) {
        // Hits made offline are neither sent nor queued.
        if (!AppUtils.isNetworkAvailable(getActivity())) return;
        try {
            JSONObject postData = new JSONObject();
            postData.put("model", model);
            postData.put("modelId", modelId);
            // The query field holds the search whose results are on screen, since results are
            // shown only for the current query.
            postData.put("query", query);
            // Both handlers are empty: neither the answer nor a failure changes anything.
            client.sendPostJson("search/hit", postData.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays just the tapped track, as a one-item list starting at index 0.
     */
    private void openTrack(JSONObject data) {
        Gson gson = new GsonBuilder().create();
        NVKTrack track = gson.fromJson(data.toString(), NVKTrack.class);
        sendHitLog("track", track.get_id());
        ArrayList<NVKTrack> tracks = new ArrayList<>();
        tracks.add(track);
        ((MainActivity) getActivity()).playTracks(tracks, 0, false, "search", "", getString(R.string.all_search_tracks));
    }

    private void openAlbum(JSONObject data) {
        NVKAlbum album = new GsonBuilder().create().fromJson(data.toString(), NVKAlbum.class);
        sendHitLog("album", album.get_id());
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setAlbum(album);
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    private void openArtist(JSONObject data) {
        NVKArtist artist = new GsonBuilder().create().fromJson(data.toString(), NVKArtist.class);
        sendHitLog("artist", artist.get_id());
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        fragment.setArtist(artist);
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    private void openPlaylist(JSONObject data) {
        NVKPlaylist playlist = new GsonBuilder().create().fromJson(data.toString(), NVKPlaylist.class);
        sendHitLog("playlist", playlist.get_id());
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.setPlaylist(playlist);
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    private void openVideo(JSONObject data) {
        NVKVideo video = new GsonBuilder().create().fromJson(data.toString(), NVKVideo.class);
        sendHitLog("video", video.get_id());
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setVideo(video);
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    private void openUser(JSONObject data) {
        NVKUser user = new GsonBuilder().create().fromJson(data.toString(), NVKUser.class);
        sendHitLog("user", user.get_id());
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setUser(user);
        ((MainActivity) getActivity()).switchFragment(fragment);
    }

    /**
     * One row per past query; a tap searches it again.
     */
    private class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty so getItemCount works before setItems is called.
         */
        private List<String> items = new ArrayList<>();

        void setItems(List<String> items) {
            // Keeps the given list itself, and redraws every row because the whole list is
            // replaced.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String text = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.searchHistoryTextView)).setText(text);
            // The tap fills the box with the text and searches it, which stores it in the history
            // again.
            holder.itemView.setOnClickListener(v -> {
                searchEditText.setText(text);
                search(text);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
