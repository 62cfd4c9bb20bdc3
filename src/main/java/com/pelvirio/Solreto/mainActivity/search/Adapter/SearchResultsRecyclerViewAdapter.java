/*
 * Turns one JSON search response into a flat, sectioned list for a RecyclerView, with one sticky
 * header over each section. updateData walks the response sections in a fixed order: top results,
 * tracks, albums, artists, playlists, videos, users. It adds typed rows to mItems and records the
 * index where each section starts. The is…Position checks, getHeaderId, onBindHeaderViewHolder and
 * the show-more click routing all read those start indexes, so they hold only after updateData has
 * run. Row clicks go to the listeners given to the constructor, and the plus buttons open detail
 * dialogs. A set of download fields, updated by the updateDownloadProgress and updateOneItem
 * calls, decides which single track row draws a progress bar.
 */
package com.pelvirio.Solreto.mainActivity.search.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.search.MoreSearchResultsFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the RecyclerView adapter and as the sticky-header source, and both roles index the
 * same mItems list. The header id of a row depends only on which section range holds its position.
 */
public class SearchResultsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<SearchResultsRecyclerViewAdapter.HeaderViewHolder> {
    /**
     * Holds every row in display order: section items, one empty-message row per empty section,
     * and show-more rows. getItemCount, getItemViewType and getItemData all index this list
     * directly, and updateData replaces it with a new instance.
     */
    ArrayList<AdapterItem> mItems = new ArrayList<>();
    private JSONArray mJsonArray = new JSONArray();
    static final int TYPE_HEADER = 0;
    static final int TYPE_EMPTY = 1;
    static final int TYPE_TRACK = 2;
    static final int TYPE_ALBUM = 3;
    static final int TYPE_ARTIST = 4;
    static final int TYPE_PLAYLIST = 5;
    static final int TYPE_VIDEO = 6;
    static final int TYPE_USER = 7;
    static final int TYPE_SHOW_MORE = 8;
    static final int SECTIONS_COUNT = 6;
    /**
     * Caps how many rows each section except top results shows. A section with more entries than
     * this shows three rows plus one show-more row. For example, a section with 5 tracks yields 3
     * track rows and then a show-more row; one with exactly 3 yields only the 3 rows.
     */
    private static final int MAX_RESULTS = 3;
    private Context mContext;
    /**
     * Keeps the last response passed to updateData. The per-section arrays below are read from it
     * with optJSONArray, and the show-more handlers hand those arrays on in full, not only the
     * three rows shown.
     */
    private JSONObject results;
    private JSONArray topResults = new JSONArray();
    private JSONArray trackResults = new JSONArray();
    private JSONArray albumResults = new JSONArray();
    private JSONArray artistResults = new JSONArray();
    private JSONArray playlistResults = new JSONArray();
    private JSONArray videoResults = new JSONArray();
    private JSONArray userResults = new JSONArray();
    /**
     * Search text forwarded to MoreSearchResultsFragment when a show-more row is clicked. It is
     * set only through setQuery, so it stays null until that is called.
     */
    private String query;

    // sections' position
    private int topResultStartPosition;
    /**
     * The start indexes are the mItems size at the moment each section begins, so each section
     * covers a half-open range up to the next start index. With 2 top results, 5 tracks, 0 albums
     * and 1 artist, the values are topResultStartPosition 0, tracksStartPosition 2,
     * albumsStartPosition 6 (3 tracks plus a show-more row), and artistsStartPosition 7 (after the
     * single "no albums" row).
     */
    private int tracksStartPosition;
    private int albumsStartPosition;
    private int artistsStartPosition;
    private int playlistsStartPosition;
    private int videosStartPosition;
    private int usersStartPosition;

    // service
    private String downloadingItemID = "";
    /**
     * Together with downloadingItemPosition and downloadProgress, this flag lets onBindViewHolder
     * show a progress bar on exactly one row. Only the row at downloadingItemPosition shows it,
     * and only while the flag is true.
     */
    private boolean isDownloadingFlag = false;
    /**
     * downloadingItemPosition is set by hasDownloadingTrack. It is an index into mItems and is not
     * recomputed when updateData rebuilds the list.
     */
    private int downloadingItemPosition, downloadProgress = 0;

    /*------------------------------ Listeners ------------------------------*/
    private FragmentActivity activity;
    /**
     * Adapter-level click listeners, one per item type. The view holders' own listeners forward to
     * these with the adapter position read at click time, so the owner looks up the data through
     * getItemData.
     */
    private TrackViewHolder.TrackClickListener trackItemClickListener;
    private AlbumViewHolder.AlbumClickListener albumItemClickListener;
    private ArtistViewHolder.ArtistClickListener artistItemClickListener;
    private PlaylistViewHolder.PlaylistClickListener playlistItemClickListener;
    private VideoViewHolder.VideoClickListener videoItemClickListener;
    private UserViewHolder.UserClickListener userItemClickListener;

    /**
     * Stores the activity and the six listeners. The activity supplies the string resources for
     * the empty and show-more rows, and the fragment manager for the plus dialogs. The constructor
     * does not null-check the listeners, and the bind code calls them directly when a row is
     * clicked.
     */
    public SearchResultsRecyclerViewAdapter(FragmentActivity activity,
                                            TrackViewHolder.TrackClickListener trackItemClickListener,
                                            AlbumViewHolder.AlbumClickListener albumItemClickListener,
                                            ArtistViewHolder.ArtistClickListener artistItemClickListener,
                                            PlaylistViewHolder.PlaylistClickListener playlistItemClickListener,
                                            VideoViewHolder.VideoClickListener videoItemClickListener,
                                            UserViewHolder.UserClickListener userItemClickListener) {
        this.activity = activity;
        this.trackItemClickListener = trackItemClickListener;
        this.albumItemClickListener = albumItemClickListener;
        this.artistItemClickListener = artistItemClickListener;
        this.playlistItemClickListener = playlistItemClickListener;
        this.videoItemClickListener = videoItemClickListener;
        this.userItemClickListener = userItemClickListener;
    }

    /**
     * Returns 1 to 7 for the sections in display order, so every row in one section reports the
     * same id and shares one header. A position past all ranges cannot occur, because
     * isUserPosition accepts everything from usersStartPosition on. Zero is returned only when no
     * other check matches, for example when a position falls below topResultStartPosition.
     */
    @Override
    public long getHeaderId(int position) {
        if(isTopResultPosition(position))
            return 1;
        else
        if(isTrackPosition(position))
            return 2;
        else
        if(isAlbumPosition(position))
            return 3;
        else
        if(isArtistPosition(position))
            return 4;
        else
        if(isPlaylistPosition(position))
            return 5;
        else
        if(isVideoPosition(position))
            return 6;
        else
        if(isUserPosition(position))
            return 7;
        else
            return 0;
    }


    /**
     * A row of the list: a view type from the TYPE_ constants plus the JSON object the bind code
     * reads. For empty and show-more rows the object holds just a "title" string.
     */
    public static class AdapterItem {
        int viewType;
        JSONObject data;

        public AdapterItem(int viewType, JSONObject data) {
            this.viewType = viewType;
            this.data = data;
        }
    }

    /**
     * Returns the JSON payload of a row by list index. It throws IndexOutOfBoundsException for an
     * index outside mItems, as ArrayList.get does.
     */
    public JSONObject getItemData(int position) {
        return mItems.get(position).data;
    }

    /**
     * Rebuilds the entire row list from a search response, then refreshes the whole view through
     * notifyDataSetChanged. Each section's start index is recorded before its rows are added,
     * which is what makes the half-open ranges line up with the rows. Any JSONException stops the
     * build where it happens: the rows added so far are kept and the refresh still runs.
     */
    public void updateData(JSONObject results) {
        this.results = results;

        // optJSONArray returns null when a key is missing or holds something that is not an array.
        // The length() calls below therefore expect all seven keys to be present as arrays.
        topResults = this.results.optJSONArray("topResults");
        trackResults = this.results.optJSONArray("tracks");
        albumResults = this.results.optJSONArray("albums");
        artistResults = this.results.optJSONArray("artists");
        playlistResults = this.results.optJSONArray("playlists");
        videoResults = this.results.optJSONArray("videos");
        userResults = this.results.optJSONArray("users");

        // A fresh list is assigned instead of clearing the old one, so code still holding the
        // previous list is not changed under it.
        this.mItems = new ArrayList<>();

        try {
            // setting up the top results section
            topResultStartPosition = mItems.size();
            // An empty section still takes one TYPE_EMPTY row, which carries a localized message.
            // This keeps every ordinary section at least one row long, so its header range is
            // never empty.
            if(topResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_top_results));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                // Top results are not capped by MAX_RESULTS. Each entry wraps its item: "model"
                // names the kind and "body" holds the object that is actually shown. An entry
                // whose model matches none of the cases adds no row. If every entry is skipped,
                // the top section ends up with zero rows and no empty-message row.
                for (int i = 0; i < topResults.length(); i++) {
                    // getJSONObject and get throw JSONException when the entry or its "model" key
                    // is missing. That exception ends the whole build through the catch below.
                    switch (topResults.getJSONObject(i).get("model").toString()) {
                        case "album":
                            mItems.add(new AdapterItem(TYPE_ALBUM, topResults.optJSONObject(i).getJSONObject("body")));
                            break;
                        case "track":
                            mItems.add(new AdapterItem(TYPE_TRACK, topResults.optJSONObject(i).getJSONObject("body")));
                            break;
                        case "artist":
                            mItems.add(new AdapterItem(TYPE_ARTIST, topResults.optJSONObject(i).getJSONObject("body")));
                            break;
                        case "playlist":
                            mItems.add(new AdapterItem(TYPE_PLAYLIST, topResults.optJSONObject(i).getJSONObject("body")));
                            break;
                        case "video":
                            mItems.add(new AdapterItem(TYPE_VIDEO, topResults.optJSONObject(i).getJSONObject("body")));
                            break;
                    }
                }
            }

            // setting up the tracks section
            tracksStartPosition = mItems.size();
            if(trackResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_tracks));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                // Shows at most MAX_RESULTS items: 7 tracks give itemCount 3, and 2 tracks give
                // itemCount 2. Unlike top results, the section arrays hold the item objects
                // directly, with no "body" wrapper.
                int itemCount = (trackResults.length() > MAX_RESULTS) ? MAX_RESULTS : trackResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_TRACK, trackResults.optJSONObject(i)));
                }
                // The show-more row is added only when entries were left out. It is always placed
                // after at least one item row, which the strict greater-than tests in the
                // show-more binding depend on.
                if(trackResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

            // setting up the albums section
            albumsStartPosition = mItems.size();
            if(albumResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_albums));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                int itemCount = (albumResults.length() > MAX_RESULTS) ? MAX_RESULTS : albumResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_ALBUM, albumResults.optJSONObject(i)));
                }
                if(albumResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

            // setting up the artists section
            artistsStartPosition = mItems.size();
            if(artistResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_artists));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                int itemCount = (artistResults.length() > MAX_RESULTS) ? MAX_RESULTS : artistResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_ARTIST, artistResults.optJSONObject(i)));
                }
                if(artistResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

            // setting up the playlists section
            playlistsStartPosition = mItems.size();
            if(playlistResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_playlists));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                int itemCount = (playlistResults.length() > MAX_RESULTS) ? MAX_RESULTS : playlistResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_PLAYLIST, playlistResults.optJSONObject(i)));
                }
                if(playlistResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

            // setting up the videos section
            videosStartPosition = mItems.size();
            if(videoResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_videos));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                int itemCount = (videoResults.length() > MAX_RESULTS) ? MAX_RESULTS : videoResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_VIDEO, videoResults.optJSONObject(i)));
                }
                if(videoResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

            // setting up the users section
            usersStartPosition = mItems.size();
            if(userResults.length() == 0) {
                JSONObject body = new JSONObject().put("title", activity.getString(R.string.no_users));
                mItems.add(new AdapterItem(TYPE_EMPTY, body));
            } else {
                int itemCount = (userResults.length() > MAX_RESULTS) ? MAX_RESULTS : userResults.length();
                for(int i = 0; i < itemCount; i++) {
                    mItems.add(new AdapterItem(TYPE_USER, userResults.optJSONObject(i)));
                }
                if(userResults.length() > MAX_RESULTS) {
                    // we should add the show more text section
                    JSONObject body = new JSONObject().put("title", activity.getString(R.string.show_more));
                    mItems.add(new AdapterItem(TYPE_SHOW_MORE, body));
                }
            }

        } catch (JSONException e) {
            // The failure is only printed, so a malformed response shows a partial list instead of
            // crashing the screen.
            e.printStackTrace();
        }

        // A full refresh is needed because rows, view types and section boundaries can all change
        // between responses.
        notifyDataSetChanged();
    }

    /**
     * Must be called before a show-more row is clicked, or the more-results screen receives a null
     * query.
     */
    public void setQuery(String query) {
        this.query = query;
    }



    /**
     * The view type comes straight from the row, so onCreateViewHolder is only asked for the types
     * that updateData produced.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).viewType;
    }

    /**
     * headerPosition is the position of the first row under the header. The literal titles are
     * matched to sections in the same order as getHeaderId. A position matching no range leaves
     * the recycled header's previous text in place.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int headerPosition) {
        // The section checks run from top to bottom. Because each range starts where the previous
        // one ends, at most one of them matches.
        if(isTopResultPosition(headerPosition)) {
            holder.titleTextView.setText("نتایج برتر");
        } else
        if(isTrackPosition(headerPosition)) {
            holder.titleTextView.setText("آهنگ ها");
        } else
        if(isAlbumPosition(headerPosition)) {
            holder.titleTextView.setText("آلبوم ها");
        } else
        if(isArtistPosition(headerPosition)) {
            holder.titleTextView.setText("هنرمندان");
        } else
        if(isPlaylistPosition(headerPosition)) {
            holder.titleTextView.setText("لیست ها");
        } else
        if(isVideoPosition(headerPosition)) {
            holder.titleTextView.setText("ویدیو ها");
        } else
        if(isUserPosition(headerPosition)) {
            holder.titleTextView.setText("کاربران");
        }
    }

    /**
     * Header views are built separately from row views because the sticky-header decoration draws
     * them itself. They reuse the same header layout that onCreateViewHolder uses for TYPE_HEADER
     * and its fallback.
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        HeaderViewHolder holder;

        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_recycler_view_item, parent, false);
        holder = new HeaderViewHolder(headerView);

        return holder;
    }

    /**
     * Shared by the sticky headers and by any row whose view type has no dedicated layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public HeaderViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.headerTitleTextView);
        }
    }

    /**
     * Shows the per-section "no results" message taken from the row's "title" value.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTextView;

        public EmptyViewHolder(View view) {
            super(view);
            emptyTextView = view.findViewById(R.id.emptyTextView);
        }
    }

    /**
     * Track row. Its click handler is replaced on every bind, so the listener that runs is always
     * the one from the latest bind. The progress bar and the downloaded icon are toggled by
     * onBindViewHolder from the download fields and the local database.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        TextView durationTextView;
        ImageView albumImageView;
        TextView artistsTextView;
        TextView plusTextView;
        ImageView downloadedTrack;
        View searchItemBadge;
        ProgressBar downloadProgressBar;
        private TrackClickListener clickListener;


        public TrackViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.trackTitleTextView);
            durationTextView = view.findViewById(R.id.durationTextView);
            albumImageView = view.findViewById(R.id.trackAlbumImageView);
            artistsTextView = view.findViewById(R.id.trackArtistsTextView);
            plusTextView = view.findViewById(R.id.trackPlusTextView);
            downloadedTrack = view.findViewById(R.id.downloadImageView);
            downloadProgressBar = view.findViewById(R.id.downloadProgress);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(TrackClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the listener receives the row's current
            // position rather than the one it was bound at. The listener is skipped while still
            // unset.
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface TrackClickListener {
            void onItemClick(View view, int position);
        }
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView albumImageView;
        TextView artistsTextView;
        TextView plusTextView;
        View searchItemBadge;
        private AlbumClickListener clickListener;


        public AlbumViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.albumTitleTextView);
            albumImageView = view.findViewById(R.id.albumImageView);
            artistsTextView = view.findViewById(R.id.albumArtistsTextView);
            plusTextView = view.findViewById(R.id.albumPlusTextView);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(AlbumClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface AlbumClickListener {
            void onItemClick(View view, int position);
        }
    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        ImageView artistImageView;
        TextView followersTextView;
        View searchItemBadge;
        private ArtistClickListener clickListener;


        public ArtistViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.artistNameTextView);
            artistImageView = view.findViewById(R.id.artistImageView);
            followersTextView = view.findViewById(R.id.artistFollowers);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(ArtistClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface ArtistClickListener {
            void onItemClick(View view, int position);
        }
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView playlistImageView;
        TextView userTextView;
        TextView plusTextView;
        View searchItemBadge;
        private PlaylistClickListener clickListener;


        public PlaylistViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.playlistTitleTextView);
            playlistImageView = view.findViewById(R.id.playlistImageView);
            userTextView = view.findViewById(R.id.userTextView);
            plusTextView = view.findViewById(R.id.playlistPlusTextView);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(PlaylistClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface PlaylistClickListener {
            void onItemClick(View view, int position);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView videoImageView;
        TextView artistsTextView;
        View searchItemBadge;
        private VideoClickListener clickListener;


        public VideoViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.videoTitleTextView);
            videoImageView = view.findViewById(R.id.videoImageView);
            artistsTextView = view.findViewById(R.id.videoArtistsTextView);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(VideoClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface VideoClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * User row. Unlike the other rows, it keeps its own Glide target so an avatar request can be
     * cancelled when the holder is rebound.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        CircleImageView userImageView;
        TextView followersTextView;
        View searchItemBadge;
        /**
         * The Glide target of the avatar request now in flight for this holder, or null when no
         * request was started. onBindViewHolder clears it before each bind.
         */
        Target<Bitmap> avatarTarget;
        private UserClickListener clickListener;


        public UserViewHolder(View view) {
            super(view);
            nameTextView = (TextView) view.findViewById(R.id.displayNameTextView);
            userImageView = (CircleImageView) view.findViewById(R.id.userImageView);
            followersTextView = (TextView) view.findViewById(R.id.followersTextView);
            searchItemBadge = view.findViewById(R.id.searchItemBadge);
            view.setOnClickListener(this);
        }

        public void setOnClickListener(UserClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public interface UserClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * The button text is set once at creation. Binding only attaches the click handler that opens
     * the matching full result list.
     */
    public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        TextView showMoreTextView;

        public ShowMoreViewHolder(View view) {
            super(view);
            showMoreTextView = (TextView) view.findViewById(R.id.show_more_text_view);
            // Fixed literal label. The "title" stored in the show-more row's data is not read
            // here.
            showMoreTextView.setText("نمایش همه");
        }
    }

    /**
     * Builds a holder for each type from the TYPE_ constants. Any other value falls back to a
     * header view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The parent's context is cached here because onBindViewHolder uses mContext for Glide,
        // image URLs, resources and the MainActivity cast. A bind always follows at least one
        // create, so the cache is filled before any bind runs.
        mContext = parent.getContext();

        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_recycler_view_item, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_text_item, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            case TYPE_TRACK: {
                View trackView = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_item_new, parent, false);
                holder = new TrackViewHolder(trackView);
                break;
            }
            case TYPE_ALBUM: {
                View albumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
                holder = new AlbumViewHolder(albumView);
                break;
            }
            case TYPE_ARTIST: {
                View artistView = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);
                holder = new ArtistViewHolder(artistView);
                break;
            }
            case TYPE_PLAYLIST: {
                View playlistView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false);
                holder = new PlaylistViewHolder(playlistView);
                break;
            }
            case TYPE_VIDEO: {
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
                holder = new VideoViewHolder(videoView);
                break;
            }
            case TYPE_USER: {
                View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);
                holder = new UserViewHolder(userView);
                break;
            }
            case TYPE_SHOW_MORE: {
                View showMoreTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_more_text_item, parent, false);
                holder = new ShowMoreViewHolder(showMoreTextView);
                break;
            }
            // A type outside the known constants still gets a harmless header view, so
            // RecyclerView never receives a null holder.
            default: {
                View fallbackHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_recycler_view_item, parent, false);
                holder = new HeaderViewHolder(fallbackHeaderView);
                break;
            }
        }
        return holder;
    }

    /**
     * Picks the branch by holder class, not by view type. Each branch reads the row's JSON with
     * opt* calls where a missing field should fall back to a default. The branches that serve a
     * section's rows also show a badge, and hide or show the plus button, depending on whether the
     * row lies in the top-results range.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Empty rows only set their message. A missing "title" leaves the recycled text unchanged
        // and prints the error.
        if(holder instanceof EmptyViewHolder) {
            final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            JSONObject data = getItemData(position);

            try {
                emptyHolder.emptyTextView.setText(data.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(holder instanceof TrackViewHolder) {
            TrackViewHolder trackHolder = (TrackViewHolder) holder;
            JSONObject data;
            try {
                data = getItemData(position);

                // The bar is set for every bind, because holders are recycled and a holder last
                // used for the downloading row must not keep its bar. At 100 percent the bar is
                // set to that value and then hidden, so a finished download shows no bar.
                if (isDownloadingFlag && downloadingItemPosition == position) {
                    trackHolder.downloadProgressBar.setVisibility(View.VISIBLE);
                    trackHolder.downloadProgressBar.setProgress(downloadProgress);
                    if(downloadProgress == 100) {
                        trackHolder.downloadProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    trackHolder.downloadProgressBar.setVisibility(View.GONE);
                }

                // getJSONObject throws when "_album" is missing. The catch at the end of this
                // branch then skips every later step of this bind, including the click handlers.
                JSONObject album = data.getJSONObject("_album");
                // Builds the artwork URL from the album's id with the "album" kind and size "140".
                // The same helper, with a different kind and id, serves every row type that has an
                // image.
                String imageUrl = AppUtils.getImageUrl(mContext, "album", album.optString("_id"), "140");
                Glide.with(mContext)
                        .load(imageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.album_placeholder)
                        .error(R.drawable.album_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(trackHolder.albumImageView);

                String albumTitle = album.optString("title");
                String artists = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
                String trackTitle = data.optString("title");
                // optInt returns 0 when "duration" is missing or not a number, so such a track
                // shows whatever formatDuration gives for zero.
                Integer duration = data.optInt("duration");

                trackHolder.titleTextView.setText(trackTitle);
                trackHolder.durationTextView.setText(AppUtils.formatDuration(duration));
                trackHolder.artistsTextView.setText(artists + " - " + albumTitle);

                // Queries the local database during every bind. When the track is not stored, the
                // downloaded icon is hidden.
                NVKTrack currentTrack = new DBAdapter().getTrack(data.optString("_id"));

                // The downloaded icon comes from the local database record, not from the row's
                // JSON. An unknown track hides the icon and resets the alpha, so a recycled holder
                // does not keep the dimmed look of a different track.
                if(currentTrack != null) {
                    trackHolder.downloadedTrack.setVisibility(
                                currentTrack.isFileAvailable() ? View.VISIBLE : View.GONE);
                    // A stored track that DownloadPermissionChecker reports as not downloadable is
                    // drawn at 0.2 alpha instead of 1.
                    trackHolder.downloadedTrack.setAlpha(
                                new DownloadPermissionChecker().isTrackDownloadable(currentTrack)
                                                            ? 1f:0.2f);
                } else {
                    trackHolder.downloadedTrack.setVisibility(View.GONE);
                    trackHolder.downloadedTrack.setAlpha(1f);
                }

                // The plus handler turns the row JSON into an NVKTrack through Gson when it is
                // clicked, not while binding. It passes the dialog the position captured at bind
                // time, unlike the row click, which reads the live adapter position.
                final JSONObject finalData = data;
                trackHolder.plusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackExtraDialogFragment trackPlus = new TrackExtraDialogFragment();
                        NVKTrack track = new GsonBuilder().create().fromJson(finalData.toString(), NVKTrack.class);
                        trackPlus.updateData(track);
                        trackPlus.setPosition(position);
                        trackPlus.show(activity.getSupportFragmentManager(), "trackPlus");
                    }
                });

                // A new forwarding listener is created on every bind. It passes the click-time
                // position on to the adapter-level track listener.
                trackHolder.setOnClickListener(new TrackViewHolder.TrackClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        trackItemClickListener.onItemClick(view, position);
                    }
                });

                // Top-result rows show the badge and hide the plus button. Rows in the track
                // section do the reverse. The same rule is applied in the album and playlist
                // branches.
                trackHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
                trackHolder.plusTextView.setVisibility(isTopResultPosition(position) ? View.GONE : View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            JSONObject data = getItemData(position);

            // Albums read their image id from their own "_id", whereas a track row takes it from
            // its nested "_album".
            String imageUrl = AppUtils.getImageUrl(mContext, "album", data.optString("_id"), "140");
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.album_placeholder)
                    .error(R.drawable.album_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(albumHolder.albumImageView);

            String artists = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
            String albumTitle = data.optString("title");

            albumHolder.titleTextView.setText(albumTitle);
            albumHolder.artistsTextView.setText(artists);

            final JSONObject finalData = data;
            albumHolder.plusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlbumExtraDialogFragment albumPlus = new AlbumExtraDialogFragment();
                    // The Gson conversion runs only on click, so a row whose JSON does not fit
                    // NVKAlbum fails only at that point.
                    NVKAlbum album = new GsonBuilder().create().fromJson(finalData.toString(), NVKAlbum.class);
                    albumPlus.updateData(album);
                    albumPlus.show(activity.getSupportFragmentManager(), "albumPlus");
                }
            });

            albumHolder.setOnClickListener(new AlbumViewHolder.AlbumClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    albumItemClickListener.onItemClick(view, position);
                }
            });

            albumHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
            albumHolder.plusTextView.setVisibility(isTopResultPosition(position) ? View.GONE : View.VISIBLE);
        } else if(holder instanceof ArtistViewHolder) {
            ArtistViewHolder artistHolder = (ArtistViewHolder) holder;
            JSONObject data = getItemData(position);

            String imageUrl = AppUtils.getImageUrl(mContext, "artist", data.optString("_id"), "140");
            // The artist image is center-cropped and then circle-cropped, so it always fills a
            // round frame whatever its source aspect ratio.
            Glide.with(mContext)
                    .load(imageUrl)
                    .centerCrop()
                    .circleCrop()
                    .placeholder(R.drawable.artist_placeholder)
                    .error(R.drawable.artist_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(artistHolder.artistImageView);

            String name = data.optString("displayName");
            String followers = data.optString("followersNum");

            artistHolder.nameTextView.setText(name);
            // "followersNum" is read with optString, so a numeric value becomes its text form and
            // a missing one becomes an empty string before the fixed suffix.
            artistHolder.followersTextView.setText(followers + " " + "دنبال کننده");

            artistHolder.setOnClickListener(new ArtistViewHolder.ArtistClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    artistItemClickListener.onItemClick(view, position);
                }
            });

            artistHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
        } else if(holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder playlistHolder = (PlaylistViewHolder) holder;
            JSONObject data = getItemData(position);

            String imageUrl = AppUtils.getImageUrl(mContext, "playlist", data.optString("_id"), "140");
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.playlist_placeholder)
                    .error(R.drawable.playlist_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(playlistHolder.playlistImageView);

            // "_user" is optional here. Without it the user line is cleared to an empty string
            // rather than keeping the text of the previously bound playlist.
            JSONObject user = data.optJSONObject("_user");
            String playlistTitle = data.optString("title");

            playlistHolder.titleTextView.setText(playlistTitle);
            playlistHolder.userTextView.setText(user != null ? user.optString("displayName") : "");

            final JSONObject finalData = data;
            playlistHolder.plusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaylistExtraDialogFragment playlistPlus = new PlaylistExtraDialogFragment();
                    NVKPlaylist playlist = new GsonBuilder().create().fromJson(finalData.toString(), NVKPlaylist.class);
                    playlistPlus.updateData(playlist);
                    playlistPlus.show(activity.getSupportFragmentManager(), "playlistPlus");
                }
            });

            playlistHolder.setOnClickListener(new PlaylistViewHolder.PlaylistClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    playlistItemClickListener.onItemClick(view, position);
                }
            });

            playlistHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
            playlistHolder.plusTextView.setVisibility(isTopResultPosition(position) ? View.GONE : View.VISIBLE);
        } else if(holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            JSONObject data = getItemData(position);

            String imageUrl = AppUtils.getImageUrl(mContext, "video", data.optString("_id"), "140");
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.video_placeholder)
                    .error(R.drawable.video_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(videoHolder.videoImageView);

            String artists = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
            String videoTitle = data.optString("title");

            videoHolder.titleTextView.setText(videoTitle);
            videoHolder.artistsTextView.setText(artists);

            videoHolder.setOnClickListener(new VideoViewHolder.VideoClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    videoItemClickListener.onItemClick(view, position);
                }
            });

            videoHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
        } else if(holder instanceof UserViewHolder) {
            final UserViewHolder userHolder = (UserViewHolder) holder;
            JSONObject data = getItemData(position);

            // Built with the "user" kind. It is used only when the data says an avatar exists.
            String imageUrl = AppUtils.getImageUrl(mContext, "user", data.optString("_id"), "140");

            // Cancels the request left over from this holder's previous bind, so a slow load
            // cannot later draw another user's avatar into the recycled view. On a first bind the
            // target is null.
            Glide.with(mContext).clear(userHolder.avatarTarget);
            userHolder.avatarTarget = null;

            // Users without an avatar get the placeholder directly and no network request.
            // avatarTarget then stays null, so the next bind has nothing to cancel.
            if (!data.optBoolean("hasAvatar")) {
                userHolder.userImageView.setImageResource(R.drawable.user_placeholder);
            } else {
                // A hand-written Target receives the bitmap and its placeholder, error and cleared
                // drawables, and sets each on the CircleImageView. The target returned by into()
                // is kept so the next bind can clear it.
                userHolder.avatarTarget = Glide.with(mContext)
                        .asBitmap()
                        .load(imageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.user_placeholder)
                        .error(R.drawable.user_placeholder)
                        .into(new Target<Bitmap>() {
                            private Request request;

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable drawable) {
                                userHolder.userImageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap loadedBitmap, @Nullable Transition<? super Bitmap> transition) {
                                userHolder.userImageView.setImageBitmap(loadedBitmap);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable drawable) {
                                userHolder.userImageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void onDestroy() {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback sizeReadyCallback) {

                            }

                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {
                                // Reports SIZE_ORIGINAL for both sides, so Glide decodes the
                                // avatar at its source size instead of waiting for the view to be
                                // measured.
                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                return request;
                            }

                            // Glide stores its request on the target through setRequest and reads
                            // it back with getRequest. Clearing the target through the saved
                            // avatarTarget relies on that round trip.
                            @Override
                            public void setRequest(@Nullable Request request) {
                                this.request = request;
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                userHolder.userImageView.setImageDrawable(drawable);
                            }
                        });

            }

            // Premium users get a border of the dimension's thickness in the accent color. Others
            // get width 0, which removes a border left by a recycled premium row.
            if (data.optBoolean("isPremium")) {
                int borderThickness = (int) mContext.getResources().getDimension(R.dimen.user_list_item_user_image_border);
                userHolder.userImageView.setBorderWidth(borderThickness);
                userHolder.userImageView.setBorderColor(ContextCompat.getColor(mContext, R.color.colorAccentOFF));
            } else {
                userHolder.userImageView.setBorderWidth(0);
            }

            String name = data.optString("displayName");
            String followers = data.optString("followersNum");

            userHolder.nameTextView.setText(name);
            userHolder.followersTextView.setText(followers + " " + "دنبال کننده");

            userHolder.setOnClickListener(new UserViewHolder.UserClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    userItemClickListener.onItemClick(view, position);
                }
            });

            userHolder.searchItemBadge.setVisibility(isTopResultPosition(position) ? View.VISIBLE : View.GONE);
        } else if(holder instanceof ShowMoreViewHolder) {
            // Finds which section a show-more row belongs to by checking which pair of start
            // indexes it lies between. Strict greater-than is enough, because a show-more row
            // always follows at least one item of its section. In the earlier example, position 5
            // lies between tracks at 2 and albums at 6.
            if(position > tracksStartPosition && position < albumsStartPosition) {
                // this is a track show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        // The last argument equals the view-type constant for the section: 2 is
                        // TYPE_TRACK, and 3 to 7 follow in the branches below. The full section
                        // array is passed, not only the rows shown here. The click casts the
                        // cached context to MainActivity in order to switch fragments.
                        moreSearchResultsFragment.setInitials(query, trackResults, 2);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            } else if(position > albumsStartPosition && position < artistsStartPosition) {
                // this is a album show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        moreSearchResultsFragment.setInitials(query, albumResults, 3);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            } else if(position > artistsStartPosition && position < playlistsStartPosition) {
                // this is a artist show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        moreSearchResultsFragment.setInitials(query, artistResults, 4);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            } else if(position > playlistsStartPosition && position < videosStartPosition) {
                // this is a playlist show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        moreSearchResultsFragment.setInitials(query, playlistResults, 5);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            } else if(position > videosStartPosition && position < usersStartPosition) {
                // this is a video show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        moreSearchResultsFragment.setInitials(query, videoResults, 6);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            } else if(position > usersStartPosition) {
                // this is a user show more view
                ((ShowMoreViewHolder) holder).showMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreSearchResultsFragment moreSearchResultsFragment = new MoreSearchResultsFragment();
                        moreSearchResultsFragment.setInitials(query, userResults, 7);
                        ((MainActivity) mContext).switchFragment(moreSearchResultsFragment);
                    }
                });
            }
        }
    }

    /**
     * Counts every row, including the empty-message and show-more rows, not only the search
     * results.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the track in the top-results and track sections, and on success remembers its row
     * as the downloading row. This lookup has a side effect, so calling it for a track that is not
     * the active download moves the progress bar to that track's row.
     */
    public boolean hasDownloadingTrack(NVKTrack track) {
        int position = getTrackPosition(track);
        if (position >= 0) {
            downloadingItemPosition = position;
            return true;
        }
        return false;
    }

    /**
     * Writes fileAvailable false into the row's JSON and rebinds that one row. The bind still
     * takes the downloaded icon from the database record, not from this key. Does nothing when the
     * track is not listed.
     */
    public void removeTrackFile(NVKTrack track) {
        int position = getTrackPosition(track);
        if (position >= 0) {
            try {
                getItemData(position).put("fileAvailable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Compares the track id with each row's "_id" and returns the first match, or -1 if none
     * matches. Empty-message and show-more rows have no "_id", so optString gives "" and they
     * never match a real id.
     */
    private int getTrackPosition(final NVKTrack track) {
        // Only rows before albumsStartPosition are searched, which covers the top-results and
        // track sections. A track found in both sections resolves to its top-results row.
        for (int i = 0; i < albumsStartPosition; i++) {
            if (getItemData(i).optString("_id").equals(track.get_id()))
                return i;
        }
        return -1;
    }

    /**
     * Entry point for download updates about a specific track. If the track is shown, its row
     * becomes the downloading row and the progress is applied. If not, nothing changes and the
     * current downloading row keeps its state.
     */
    public void updateDownloadProgress(NVKTrack track, int percent, boolean isDownloading) {
        if (hasDownloadingTrack(track)) {
            updateDownloadProgress(percent, isDownloading);
        }
    }

    /**
     * Applies a progress update to the remembered downloading row. While downloading, the percent
     * is stored for the bind. When the download stops, the flag is cleared and fileAvailable in
     * the row's JSON is set to whether the percent reached 100. Either way only that one row is
     * rebound.
     */
    public void updateDownloadProgress(int percent, boolean isDownloading) {
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = percent;
        } else {
            isDownloadingFlag = false;
            try {
                // Finishing at 100 sets fileAvailable true. Stopping at any other value, such as
                // 40 after a cancel, sets it false.
                getItemData(downloadingItemPosition).put("fileAvailable", percent == 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebinding just this row redraws or hides the progress bar without refreshing the rest of
        // the list.
        notifyItemChanged(downloadingItemPosition);
    }

    /**
     * Updates the flag and the percent and rebinds the remembered downloading row. Unlike
     * updateDownloadProgress, it leaves the row's JSON unchanged.
     */
    public void updateOneItem(int percent, boolean isDownloading, NVKTrack track) {
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = percent;
            try {
                // RecyclerView throws IllegalStateException when notified while it is computing a
                // layout or scrolling. The exception is caught so that a progress callback
                // arriving at that moment is dropped instead of crashing.
                notifyItemChanged(downloadingItemPosition);
            } catch (IllegalStateException exc) {
                exc.printStackTrace();
            }
        } else {
            isDownloadingFlag = false;
            try {
                notifyItemChanged(downloadingItemPosition);
            } catch (IllegalStateException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Each section check uses its start index inclusive and the next section's start exclusive. A
     * top section with no rows has equal bounds, so no position matches it.
     */
    public boolean isTopResultPosition(int position) {
        return position >= topResultStartPosition && position < tracksStartPosition;
    }

    public boolean isTrackPosition(int position) {
        return position >= tracksStartPosition && position < albumsStartPosition;
    }

    public boolean isAlbumPosition(int position) {
        return position >= albumsStartPosition && position < artistsStartPosition;
    }

    public boolean isArtistPosition(int position) {
        return position >= artistsStartPosition && position < playlistsStartPosition;
    }

    public boolean isPlaylistPosition(int position) {
        return position >= playlistsStartPosition && position < videosStartPosition;
    }

    public boolean isVideoPosition(int position) {
        return position >= videosStartPosition && position < usersStartPosition;
    }

    /**
     * Users are the last section, so this range has no upper bound and includes every position
     * from usersStartPosition onward.
     */
    public boolean isUserPosition(int position) {
        return position >= usersStartPosition;
    }

}
