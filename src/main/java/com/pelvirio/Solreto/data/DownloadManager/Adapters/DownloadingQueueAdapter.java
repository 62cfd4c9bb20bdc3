/*
 * Shows the track download queue in a RecyclerView, one row per track with title, artists and
 * album, album art, a progress bar and a remove button. The adapter works directly on the list it
 * is given, and removeItem, insertItem and updateData change that list and notify the view.
 * Progress is kept in one shared pair of fields set by updateItem, and it is drawn only on the row
 * at position 0 when that row is rebound. The remove button asks the DownloadQueueManager
 * singleton either to stop the running download or to drop a queued entry by its position.
 */
package com.pelvirio.Solreto.data.DownloadManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.Adapters.ViewHolders.TrackDownloadQueueViewHolder;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadingQueueAdapter extends RecyclerView.Adapter<TrackDownloadQueueViewHolder> {

    /**
     * The list is held by reference, not copied, so removals made here also change the caller's
     * list.
     */
    private List<NVKTrack> downloadingItems;
    private Context mContext;
    /**
     * This is the last progress passed to updateItem. It is applied only to the row at position 0,
     * and only while isDownloadingFlag is true.
     */
    private int mProgress;
    private boolean isUpdatingDownloadingItemView = false;
    private boolean isDownloadingFlag = false;
    private final DownloadQueueManager generalDownloader;

    public DownloadingQueueAdapter(List<NVKTrack> list) {
        this.downloadingItems = list;
        this.generalDownloader = DownloadQueueManager.getInstance();
    }

    /**
     * After removing by position, every row from that position on is rebound, which refreshes the
     * positions captured by their remove-button listeners.
     */
    private void removeItem(int itemPosition){
        this.downloadingItems.remove(itemPosition);
        notifyItemRemoved(itemPosition);
        notifyItemRangeChanged(itemPosition, this.getItemCount());
    }

    @Override
    public int getItemCount() {
        return this.downloadingItems.size();
    }

    /**
     * The item is appended to the end of the list. The change notification from 0 over every row
     * makes RecyclerView rebind all rows with their current entries.
     */
    public void insertItem(NVKTrack item) {
        this.downloadingItems.add(item);
        this.notifyItemInserted(0);
        this.notifyItemRangeChanged(0, this.getItemCount());
    }

    /**
     * This swaps in a new list reference and redraws everything; later removals act on the new
     * list.
     */
    public void updateData(ArrayList<NVKTrack> downloadingItems) {
        this.downloadingItems = downloadingItems;
        this.notifyDataSetChanged();
    }

    /**
     * The progress value is not tied to itemPosition. onBindViewHolder draws it only at position
     * 0, so a call for any other position rebinds that row without showing progress.
     */
    public void updateItem(int progress, boolean isDownloading, int itemPosition) {
        this.mProgress = progress;
        this.isDownloadingFlag = isDownloading;
        this.notifyItemChanged(itemPosition);
    }

    @Override
    public void onBindViewHolder(TrackDownloadQueueViewHolder viewHolder, int position) {

        NVKTrack track = downloadingItems.get(position);
        // Example: after updateItem(40, true, 0), rebinding position 0 sets its bar to 40, while
        // other rows keep whatever their bar already showed.
        if (viewHolder.progressBar != null && isDownloadingFlag && position == 0) {
            viewHolder.progressBar.setProgress(mProgress);
        }
        viewHolder.titleTextView.setText(track.getTitle());
        // Example: artists "A" and album "B" give "A - B"; with no album, only "A" is shown.
        viewHolder.artistNameTextView.setText(track.getArtistsString()
                + (track.get_album() != null ? " - " + track.get_album().getTitle() : ""));

        NVKAlbum album = track.get_album();
        // Art is loaded only when the track has an album, and the URL is built by AppUtils from
        // the album id.
        if (album != null) {
            String imageUrl = AppUtils.getImageUrl(mContext,
                    "album",
                    album.get_id(), "140");

            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.imageView);
        }

        //track is currently downloading, show cancel current download button
        if (DownloadQueueManager.getInstance().isCurrentDownload(track)) {
            viewHolder.progressBar.setIndeterminate(false);
            viewHolder.removeButtonView.setOnClickListener((View view) -> {
                cancelDownload(view);
            });
        } else {
            // Queued rows get an indeterminate bar and a button that removes the queue entry at
            // the position seen when the row was bound.
            viewHolder.progressBar.setIndeterminate(true);
            viewHolder.removeButtonView.setOnClickListener((View view) -> {
                cancelDownloadAt(position, view);
            });
            // The first row is switched back to a determinate bar even when it is not the current
            // download.
            if (position == 0) {
                viewHolder.progressBar.setIndeterminate(false);
            }
        }
    }

    /**
     * This only asks the queue manager to stop. The row is not removed here, because the list
     * changes only through removeItem, insertItem or updateData.
     */
    private void cancelDownload(View view) {
        generalDownloader.stopCurrentDownload(175);
    }

    private void cancelDownloadAt(int position, View view) {
        generalDownloader.removeFromQueue(position, 175);
    }

    @Override
    public TrackDownloadQueueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is kept for onBindViewHolder, which needs it for Glide and image URLs.
        // RecyclerView creates a holder before binding it, so the context is set by then.
        this.mContext = viewGroup.getContext();
        return new TrackDownloadQueueViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.template_download_queue_track_item, viewGroup, false));
    }

    /**
     * Entries are matched by id with equals. Only the first match is removed, and nothing happens
     * if no entry matches.
     */
    public void removeItem(NVKTrack item) {
        for (int i = 0; i < downloadingItems.size(); i++) {
            if (item.get_id().equals(downloadingItems.get(i).get_id())) {
                removeItem(i);
                return;
            }
        }
    }
}
