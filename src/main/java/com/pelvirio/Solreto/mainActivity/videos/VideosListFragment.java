/*
 * Shows a paged grid of the latest videos, fetched over HTTP one page at a time and appended to a
 * single list. Scrolling to the end triggers the next page, and a swipe resets the list and starts
 * again from page 1. Tapping a cell opens its detail screen, and a long press opens its extra
 * dialog. The instance is retained, so its view, list and page counter survive when the fragment's
 * view is recreated.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.videos.Adapter.VideosRecyclerViewGridAdapter;
import com.pelvirio.Solreto.utils.Libraries.GridAutofitLayoutManager;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class VideosListFragment extends BaseFragment {

    VideosRecyclerViewGridAdapter videosAdapter;
    RecyclerView videosRecyclerView;
    GridAutofitLayoutManager gridLayoutManager;

    /**
     * Counts the pages loaded so far. Each request asks for currentPage + 1, so the first request
     * is for page 1.
     */
    private int currentPage = 0;
    /**
     * Guards against starting a second load-more request while one is running. It is cleared on
     * failure and in hideContentProgress.
     */
    private boolean loadingMore = false;

    /**
     * All videos loaded so far. Click positions index into it, and the adapter always receives
     * this same list.
     */
    ArrayList<NVKVideo> objsArray = new ArrayList<>();

    private SwipeRefreshLayout swipeContainer;

    public VideosListFragment() {
        screenName = "VideosList";
        // Keeps the instance and its fields when the hosting activity is recreated. onCreateView
        // then reuses convertView.
        this.setRetainInstance(true);
    }


    public void fetchVideos() {

        // When offline, no request is sent. An error is shown, and a refresh listener is set that
        // calls fetchVideos again.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            client.sendGet("videos/latest", new RequestParams("page", currentPage + 1),
                    new com.loopj.android.http.AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Clearing the flag lets the next scroll retry. currentPage is
                            // unchanged, so the refresh listener below asks for the same page
                            // again.
                            loadingMore = false;
                            showLoadingError(getActivity().getString(R.string.router_exception_error));
                            setOnRefreshListener(new BaseFragment.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    showContentProgress();
                                    fetchVideos();
                                }
                            });
                            error.printStackTrace();
                        }


                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // This also clears loadingMore and the adapter's loading state before
                            // the body is parsed.
                            hideContentProgress();

                            try {
                                // an empty page means there is nothing more to load
                                if (responseBody == null || new JSONArray(new String(responseBody)).length() == 0) {
                                    videosAdapter.setLoadingEnabled(false);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Gson gson = new GsonBuilder().create();

                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<NVKVideo>, so Gson builds the right list type.
                            java.lang.reflect.Type listType = new com.google.gson.reflect.TypeToken<ArrayList<NVKVideo>>() {
                            }.getType();
                            ArrayList<NVKVideo> videos =
                                    gson.fromJson(new String(responseBody), listType);

                            // The counter advances only after a nonempty page. For example, after
                            // pages 1 and 2 it is 2, and the next request asks for page 3.
                            currentPage++;
                            objsArray.addAll(videos);

                            videosAdapter.updateData(objsArray);
                        }
                    });
        }else{
            hideContentProgress();
            showLoadingError(getActivity().getString(R.string.router_exception_error));
            setOnRefreshListener(new BaseFragment.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    fetchVideos();
                }
            });
        }
    }

    @Override
    public void hideContentProgress() {
        super.hideContentProgress();
        loadingMore = false;
        swipeContainer.setRefreshing(false);
        videosAdapter.setLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items left by other fragments. Item id 0 is the one
        // onOptionsItemSelected handles as case 0.
        menu.clear();
        MenuItem newSearchItem = menu.add(Menu.NONE, 0, Menu.NONE, "نمایش منو");
        newSearchItem.setIcon(R.drawable.ic_menu_black_24dp);
        newSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** The retained view's toolbar becomes the action bar of the activity it is shown in. */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) convertView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        // This is the action bar for the toolbar just set, so its options apply to that toolbar.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.videos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns early, so the adapter, list and page counter keep their state and no new fetch
        // starts. Only the toolbar is bound again.
        if (convertView != null) {
            setUpToolbar();
            return convertView;
        }

        // Inflated with no parent, so the layout is not attached here.
        convertView = inflater.inflate(R.layout.fragment_videos_list, null);
        setupProgressLayout();
        setUpToolbar();

        // init refresh
        swipeContainer = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe resets the counter, re-enables load-more and replaces the list with a
                // new empty one before fetching page 1. The click handlers read the field, so they
                // see the new list.
                currentPage = 0;
                videosAdapter.setLoadingEnabled(true);
                objsArray = new ArrayList<>();
                videosAdapter.updateData(objsArray);
                fetchVideos();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.accent);
        swipeContainer.setProgressBackgroundColorSchemeResource(R.color.primary);

        videosRecyclerView = (RecyclerView) convertView.findViewById(R.id.videosRecyclerView);
        videosRecyclerView.setHasFixedSize(true);

        //setup recyclerview
        videosRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //init grid manager
        gridLayoutManager = new GridAutofitLayoutManager(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.grid_item_column_width),
                1,
                false);
        videosRecyclerView.setLayoutManager(gridLayoutManager);

        //init videos adapter
        videosAdapter = new VideosRecyclerViewGridAdapter(videosRecyclerView, true
                , new VideosRecyclerViewGridAdapter.VideoViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView imageView = (ImageView) view.findViewById(R.id.video_image_view);
                TextView nameTextView = (TextView) view.findViewById(R.id.video_title_textView);

                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                // position indexes objsArray, the same list the adapter was given.
                videoDetailFragment.setVideo(objsArray.get(position));
                ((MainActivity) (getActivity())).switchFragment(videoDetailFragment);
            }
        }, new VideosRecyclerViewGridAdapter.VideoViewHolder.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {
                VideoExtraDialogFragment videoExtraDialogFragment = new VideoExtraDialogFragment();
                videoExtraDialogFragment.updateData(objsArray.get(position));
                videoExtraDialogFragment.show(getActivity().getSupportFragmentManager(), "videoExtra");
            }
        });

        videosRecyclerView.setAdapter(videosAdapter);

        videosAdapter.setOnLoadMoreListener(new VideosRecyclerViewGridAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                Log.v("load more page", String.valueOf(currentPage));
                // Skips the call while a request is already running, so the same page is not
                // requested twice.
                if (!loadingMore) {
                    loadingMore = true;
                    fetchVideos();
                }
            }
        });

        // The client must exist before fetchVideos runs, because every request goes through it.
        client = new ApiClient(getActivity());

        // First load: the progress view is shown, then page 1 is fetched.
        showContentProgress();
        fetchVideos();

        return convertView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The home button behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            // Id 0 is the menu item added in onCreateOptionsMenu. It toggles the activity's
            // sliding menu.
            case 0:
                ((MainActivity) getActivity()).toggleSlidingMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
