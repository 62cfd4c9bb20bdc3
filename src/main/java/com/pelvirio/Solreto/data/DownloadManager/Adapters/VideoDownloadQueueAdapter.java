/*
 * Shows the video download queue in a RecyclerView, one row per video with title, artists,
 * formatted duration, a thumbnail, a progress bar and a remove button. The adapter edits the list
 * it was given in place and notifies the view after each change. One shared progress value, set by
 * updateItem, is drawn only on the row at position 0. The remove button asks the
 * DownloadQueueManager singleton either to stop the running download or to drop the queued entry
 * at that row's position.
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
import com.pelvirio.Solreto.data.DownloadManager.Adapters.ViewHolders.VideoDownloadQueueViewHolder;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class VideoDownloadQueueAdapter extends RecyclerView.Adapter<VideoDownloadQueueViewHolder> {

    /**
     * The empty list created here is always replaced by the constructor argument, which is then
     * held by reference.
     */
    private ArrayList<NVKVideo> mVideos = new ArrayList<>();
    private Context mContext;
    /**
     * This is the last progress from updateItem. It is shown only on position 0, and only while
     * isDownloadingFlag is true.
     */
    private int mProgress;
    private boolean isDownloadingFlag = false;
    private final DownloadQueueManager generalDownloader;

    public VideoDownloadQueueAdapter(ArrayList<NVKVideo> videos) {
        mVideos = videos;
        generalDownloader = DownloadQueueManager.getInstance();
    }

    /**
     * Rebinding from the removed position to the end refreshes the positions captured by later
     * rows' remove listeners.
     */
    public void removeItem(int itemPosition) {
        mVideos.remove(itemPosition);
        this.notifyItemRemoved(itemPosition);
        this.notifyItemRangeChanged(itemPosition, this.getItemCount());
    }

    @Override
    public VideoDownloadQueueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context is saved for onBindViewHolder's Glide and AppUtils calls; a holder is always
        // created before it is bound.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_download_queue_video_item, viewGroup, false);
        return new VideoDownloadQueueViewHolder(view);
    }

    /**
     * The video is appended at the end of the list, and then every row is reported changed so that
     * each is rebound with its current entry.
     */
    public void insertItem(NVKVideo item) {
        mVideos.add(item);
        this.notifyItemInserted(0);
        this.notifyItemRangeChanged(0, this.getItemCount());
    }

    /**
     * Only the first video whose id equals the given one is removed. If nothing matches, the list
     * is left unchanged.
     */
    public void removeItem(NVKVideo item) {
        for (int i = 0; i < mVideos.size(); i++) {
            if (item.get_id().equals(mVideos.get(i).get_id())) {
                removeItem(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    /**
     * This replaces the list reference and redraws every row.
     */
    public void updateData(ArrayList<NVKVideo> videos) {
        mVideos = videos;
        notifyDataSetChanged();
    }

    /**
     * itemPosition only picks which row to rebind. The stored progress is drawn at position 0
     * alone.
     */
    public void updateItem(int progress, boolean isDownloading, int itemPosition) {
        mProgress = progress;
        isDownloadingFlag = isDownloading;
        notifyItemChanged(itemPosition);
    }

    @Override
    public void onBindViewHolder(VideoDownloadQueueViewHolder viewHolder, int position) {

        NVKVideo track = mVideos.get(position);
        // Example: updateItem(70, true, 0) sets the first row's bar to 70 on its next bind.
        if (viewHolder.progressBar != null && isDownloadingFlag && position == 0) {
            viewHolder.progressBar.setProgress(mProgress);
        }
        viewHolder.titleTextView.setText(track.getTitle());
        viewHolder.artistNameTextView.setText(track.getArtistsString());
        // The raw duration is turned into display text by AppUtils.formatDuration.
        viewHolder.durationTextView.setText(AppUtils.formatDuration(track.getDuration()));

        // Every row loads a thumbnail built from the video id and the "default" argument, with the
        // video icon as placeholder and error image.
        String imageUrl = AppUtils.getImageUrl(mContext,
                "video",
                track.get_id(), "default");

        Glide.with(mContext)
                .load(imageUrl)
                .dontAnimate()
                .placeholder(R.drawable.icon_video)
                .error(R.drawable.icon_video)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.imageView);
        //track is currently downloading, show cancel current download button
        if (DownloadQueueManager.getInstance().isCurrentDownload(track)) {
            viewHolder.progressBar.setIndeterminate(false);
            viewHolder.removeButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This stops the running download. The row stays until the list changes
                    // through removeItem or updateData.
                    generalDownloader.stopCurrentDownload(469);
                }
            });
        } else {
            // Rows that are not the current download show an indeterminate bar.
            viewHolder.progressBar.setIndeterminate(true);
            viewHolder.removeButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; removeItem rebinds later rows
                    // so that it stays current.
                    generalDownloader.removeFromQueue(position, 469);
                }
            });
            // Position 0 is forced back to a determinate bar.
            if (position == 0) {
                viewHolder.progressBar.setIndeterminate(false);
            }
        }
    }
}
