/*
 * Shows tracks as numbered rows with cover, title, duration, artists and album, a downloaded-file
 * icon and a download progress bar. Each row's plus button opens a TrackExtraDialogFragment.
 * Tracks set through the first constructor or updateData go through DBAdapter.getMergedTracks,
 * while addTracks appends them as given. Download state covers one row at a time:
 * hasDownloadingTrack records that row's index, and updateDownloadProgress stores progress or the
 * final file state and redraws only that row. On the artist page at most five rows are shown.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;

import java.util.ArrayList;
import java.util.List;

public class ArtistTopTracksRecyclerViewAdapter extends RecyclerView.Adapter<ArtistTopTracksRecyclerViewAdapter.ArtistTopTrackViewHolder> {
    /**
     * This cap applies only when isFromArtistPage is set.
     */
    private static final int MAX_TOP_TRACKS_VISIBLE = 5;
    private ArrayList<NVKTrack> tracks = new ArrayList<>();
    private Context mContext;
    private ArrayList<String> tags;
    private String userId;
    private String downloadingItemID = "";
    private LayoutInflater mInflater;
    boolean showDownloadedTracks;
    /**
     * downloadingItemPosition starts at 0 and only hasDownloadingTrack changes it. Together with
     * downloadProgress and isDownloadingFlag it forms the single-row download state that
     * onBindViewHolder reads.
     */
    private int downloadingItemPosition, downloadProgress = 0;
    private boolean offline, isFromArtistPage, isDownloadingFlag = false;
    private ArtistTopTrackViewHolder.ItemClickListener itemClickListener;

    public ArtistTopTracksRecyclerViewAdapter(ArrayList<NVKTrack> tracks, boolean offline, ArrayList<String> tags, ArtistTopTrackViewHolder.ItemClickListener itemClickListener, boolean isFromArtistPage) {
        // The caller's list is copied before it goes to DBAdapter.getMergedTracks, and the result
        // becomes the held list.
        this.tracks = new DBAdapter().getMergedTracks(new ArrayList<>(tracks));
        this.offline = offline;
        this.tags = tags;
        this.itemClickListener = itemClickListener;
        // The user id is read from the session at construction, so SessionData must already have a
        // current user.
        userId = SessionData.getInstance().getCurrentUser().get_id();
        this.isFromArtistPage = isFromArtistPage;
    }

    // A function to get the track's position
    private int getTrackPosition(NVKTrack track) {
        for (int i = 0; i < tracks.size(); i++) {
            // Tracks match by id string equality, and the first match wins.
            if (tracks.get(i).get_id().equals(track.get_id()))
                return i;
        }
        return -1; // No such track found in this array
    }

    public void addTracks(List<NVKTrack> tracks) {
        // Appended tracks skip the DBAdapter merge used by the constructor and updateData, and the
        // whole list is redrawn.
        this.tracks.addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // On the artist page the count is capped at five, so 12 tracks show rows 1 to 5; elsewhere
        // every track gets a row.
        if (isFromArtistPage && (tracks.size() >= MAX_TOP_TRACKS_VISIBLE)) return MAX_TOP_TRACKS_VISIBLE;
        else
            return tracks.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hashCode of the track's id string, so two id strings with the same
        // hash share an item id.
        return tracks.get(position).get_id().hashCode();
    }

    public boolean hasDownloadingTrack(NVKTrack track) {
        int foundIndex = getTrackPosition(track);
        if (foundIndex >= 0) {
            // As a side effect, the match becomes the download row that the next
            // updateDownloadProgress(progress, flag) call redraws.
            downloadingItemPosition = foundIndex;
            return true;
        } else
            return false;
    }

    public boolean isShowDownloadedTracks() {
        return showDownloadedTracks;
    }

    public void removeTrackFile(NVKTrack track) {
        int foundIndex = getTrackPosition(track);
        if (foundIndex >= 0) {
            // Only that row is redrawn, which hides its downloaded icon.
            tracks.get(foundIndex).setFileAvailable(false);
            notifyItemChanged(foundIndex);
        }
    }

    public void setShowDownloadedTracks(boolean showDownloadedTracks) {
        this.showDownloadedTracks = showDownloadedTracks;
    }

    public void updateData(ArrayList<NVKTrack> newTracksList) {
        tracks = new DBAdapter().getMergedTracks(new ArrayList<>(newTracksList));
        notifyDataSetChanged();
    }

    public void updateDownloadProgress(int progress, boolean markingDownload) {
        // While marking, only the flag and the percentage are stored. On finish the flag clears,
        // and the file counts as available only at exactly 100: 100 shows the icon, while 73 hides
        // it. Either way, only downloadingItemPosition is redrawn.
        if (markingDownload) {
            this.isDownloadingFlag = true;
            this.downloadProgress = progress;
        } else {
            this.isDownloadingFlag = false;
            tracks.get(downloadingItemPosition).setFileAvailable((progress != 100) ? false : true);
        }
        notifyItemChanged(downloadingItemPosition);
    }

    @Override
    public void onBindViewHolder(final ArtistTopTrackViewHolder holder, final int position) {
        final NVKTrack track = tracks.get(position);
        String title = track.getTitle();
        Integer duration = track.getDuration();

        // Show track download progress when visible
        if (isDownloadingFlag && (downloadingItemPosition == position)) {
            // Track download progress bar
            holder.downloadProgressBar.setVisibility(View.VISIBLE);
            holder.downloadProgressBar.setProgress(downloadProgress);
            // The bar is hidden at 100 even while the downloading flag is still set.
            if (downloadProgress == 100)
                holder.downloadProgressBar.setVisibility(View.GONE);
        } else {
            // Recycled holders are reset here, otherwise a bar from another row would stay
            // visible.
            holder.downloadProgressBar.setVisibility(View.GONE);
        }

        String trackArt;
        // Local tracks use their stored image; any other track gets a size-140 album image URL
        // built from its album id.
        if (track.isTrackLocal())
            trackArt = track.getLocalImageUrl();
        else trackArt = AppUtils.getImageUrl(mContext, "album", track.get_album().get_id(), "140");
        String albumTitle = track.get_album().getTitle();
        Glide.with(mContext)
                .load(trackArt)
                .dontAnimate()
                .placeholder(R.drawable.art)
                .error(R.drawable.art)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.albumImageView);

        String trackArtists = AppUtils.joinArtistNames(new ArrayList<>(track.get_artists()));

        // Row numbers are 1-based and come from the bind position.
        holder.numberTextView.setText(Integer.valueOf(position + 1).toString());
        holder.titleTextView.setText(title);
        holder.durationTextView.setText(AppUtils.formatDuration(duration));
        holder.artistsTextView.setText(trackArtists + " - " + albumTitle);
        // hide the downloaded icon when the track file is not available
        holder.downloadedTrack.setVisibility(track.isFileAvailable() ? View.VISIBLE : View.GONE);
        // Visibility follows file availability. Opacity is separate: the icon is dimmed to 20%
        // when DownloadPermissionChecker says the track is not downloadable.
        holder.downloadedTrack.setAlpha(new DownloadPermissionChecker().isTrackDownloadable(track) ? 1.0f : 0.2f);

        holder.plusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackExtraDialogFragment trackDialog = new TrackExtraDialogFragment();
                trackDialog.updateData(track);
                // The dialog receives the position captured when the row was last bound, not the
                // tap-time position.
                trackDialog.setPosition(position);
                FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(trackDialog, "trackPlus");
                // commitAllowingStateLoss lets the dialog be added after the activity has saved
                // its state, where commit would throw; in that case the dialog can be lost on
                // restore.
                transaction.commitAllowingStateLoss();

            }
        });
        // Each bind sets a wrapper that forwards the tap-time adapter position to the adapter's
        // listener.
        holder.setOnClickListener(new ArtistTopTrackViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                itemClickListener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public ArtistTopTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be a FragmentActivity, because the plus-button handler casts it to
        // reach the support fragment manager.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        View albumTrackView = mInflater.inflate(R.layout.detail_top_tracks_row_new, parent, false);
        return new ArtistTopTrackViewHolder(albumTrackView);
    }

    public void updateDownloadProgress(NVKTrack track, int progress, boolean show) {
        // A track that is not in this list is ignored, and no row is redrawn.
        if (hasDownloadingTrack(track))
            updateDownloadProgress(progress, show);
    }

    /**
     * This constructor starts with an empty list and does not call DBAdapter; rows arrive later
     * through addTracks or updateData.
     */
    public ArtistTopTracksRecyclerViewAdapter(boolean offline, ArrayList<String> tags, ArtistTopTrackViewHolder.ItemClickListener itemClickListener, boolean isFromArtistPage) {
        this.offline = offline;
        this.tags = tags;
        this.itemClickListener = itemClickListener;
        userId = SessionData.getInstance().getCurrentUser().get_id();
        this.isFromArtistPage = isFromArtistPage;
    }

    /**
     * Each holder looks up its views once. Only the root view is registered for clicks, and it
     * forwards to the listener the adapter sets on each bind.
     */
    public static class ArtistTopTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberTextView, titleTextView, artistsTextView, durationTextView,
                playNumber, plusTextView;
        ProgressBar downloadProgressBar;
        ImageView downloadedTrack;
        ImageView albumImageView;
        private ItemClickListener clickListener;

        public ArtistTopTrackViewHolder(View artistTopTracksRowView) {
            super(artistTopTracksRowView);
            numberTextView = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistNumber);
            titleTextView = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistTitle);
            durationTextView = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistDuration);
            plusTextView = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistPlus);
            downloadedTrack = (ImageView) artistTopTracksRowView.findViewById(R.id.trackArtistDownloadIcon);
            playNumber = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistPlayNumber);
            albumImageView = (ImageView) artistTopTracksRowView.findViewById(R.id.trackArtistCover);
            artistsTextView = (TextView) artistTopTracksRowView.findViewById(R.id.trackArtistArtists);
            downloadProgressBar = (ProgressBar) artistTopTracksRowView.findViewById(R.id.trackArtistDownloadProgress);
            artistTopTracksRowView.setOnClickListener(this);

        }

        public interface ItemClickListener {
            void onItemClick(View v, int pos);
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(view, getAdapterPosition());
        }

        public void setOnClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }
    }
}
