/*
 * Shows one category of search results (tracks, albums, artists, playlists, videos or users) in a
 * RecyclerView, reading every row straight from JSON objects. updateData wraps each element of a
 * JSON array in a ResultItem tagged with one view type; getItemViewType hands that type to
 * onCreateViewHolder to pick a layout, and onBindViewHolder fills the matching holder, loads
 * artwork with Glide and, for tracks, albums and playlists, wires a plus button that opens a
 * detail dialog. Row clicks travel from each holder to the per-type listener given to the
 * constructor, together with the row's adapter position. Track download progress uses shared
 * state: hasDownloadingTrack finds and records the row, then updateOneItem stores the progress and
 * refreshes that row, so the lookup has to come first. The context used while binding is captured
 * in onCreateViewHolder.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.pelvirio.Solreto.utils.SessionData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single flat list of rows, mItems; the header and empty layouts can be created and bound,
 * but updateData only ever fills the list with the six content types.
 */
public class MoreSearchResultsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes stored in each ResultItem and switched on in onCreateViewHolder; TYPE_HEADER
     * and any value not listed there fall through to the header layout.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_EMPTY = 1;
    static final int TYPE_TRACK = 2;
    static final int TYPE_ALBUM = 3;
    static final int TYPE_ARTIST = 4;
    static final int TYPE_PLAYLIST = 5;
    static final int TYPE_VIDEO = 6;
    static final int TYPE_USER = 7;

    static final int SECTIONS_COUNT = 6;

    /**
     * The rows behind the adapter, indexed directly by adapter position; updateData replaces the
     * whole list rather than editing it, and dialog callbacks write into the JSON objects it
     * holds.
     */
    ArrayList<ResultItem> mItems = new ArrayList<>();

    private JSONArray mJsonArray = new JSONArray();

    private JSONObject topResults = new JSONObject();
    private JSONArray trackResults = new JSONArray();
    private JSONArray albumResults = new JSONArray();
    private JSONArray artistResults = new JSONArray();
    private JSONArray playlistResults = new JSONArray();
    private JSONArray videoResults = new JSONArray();
    private JSONArray userResults = new JSONArray();
    /**
     * Read once at construction from the session; later session changes are not seen by this
     * adapter.
     */
    private String userId;
    private String downloadingItemID = "";
    /**
     * True between an updateOneItem call with isDownloading set and one without; binding only
     * draws the progress bar while this is set.
     */
    private boolean isDownloadingFlag = false;
    /**
     * Last progress passed to updateOneItem, given unchanged to the progress bar; the bar is
     * hidden once it reaches exactly 100.
     */
    private int downloadProgress = 0;
    /**
     * Section boundaries read by the isXxxPosition checks; each section runs from its own start up
     * to, but not including, the next section's start.
     */
    private int topResultStartPosition;
    private int tracksStartPosition;
    private int albumsStartPosition;
    private int artistsStartPosition;
    private int playlistsStartPosition;
    private int videosStartPosition;
    private int usersStartPosition;
    /**
     * Taken from the parent in onCreateViewHolder and used by binding for Glide requests and
     * resources, so it is set before any row is bound.
     */
    private Context mContext;
    private FragmentActivity activity;
    private TrackViewHolder.TrackItemClickListener trackItemClickListener;
    private AlbumViewHolder.AlbumItemClickListener albumItemClickListener;
    private ArtistViewHolder.ArtistItemClickListener artistItemClickListener;
    private PlaylistViewHolder.PlaylistItemClickListener playlistItemClickListener;
    private VideoViewHolder.VideoItemClickListener videoItemClickListener;
    private UserViewHolder.UserItemClickListener userItemClickListener;
    private JSONArray results;
    /**
     * Row index of the track being downloaded, written by hasDownloadingTrack and read by
     * updateOneItem and by track binding; it keeps its last value when no later lookup matches.
     */
    private int downloadingItemPosition;

    /**
     * Stores the per-type click listeners; each holder's click is forwarded to the matching one
     * when its row is bound.
     */
    public MoreSearchResultsRecyclerViewAdapter(FragmentActivity fragmentActivity,
                                                TrackViewHolder.TrackItemClickListener trackItemClickListener,
                                                AlbumViewHolder.AlbumItemClickListener albumItemClickListener,
                                                ArtistViewHolder.ArtistItemClickListener artistItemClickListener,
                                                PlaylistViewHolder.PlaylistItemClickListener playlistItemClickListener,
                                                VideoViewHolder.VideoItemClickListener videoItemClickListener,
                                                UserViewHolder.UserItemClickListener userItemClickListener) {

        this.activity = fragmentActivity;
        this.trackItemClickListener = trackItemClickListener;
        this.albumItemClickListener = albumItemClickListener;
        this.artistItemClickListener = artistItemClickListener;
        this.playlistItemClickListener = playlistItemClickListener;
        this.videoItemClickListener = videoItemClickListener;
        this.userItemClickListener = userItemClickListener;
        // Needs SessionData to have a current user at construction time; with none, calling get_id
        // on the result fails.
        userId = SessionData.getInstance().getCurrentUser().get_id();

    }


    @Override
    public int getItemCount() {
        // The row count is exactly the size of mItems, with no extra header or footer rows added.
        return mItems.size();
    }

    /**
     * Returns the live JSON object stored for the row, not a copy, so edits made through it show
     * up on the next bind; the position must lie within mItems or the list throws
     * IndexOutOfBoundsException.
     */
    public JSONObject getItemData(int position) {
        return mItems.get(position).data;
    }

    @Override
    public int getItemViewType(int position) {

        // The type is the one updateData stored for the row, which makes every row in one update
        // share the same type.
        return mItems.get(position).viewType;

    }

    /**
     * Looks for the given track among the track rows by comparing each row's "_id" with the
     * track's id; e.g. with rows for tracks A and B, asking for B records position 1 and returns
     * true.
     */
    public boolean hasDownloadingTrack(NVKTrack track){
        // Scans every track row in the current list; non-track rows are never matched.
        for (int i=0;i<getItemCount();i++){
            if(mItems.get(i).viewType == TYPE_TRACK && getItemData(i).optString("_id").equals(track.get_id())){
                // Stored so a later updateOneItem refreshes this row; the loop stops at the first
                // match, so a duplicate id further down is never recorded.
                downloadingItemPosition= i;
                LogUtils.logDebugNoop("Solreto", "Downloading track in position: "+ downloadingItemPosition);

                return true;
            }
        }
        // On a miss the previously recorded position stays as it was.
        return false;
    }

    /**
     * Half-open range check; e.g. with topResultStartPosition 0 and tracksStartPosition 3,
     * positions 0 to 2 match and 3 does not.
     */
    public boolean isTopResultPosition(int position) {
        return position >= topResultStartPosition && position < tracksStartPosition;
    }

    public boolean isTrackPosition(int position) {
        // True from the tracks start up to, but not including, the albums start.
        return position >= tracksStartPosition && position < albumsStartPosition;
    }

    public boolean isAlbumPosition(int position) {
        // True from the albums start up to, but not including, the artists start.
        return position >= albumsStartPosition && position < artistsStartPosition;
    }

    public boolean isArtistPosition(int position) {
        // True from the artists start up to, but not including, the playlists start.
        return position >= artistsStartPosition && position < playlistsStartPosition;
    }

    public boolean isPlaylistPosition(int position) {
        // True from the playlists start up to, but not including, the videos start.
        return position >= playlistsStartPosition && position < videosStartPosition;
    }

    public boolean isVideoPosition(int position) {
        // True from the videos start up to, but not including, the users start.
        return position >= videosStartPosition && position < usersStartPosition;
    }

    public boolean isUserPosition(int position) {
        // The users section has no upper bound, so any position at or past its start matches.
        return position >= usersStartPosition;
    }

    /**
     * Picks the branch by the holder's class rather than by the view type, then reads the row's
     * JSON and fills every view, because recycled holders still carry the previous row's text,
     * images and listeners.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder h = (EmptyViewHolder) holder;
            final JSONObject data = getItemData(position);
            try {
                // getString throws when "title" is missing; the exception is printed and the text
                // left over from the holder's earlier row stays in place.
                h.emptyTextView.setText(data.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (holder instanceof TrackViewHolder) {
            final TrackViewHolder h = (TrackViewHolder) holder;
            try {
                final JSONObject data = getItemData(position);
                // Only the row recorded by hasDownloadingTrack shows progress, and only while a
                // download is active; e.g. a progress of 40 shows the bar at 40, and 100 hides it.
                if (isDownloadingFlag && downloadingItemPosition == position) {
                    h.downloadProgressBar.setVisibility(View.VISIBLE);
                    h.downloadProgressBar.setProgress(downloadProgress);
                    if (downloadProgress == 100)
                        h.downloadProgressBar.setVisibility(View.GONE);
                } else {
                    // Every other track row hides the bar explicitly, because the holder may have
                    // shown progress for a different row before it was recycled.
                    h.downloadProgressBar.setVisibility(View.GONE);
                }

                // getJSONObject throws when "_album" is absent, which skips the rest of this
                // branch into the catch below; artwork, text, markers and listeners then keep
                // whatever the recycled holder last showed.
                final JSONObject album = data.getJSONObject("_album");
                // Builds the cover URL from the album's id, not the track's, at the "140" size
                // variant.
                String albumImageUrl = AppUtils.getImageUrl(mContext, "album", album.optString("_id"), "140");

                // The album placeholder is shown while loading and again if the load fails, so a
                // failed request never leaves a stale cover from a recycled row.
                RequestBuilder<Drawable> builder = Glide.with(mContext)
                        .load(albumImageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.placeholder_album)
                        .error(R.drawable.placeholder_album)
                        .transition(DrawableTransitionOptions.withCrossFade());
                builder.into(h.albumImageView);

                String albumTitle = album.optString("title");
                // The joined artist names and the album title are combined into one line below,
                // separated by " - ".
                String artistNames = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
                String title = data.optString("title");
                // optInt yields 0 when "duration" is missing or not numeric, so such tracks show a
                // formatted zero length.
                Integer duration = data.optInt("duration");

                h.titleTextView.setText(title);
                h.durationTextView.setText(AppUtils.formatDuration(duration));
                h.artistsTextView.setText(artistNames + " - " + albumTitle);

                // Looks up a local record for this track's id on every bind, which drives the
                // downloaded marker below.
                DBAdapter dbAdapter = new DBAdapter();
                NVKTrack track = dbAdapter.getTrack(data.optString("_id"));
                // With no local record the marker is hidden.
                if (track != null) {
                    // The marker shows only when the local file is available, and is dimmed to 0.2
                    // alpha when the permission checker says the track may not be downloaded.
                    h.downloadedTrack.setVisibility(track.isFileAvailable() ? View.VISIBLE : View.GONE);
                    h.downloadedTrack.setAlpha(new DownloadPermissionChecker().isTrackDownloadable(track) ? 1f : .2f);
                } else {
                    h.downloadedTrack.setVisibility(View.GONE);
                    // Alpha is reset to full here so a dimmed marker from a recycled row does not
                    // carry over.
                    h.downloadedTrack.setAlpha(1f);
                }
                // The row JSON is converted to an NVKTrack with Gson only when the button is
                // pressed, so the dialog receives the object as it stands at that moment.
                h.plusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackExtraDialogFragment trackExtraDialogFragment = new TrackExtraDialogFragment();
                        GsonBuilder gson = new GsonBuilder();
                        Gson mGson = gson.create();
                        NVKTrack track = mGson.fromJson(data.toString(), NVKTrack.class);
                        trackExtraDialogFragment.updateData(track);
                        // Hands the dialog the position captured at bind time; if rows move before
                        // the tap, this can differ from the row's current position.
                        trackExtraDialogFragment.setPosition(position);
                        // When the dialog reports back, the row at the position it passes gets
                        // "fileAvailable" set to false in its JSON and is rebound.
                        trackExtraDialogFragment.setDeleteListener(new DownloadProgressListener() {
                            @Override
                            public void onProgressChanged(int position, int progressSize) {
                                try {
                                    mItems.get(position).data.put("fileAvailable", false);
                                    notifyItemChanged(position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Shown through the hosting activity's fragment manager under the
                        // "trackPlus" tag.
                        trackExtraDialogFragment.show(activity.getSupportFragmentManager(), "trackPlus");

                    }
                });
                // Each bind installs a fresh forwarder, so the holder always calls the adapter's
                // track listener with the position reported by the holder at click time.
                h.setOnClickListener(new TrackViewHolder.TrackItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        trackItemClickListener.onItemClick(view, position);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (holder instanceof AlbumViewHolder) {
            // Albums use the row's own id for the cover and show artist names alone, without an
            // album title.
            final AlbumViewHolder h = (AlbumViewHolder) holder;
            final JSONObject data = getItemData(position);
            String imageUrl = AppUtils.getImageUrl(mContext, "album", data.optString("_id"), "140");
            RequestBuilder<Drawable> builder = Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_album)
                    .error(R.drawable.placeholder_album)
                    .transition(DrawableTransitionOptions.withCrossFade());
            builder.into(h.albumImageView);
            String artistNames = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
            String title = data.optString("title");
            h.titleTextView.setText(title);
            h.artistsTextView.setText(artistNames);
            h.plusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumExtraDialogFragment albumExtraDialogFragment = new AlbumExtraDialogFragment();
                    GsonBuilder gson = new GsonBuilder();
                    Gson mGson = gson.create();
                    // As with tracks, Gson builds the NVKAlbum from the row JSON at click time.
                    NVKAlbum album = mGson.fromJson(data.toString(), NVKAlbum.class);
                    albumExtraDialogFragment.updateData(album);
                    albumExtraDialogFragment.show(activity.getSupportFragmentManager(), "albumPlus");
                }
            });
            // Replaces whatever listener a recycled holder carried with one forwarding to the
            // adapter's album listener.
            h.setOnClickListener(new AlbumViewHolder.AlbumItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    albumItemClickListener.onItemClick(view, position);
                }
            });
        }
        else if (holder instanceof ArtistViewHolder) {
            final ArtistViewHolder h = (ArtistViewHolder) holder;
            final JSONObject data = getItemData(position);
            // Artist images use the artist's id and the person placeholder; centerCrop fills the
            // image view and crops any overflow.
            String artistImageUrl = AppUtils.getImageUrl(mContext, "artist",
                    data.optString("_id"), "140");
            RequestBuilder<Drawable> builder = Glide.with(mContext)
                    .load(artistImageUrl)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_person)
                    .error(R.drawable.placeholder_person)
                    .transition(DrawableTransitionOptions.withCrossFade());
            builder.into(h.artistImageView);
            String displayName = data.optString("displayName");
            // Read as text with optString, so a missing count shows as an empty string in front of
            // the label.
            String followersCount = data.optString("followersNum");
            h.nameTextView.setText(displayName);
            // The count is shown followed by a fixed label.
            h.followersTextView.setText(followersCount + " دنبال کننده");

            // Artist rows have no plus button; only the row click is forwarded.
            h.setOnClickListener(new ArtistViewHolder.ArtistItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    artistItemClickListener.onItemClick(view, position);
                }
            });

        }
        else if (holder instanceof PlaylistViewHolder) {
            final PlaylistViewHolder h = (PlaylistViewHolder) holder;
            final JSONObject data = getItemData(position);
            String imageUrl = AppUtils.getImageUrl(mContext, "playlist", data.optString("_id"), "140");
            RequestBuilder<Drawable> builder = Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_music)
                    .error(R.drawable.placeholder_music)
                    .transition(DrawableTransitionOptions.withCrossFade());
            builder.into(h.playlistImageView);

            // The owner object is optional; without "_user" the owner line is set to empty text
            // rather than left with a recycled value.
            final JSONObject user = data.optJSONObject("_user");
            String title = data.optString("title");
            h.titleTextView.setText(title);
            h.userTextView.setText(user != null ? user.optString("displayName") : "");
            h.plusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaylistExtraDialogFragment playlistExtraDialogFragment = new PlaylistExtraDialogFragment();
                    GsonBuilder gson = new GsonBuilder();
                    Gson mGson = gson.create();
                    // Gson builds the NVKPlaylist from the row JSON when the plus button is
                    // pressed.
                    NVKPlaylist playlist = mGson.fromJson(data.toString(), NVKPlaylist.class);
                    playlistExtraDialogFragment.updateData(playlist);
                    playlistExtraDialogFragment.show(activity.getSupportFragmentManager(), "playlistPlus");
                }
            });
            h.setOnClickListener(new PlaylistViewHolder.PlaylistItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    playlistItemClickListener.onItemClick(view, position);
                }
            });
        }
        else if (holder instanceof VideoViewHolder) {
            // Video rows show a thumbnail, title and artist names and have no plus button.
            final VideoViewHolder h = (VideoViewHolder) holder;
            final JSONObject data = getItemData(position);
            String imageUrl = AppUtils.getImageUrl(mContext,
                    "video", data.optString("_id"), "140");
            RequestBuilder<Drawable> builder = Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_video)
                    .error(R.drawable.placeholder_video)
                    .transition(DrawableTransitionOptions.withCrossFade());
            builder.into(h.videoImageView);
            String artistNames = AppUtils.joinArtistNamesFromJson(data.optJSONArray("_artists"));
            String title = data.optString("title");
            h.titleTextView.setText(title);
            h.artistsTextView.setText(artistNames);
            h.setOnClickListener(new VideoViewHolder.VideoItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    videoItemClickListener.onItemClick(view, position);
                }
            });
        }
        else if (holder instanceof UserViewHolder) {
            final UserViewHolder h = (UserViewHolder) holder;
            // A recycled holder may still have an avatar request in flight for its previous row;
            // clearing it cancels that request so its bitmap cannot land on this row, and the
            // field is reset until a new request is made.
            if (h.avatarTarget != null) {
                Glide.with(mContext).clear(h.avatarTarget);
                h.avatarTarget = null;
            }
            final JSONObject data = getItemData(position);
            String imageUrl = AppUtils.getImageUrl(mContext,
                    "user", data.optString("_id"), "140");
            if (data.optBoolean("hasAvatar")) {
                // A hand-written target is used so the bitmap is set straight onto the circular
                // image view; the placeholder and error drawables are set on it too.
                com.bumptech.glide.request.target.Target<Bitmap> userImageTarget = new com.bumptech.glide.request.target.Target<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        h.userImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        // Answers at once with SIZE_ORIGINAL, so Glide decodes the image at its
                        // full size instead of the view's size.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    // Nothing to remove, since getSize never holds on to the callback.
                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    // Holds the request Glide attaches to this target.
                    private Request request;

                    @Override
                    public void setRequest(@Nullable Request request) {
                        this.request = request;
                    }

                    @Override
                    @Nullable
                    public Request getRequest() {
                        // The stored request lets the loader cancel it when the holder is
                        // recycled.
                        return request;
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Glide passes the placeholder set on the builder, so the default avatar
                        // shows while the image loads.
                        h.userImageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Receives the error drawable from the builder, the same default avatar.
                        h.userImageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Called when the request is cleared, as in the clear call above, putting
                        // the placeholder back in the view.
                        h.userImageView.setImageDrawable(placeholder);
                    }

                    // Lifecycle callbacks need no work here, because the target keeps no resources
                    // of its own.
                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onStart() {

                    }
                };

                // asBitmap makes Glide deliver a Bitmap, matching the target's type.
                RequestBuilder<Bitmap> builder = Glide.with(mContext)
                        .asBitmap()
                        .load(imageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.user_placeholder)
                        .error(R.drawable.user_placeholder);
                builder.into(userImageTarget);
                // Kept on the holder so the next bind of this holder can clear the request.
                h.avatarTarget = userImageTarget;
            } else {
                // Without an avatar no request is made and the default image is set straight away.
                h.userImageView.setImageResource(R.drawable.user_placeholder);
            }
            // Premium users get a thin silver ring sized from a dimension resource; others get
            // width 0, which also removes a ring left by a recycled premium row.
            if (data.optBoolean("isPremium")) {
                h.userImageView.setBorderWidth((int) mContext.getResources().getDimension(R.dimen._1sdp));
                h.userImageView.setBorderColor(ContextCompat.getColor(mContext, R.color.silver));
            } else {
                h.userImageView.setBorderWidth(0);
            }

            String displayName = data.optString("displayName");
            String followersCount = data.optString("followersNum");
            h.nameTextView.setText(displayName);
            h.followersTextView.setText(followersCount + " دنبال کننده");
            // Replaces the holder's listener with one forwarding to the adapter's user listener.
            h.setOnClickListener(new UserViewHolder.UserItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    userItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    /**
     * Inflates the layout for the view type without attaching it, letting RecyclerView add it to
     * the parent itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because binding needs a context and has no parent of its own; every bound
        // holder was first created here.
        mContext = parent.getContext();
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty,
                        parent,
                        false);
                holder = new EmptyViewHolder(view);
                break;
            case TYPE_TRACK:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_search_track_item,
                        parent,
                        false);
                holder = new TrackViewHolder(view);
                break;
            case TYPE_ALBUM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item,
                        parent,
                        false);
                holder = new AlbumViewHolder(view);
                break;
            case TYPE_ARTIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_search_artist_item,
                        parent,
                        false);
                holder = new ArtistViewHolder(view);
                break;
            case TYPE_PLAYLIST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item,
                        parent,
                        false);
                holder = new PlaylistViewHolder(view);
                break;
            case TYPE_VIDEO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item,
                        parent,
                        false);
                holder = new VideoViewHolder(view);
                break;
            case TYPE_USER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item,
                        parent,
                        false);
                holder = new UserViewHolder(view);
                break;
            // TYPE_HEADER and any unknown type land here and get the header layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header,
                        parent,
                        false);
                holder = new HeaderViewHolder(view);
                break;
        }
        return holder;
    }

     /**
      * Replaces the whole list with one row per element of the array, each tagged with dataType;
      * e.g. an array of three albums with TYPE_ALBUM gives three album rows at positions 0 to 2.
      */
     public void updateData(JSONArray data, int dataType) {
        results = data;
        mItems = new ArrayList<>();
        // Types not listed here, such as TYPE_HEADER or TYPE_EMPTY, leave the new list empty, so
        // the adapter then shows no rows.
        switch (dataType) {
            case TYPE_TRACK:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_TRACK,results.optJSONObject(i)));
                }
                break;
            case TYPE_ALBUM:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_ALBUM,results.optJSONObject(i)));
                }
                break;
            case TYPE_PLAYLIST:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_PLAYLIST,results.optJSONObject(i)));
                }
                break;
            case TYPE_ARTIST:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_ARTIST,results.optJSONObject(i)));
                }
                break;
            case TYPE_USER:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_USER,results.optJSONObject(i)));
                }
                break;
            case TYPE_VIDEO:
                for (int i=0; i < results.length(); i++) {
                    mItems.add(new ResultItem(MoreSearchResultsRecyclerViewAdapter.TYPE_VIDEO,results.optJSONObject(i)));
                }
                break;

        }
        // A full refresh, because every row may have changed and earlier positions no longer
        // apply.
        notifyDataSetChanged();
    }



    /**
     * Updates the shared download state and rebinds the row recorded by hasDownloadingTrack; the
     * track argument is not read here, so that lookup must come first.
     */
    public void updateOneItem(int itemProgress, boolean isDownloading, NVKTrack track) {
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = itemProgress;
            try {
                // RecyclerView throws IllegalStateException when notified while it is computing a
                // layout or scrolling; the exception is caught and printed, and the stored state
                // is still picked up at the row's next bind.
                notifyItemChanged(downloadingItemPosition);
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // Turning the flag off and rebinding makes the track branch hide the bar for this row.
            isDownloadingFlag = false;
            try {
                notifyItemChanged(downloadingItemPosition);
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleTextView;
        TextView durationTextView;
        ImageView albumImageView;
        TextView artistsTextView;
        TextView plusTextView;
        ImageView downloadedTrack;
        ProgressBar downloadProgressBar;
        private TrackItemClickListener clickListener;


        /**
         * Finds each child view once and registers the holder itself as the row's click handler,
         * so one handler lasts for the holder's whole life while the listener it calls is swapped
         * on each bind.
         */
        public TrackViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_textView);
            durationTextView = itemView.findViewById(R.id.duration_textView);
            albumImageView = itemView.findViewById(R.id.albumImage_imageView);
            artistsTextView = itemView.findViewById(R.id.artists_textView);
            plusTextView = itemView.findViewById(R.id.plus_textView);
            downloadedTrack = itemView.findViewById(R.id.downloaded_track);
            downloadProgressBar = itemView.findViewById(R.id.download_progress_bar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION when the holder has no current
            // adapter position; with no listener set the click is ignored.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(TrackItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Receives the clicked view and its adapter position, which callers can pass to
         * getItemData.
         */
        public interface TrackItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the views of an album row; the plus button listener is set at bind time, and the row
     * click goes through the listener set by setOnClickListener.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView albumImageView;
        TextView artistsTextView;
        TextView plusTextView;
        private AlbumItemClickListener clickListener;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.albumTitle_textView);
            albumImageView = itemView.findViewById(R.id.albumCover_imageView);
            artistsTextView = itemView.findViewById(R.id.albumArtists_textView);
            plusTextView = itemView.findViewById(R.id.albumPlus_textView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the current adapter position; it is ignored while no
            // listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(AlbumItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface AlbumItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the views of an artist row; only a row click is wired, with no plus button.
     */
    public static class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        ImageView artistImageView;
        TextView followersTextView;
        private ArtistItemClickListener clickListener;

        public ArtistViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.artistName_textView);
            artistImageView = itemView.findViewById(R.id.artistImage_imageView);
            followersTextView = itemView.findViewById(R.id.followers_textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the current adapter position; it is ignored while no
            // listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(ArtistItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface ArtistItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the views of a playlist row, including the owner line and the plus button.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView playlistImageView;
        TextView userTextView;
        TextView plusTextView;
        private PlaylistItemClickListener clickListener;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.playlistTitle);
            playlistImageView = itemView.findViewById(R.id.playlistImage_imageView);
            userTextView = itemView.findViewById(R.id.user_textView);
            plusTextView = itemView.findViewById(R.id.playlistPlus_textView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the current adapter position; it is ignored while no
            // listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(PlaylistItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface PlaylistItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the views of a video row, with no plus button.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleTextView;
        ImageView videoImageView;
        TextView artistsTextView;
        private VideoItemClickListener clickListener;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.videoTitle_textView);
            videoImageView = itemView.findViewById(R.id.videoImage_imageView);
            artistsTextView = itemView.findViewById(R.id.videoArtists_textView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the current adapter position; it is ignored while no
            // listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(VideoItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface VideoItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the views of a user row and the Glide target of its latest avatar request, which the
     * adapter clears before rebinding.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTextView;
        CircleImageView userImageView;
        /**
         * Null while no avatar request is active for this holder.
         */
        Target<Bitmap> avatarTarget;
        TextView followersTextView;
        private UserViewHolder.UserItemClickListener clickListener;

        public UserViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.nameTextView);
            userImageView = itemView.findViewById(R.id.userimage_civl);
            followersTextView = itemView.findViewById(R.id.follower_textView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the current adapter position; it is ignored while no
            // listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(UserViewHolder.UserItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface UserItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Shows a single message taken from the row's "title" field.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = itemView.findViewById(R.id.emptyTextView);
        }
    }

    /**
     * Created for the header type and any unknown type; binding sets nothing on it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.headerTitleTextView);
        }
    }


    /**
     * Pairs one row's JSON object with the view type that picks its layout and bind branch.
     */
    public static class ResultItem {
        JSONObject data;
        int viewType;

        public ResultItem(int viewType, JSONObject data){
            this.viewType = viewType;
            this.data = data;
        }
    }

}
