/*
 * Shows an album's tracks as numbered rows with title, duration, a downloaded marker and, for
 * albums tagged "quran", a play count. Callers append tracks with addTracks and push download
 * events through updateDownloadProgress and removeTrackFile. Those methods find the row by track
 * id and refresh only that row. A single download position and its progress are kept in adapter
 * fields that onBindViewHolder reads, so at most one row shows a progress bar at a time. Row taps
 * go from each holder to the listener passed to the constructor, and the plus view opens a
 * TrackExtraDialogFragment for that track.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumTracksRecyclerViewAdapter extends RecyclerView.Adapter<AlbumTracksRecyclerViewAdapter.AlbumTrackViewHolder> {
    private List<NVKTrack> tracks;
    private Context mContext;
    private LayoutInflater mInflater;
    boolean showDownloadedTracks;
    private boolean offline;
    /**
     * Row index of the track being downloaded. It starts at 0 and only hasDownloadingTrack sets
     * it, so every progress update goes to whichever track was matched last.
     */
    private int downloadingItemPosition;
    /**
     * Album tags, which may be null; a "quran" entry switches the row layout and fills in the play
     * count.
     */
    private ArrayList<String> tags;
    private AlbumTrackViewHolder.AlbumTrackClickListener itemClickListener;
    private DownloadPermissionChecker premiumAccessManager;


    /**
     * Whether the row at downloadingItemPosition is mid-download; onBindViewHolder draws the
     * progress bar from this flag and downloadProgress.
     */
    private boolean isDownloadingFlag = false;
    private int downloadProgress = 0;

    public AlbumTracksRecyclerViewAdapter(boolean offline, ArrayList<String> tags, AlbumTrackViewHolder.AlbumTrackClickListener itemClickListener) {
        this.tracks = new ArrayList<>();
        this.offline = offline;
        this.tags = tags;
        this.itemClickListener = itemClickListener;
        this.premiumAccessManager = new DownloadPermissionChecker();
    }

    /**
     * Linear search comparing get_id with equals. It returns the first matching index, or -1 when
     * no track has that id, so callers may pass a different object than the one held in the list.
     */
    private int getTrackPosition(NVKTrack track) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).get_id().equals(track.get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends without dropping duplicates and redraws every row, because row numbers come from
     * positions.
     */
    public void addTracks(List<NVKTrack> tracks) {
        this.tracks.addAll(tracks);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Derives the id from the hash of the track id; RecyclerView uses it only when stable ids are
     * enabled.
     */
    @Override
    public long getItemId(int position) {
        if (tracks != null)
            return tracks.get(position).get_id().hashCode();
        return 0;
    }

    /**
     * Besides answering, this records the matched row in downloadingItemPosition. When the track
     * is not listed it returns false and keeps the old position.
     */
    public boolean hasDownloadingTrack(NVKTrack nvkTrack) {
        int pos = getTrackPosition(nvkTrack);
        if (pos >= 0) {
            downloadingItemPosition = pos;
            return true;
        }
        return false;
    }

    /**
     * Clears the downloaded marker for a listed track and redraws its row; an unknown track
     * changes nothing.
     */
    public void removeTrackFile(NVKTrack nvkTrack){
        int pos = getTrackPosition(nvkTrack);
        if (pos >= 0) {
            tracks.get(pos).setFileAvailable(false);
            notifyItemChanged(pos);
        }
    }

    /**
     * Events for tracks not in this list are ignored, so this adapter can receive progress for
     * downloads shown elsewhere.
     */
    public void updateDownloadProgress(NVKTrack nvkTrack, int progress, boolean isDownloading) {
        if (hasDownloadingTrack(nvkTrack))
            updateDownloadProgress(progress, isDownloading);
    }

    /**
     * Acts on the row last matched by hasDownloadingTrack. While isDownloading is true it only
     * stores the progress. Once it is false the flag drops and the file counts as available only
     * at 100, so a download that ends at 57 stays unavailable.
     */
    public void updateDownloadProgress(int progress, boolean isDownloading) {
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = progress;
        } else {
            isDownloadingFlag = false;
            tracks.get(downloadingItemPosition).setFileAvailable(progress == 100);
        }

        notifyItemChanged(downloadingItemPosition);
    }

    @Override
    public void onBindViewHolder(final AlbumTrackViewHolder holder, int position) {
        final NVKTrack track = tracks.get(position);

        // Only the downloading row shows the bar, and it hides again at 100 even before the end
        // event clears the flag. Other rows hide it explicitly because holders are reused.
        if (isDownloadingFlag && downloadingItemPosition == position) {
            holder.downloadProgressbar.setVisibility(View.VISIBLE);
            holder.downloadProgressbar.setProgress(downloadProgress);
            if (downloadProgress == 100) {
                holder.downloadProgressbar.setVisibility(View.GONE);
            }
        } else {
            holder.downloadProgressbar.setVisibility(View.GONE);
        }

        String title = track.getTitle();
        Integer duration = track.getDuration();

        // Numbers are one-based positions, so position 0 shows "1".
        holder.numberTextView.setText(Integer.valueOf(position + 1).toString());
        holder.titleTextView.setText(title);
        holder.durationTextView.setText(AppUtils.formatDuration(duration));
        holder.downloadedTrack.setVisibility(!track.isFileAvailable() ? View.GONE : View.VISIBLE);
        // Dims the downloaded marker to 20% opacity when the access checker says the track is not
        // downloadable.
        holder.downloadedTrack.setAlpha(premiumAccessManager.isTrackDownloadable(track) ? 1 : 0.2f);
        if (tags != null) {
            for (String tag : tags) {
                if (tag.equals("quran")) {
                    // findViewById returns null when the inflated layout has no playNumber view,
                    // hence this check.
                    if (holder.playNumber != null) {
                        holder.playNumber.setText("تعداد پخش : " + String.valueOf(tracks.get(position).getFinishNum()));
                    }
                }
            }
        }

        holder.plusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackExtraDialogFragment instance = new TrackExtraDialogFragment();
                instance.updateData(track);
                instance.setPosition(position);
                // Requires the parent's context to be a FragmentActivity. commitAllowingStateLoss
                // adds the dialog even after the activity has saved its state, and the dialog may
                // then be lost on restore.
                FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                transaction.add(instance, "trackPlus");
                transaction.commitAllowingStateLoss();
            }
        });

        // The holder passes its current adapter position rather than the bound one, so taps stay
        // correct after rows move.
        holder.setOnClickListener(new AlbumTrackViewHolder.AlbumTrackClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AlbumTracksRecyclerViewAdapter.this.itemClickListener.onItemClick(v, position);
            }
        });
    }


    @Override
    public AlbumTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for binding and for opening the dialog; RecyclerView creates a holder before it
        // binds it.
        mContext = parent.getContext();
        mInflater = LayoutInflater.from(mContext);
        @SuppressLint("ResourceType") View view = null;
        view = mInflater.inflate(R.layout.album_track_list_item, parent, false);
        // Quran albums use a layout that also shows the play count
        if (tags != null) {
            for (String tag : tags) {
                if (tag.equals("quran")) {
                    view = mInflater.inflate(R.layout.quran_track_list_item, parent, false);
                }
            }

        }

        AlbumTrackViewHolder vh = new AlbumTrackViewHolder(view);
        return vh;
    }

    /**
     * Looks up the row views once and routes a click anywhere on the row to the listener set in
     * onBindViewHolder.
     */
    public static class AlbumTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView numberTextView;
        TextView titleTextView;
        TextView durationTextView;
        TextView plusTextView;
        TextView playNumber;
        ImageView downloadedTrack;
        private AlbumTrackClickListener clickListener;
        ProgressBar downloadProgressbar;

        public AlbumTrackViewHolder(View view) {
            super(view);
            numberTextView = (TextView) view.findViewById(R.id.number_text_view);
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            durationTextView = (TextView) view.findViewById(R.id.duration_text_view);
            plusTextView = (TextView) view.findViewById(R.id.plus_text_view);
            downloadedTrack = (ImageView) view.findViewById(R.id.downloaded_track);
            playNumber = (TextView) view.findViewById(R.id.playNumber);
            downloadProgressbar = view.findViewById(R.id.download_progress_bar);
            view.setOnClickListener(this);
        }

        public interface AlbumTrackClickListener {
            public void onItemClick(View v, int position);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while the row is being removed
            // or the data is being refreshed.
            clickListener.onItemClick(v, getAdapterPosition());
        }

        public void setOnClickListener(AlbumTrackViewHolder.AlbumTrackClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
