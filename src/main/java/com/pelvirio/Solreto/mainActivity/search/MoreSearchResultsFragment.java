/*
 * Shows the full list of one kind of search result (tracks, albums, artists, playlists, videos or
 * users) for a query and reacts to taps on the items. setInitials must be called before the view
 * is created, because onCreateView reads type for the toolbar subtitle and passes results and type
 * to MoreSearchResultsRecyclerViewAdapter. Each tap converts the tapped item's JSON into a model
 * with Gson and reports the query and item to the search/hit endpoint through sendHitLog. It then
 * plays the track or opens the item's detail or profile fragment through MainActivity. On creation
 * the fragment also registers itself as the download queue's listener.
 */
package com.pelvirio.Solreto.mainActivity.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadStopListener;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.search.Adapter.MoreSearchResultsRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSearchResultsFragment extends BaseFragment implements DownloadStopListener {

	/**
	 * Result kinds passed in through setInitials. They choose the subtitle in onCreateView and go
	 * to the adapter together with the results.
	 */
	final static int TYPE_TRACK = 2;
	final static int TYPE_ALBUM = 3;
	final static int TYPE_ARTIST = 4;
	final static int TYPE_PLAYLIST = 5;
	final static int TYPE_VIDEO = 6;
	final static int TYPE_USER = 7;

	/**
	 * The search text, kept so each hit report can include it.
	 */
	private String query;
	private JSONArray results;
	private int type;
	private MoreSearchResultsRecyclerViewAdapter adapter;

	/**
	 * Posts a JSON body of model, modelId and query to search/hit and only logs the outcome.
	 * Nothing is sent when no network is reported, and a JSON build error is printed and
	 * swallowed.
	 */
	private void sendHitLog(String model, String modelId) {
		if (AppUtils.isNetworkAvailable(getActivity())) {
			try {
				if (false) {
					throw (UnsupportedEncodingException) null;
				}
				JSONObject postData = new JSONObject();
				postData.put("model", model);
				postData.put("modelId", modelId);
				postData.put("query", query);
				// The request is asynchronous. On failure the log includes the response body when
				// there is one.
				client.sendPostJson("search/hit", postData.toString(), new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						LogUtils.logDebugNoop("solreto_", "send hit log failed because : " + (bytes == null ? "" : new String(bytes)));
					}
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						LogUtils.logDebugNoop("solreto_", "send hit log success");
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	 public void onCreate(Bundle savedInstanceState)
	 {
	 	super.onCreate(savedInstanceState);
	 	// Registers with the singleton download queue as soon as the fragment is created.
	 	DownloadQueueManager.getInstance().setListener(this);
	 }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears any inherited items and adds one always-visible menu icon with id Menu.NONE,
		// which onOptionsItemSelected maps to toggling the sliding menu.
		menu.clear();
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "نمایش منو").setIcon(R.drawable.ic_menu_white).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.fragment_persistent_menu_list, container, false);
		Toolbar toolbar = convertView.findViewById(R.id.toolbar);
		((MainActivity) getActivity()).setSupportActionBar(toolbar);
		// The toolbar just installed is now the action bar, and it shows the up arrow and the
		// title.
		ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle("نتایج جستجو");
		// The subtitle names the result kind; a type outside these six leaves the subtitle unset.
		switch (type) {
			case TYPE_TRACK:
				actionBar.setSubtitle("آهنگ ها");
				break;
			case TYPE_ALBUM:
				actionBar.setSubtitle("آلبوم ها");
				break;
			case TYPE_ARTIST:
				actionBar.setSubtitle("هنرمندان");
				break;
			case TYPE_PLAYLIST:
				actionBar.setSubtitle("لیست ها");
				break;
			case TYPE_VIDEO:
				actionBar.setSubtitle("ویدیوها");
				break;
			case TYPE_USER:
				actionBar.setSubtitle("کاربران");
				break;
		}

		RecyclerView recyclerView = convertView.findViewById(2131296386);
		// Lets the RecyclerView skip re-measuring itself when only its adapter's contents change.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // One listener per result kind is passed to the adapter, six in all. Each reads the tapped
        // item's JSONObject back from the adapter by position.
        adapter = new MoreSearchResultsRecyclerViewAdapter(getActivity(),
				new MoreSearchResultsRecyclerViewAdapter.TrackViewHolder.TrackItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
                        JSONObject trackData = adapter.getItemData(position);
                        Gson gson = new GsonBuilder().create();
                        NVKTrack track = gson.fromJson(trackData.toString(), NVKTrack.class);
                        sendHitLog("track", track.get_id());
                        // A track tap plays a one-track list from index 0 with source "search",
                        // not the whole result list.
                        ArrayList<NVKTrack> tracks = new ArrayList<>();
						tracks.add(track);
						((MainActivity) getActivity()).playTracks(tracks, 0, false, "search", "", getString(R.string.all_search_tracks));
					}
				},
				new MoreSearchResultsRecyclerViewAdapter.AlbumViewHolder.AlbumItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						JSONObject albumData = adapter.getItemData(position);
						Gson gson = new GsonBuilder().create();
						NVKAlbum album = gson.fromJson(albumData.toString(), NVKAlbum.class);
						sendHitLog("album", album.get_id());
						// An album tap opens that album's detail fragment in place of this one.
						AlbumDetailFragment fragment = new AlbumDetailFragment();
						fragment.setAlbum(album);
						((MainActivity) getActivity()).switchFragment(fragment);
						 
					}
				},
				new MoreSearchResultsRecyclerViewAdapter.ArtistViewHolder.ArtistItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						JSONObject artistData = adapter.getItemData(position);
						Gson gson = new GsonBuilder().create();
						NVKArtist artist = gson.fromJson(artistData.toString(), NVKArtist.class);
						sendHitLog("artist", artist.get_id());
			    		// An artist tap opens the artist's detail fragment.
			    		ArtistDetailFragment fragment = new ArtistDetailFragment();
			    		fragment.setArtist(artist);
			    		((MainActivity) getActivity()).switchFragment(fragment);
						 
					}
				},
				new MoreSearchResultsRecyclerViewAdapter.PlaylistViewHolder.PlaylistItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						JSONObject albumData = adapter.getItemData(position);
						Gson gson = new GsonBuilder().create();
						NVKPlaylist playlist = gson.fromJson(albumData.toString(), NVKPlaylist.class);
						sendHitLog("playlist", playlist.get_id());
						// A playlist tap opens the playlist's detail fragment.
						PlaylistDetailFragment fragment = new PlaylistDetailFragment();
						fragment.setPlaylist(playlist);
						((MainActivity) getActivity()).switchFragment(fragment);
					}
				},
				new MoreSearchResultsRecyclerViewAdapter.VideoViewHolder.VideoItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						JSONObject videoData = adapter.getItemData(position);
						Gson gson = new GsonBuilder().create();
						NVKVideo video = gson.fromJson(videoData.toString(), NVKVideo.class);
						sendHitLog("video", video.get_id());
						// A video tap opens the video's detail fragment.
						VideoDetailFragment fragment = new VideoDetailFragment();
						fragment.setVideo(video);
						((MainActivity) getActivity()).switchFragment(fragment);
					}
				},
				new MoreSearchResultsRecyclerViewAdapter.UserViewHolder.UserItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						JSONObject albumData = adapter.getItemData(position);
						Gson gson = new GsonBuilder().create();
						NVKUser user = gson.fromJson(albumData.toString(), NVKUser.class);
						sendHitLog("user", user.get_id());
						// A user tap opens that user's profile fragment.
						UserProfileFragment fragment = new UserProfileFragment();
						fragment.setUser(user);
						((MainActivity) getActivity()).switchFragment(fragment);
					}
				});
		// Data reaches the adapter before it is attached, so the first layout already shows the
		// results given to setInitials.
		adapter.updateData(results, type);
		recyclerView.setAdapter(adapter);
		return convertView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Matches the single item added in onCreateOptionsMenu, whose id is Menu.NONE.
		case Menu.NONE:
			((MainActivity) getActivity()).toggleSlidingMenu();
			return true;
		// The up arrow enabled in onCreateView behaves like the back button.
		case android.R.id.home:
			getActivity().onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view each time the fragment resumes, not only when it is first shown.
		AnalyticsManager.getSharedInstance().trackScreen(getActivity(), "MoreSearchResultsFragment");
	}

	public void onDownloadFinish(Object download) {

	}

	public void onDownloadProgress(int complete, Object download) {

	}

	@Override
	public void onDownloadStop(Object download) {
		
	}

	/**
	 * Only stores the values. They take effect when onCreateView next runs, so call this before
	 * the view is created.
	 */
	public void setInitials(String query, JSONArray results, int type) {
		this.query = query;
		this.results = results;
		this.type = type;
	}
}
