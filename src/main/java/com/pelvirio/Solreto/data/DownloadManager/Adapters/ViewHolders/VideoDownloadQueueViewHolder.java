/*
 * Caches the views of one video row in the download queue list: title, artist name, duration text,
 * thumbnail image, progress bar and the remove control. The lookups run once in the constructor,
 * so each later bind reuses these references.
 */
package com.pelvirio.Solreto.data.DownloadManager.Adapters.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.shamanland.fonticon.FontIconView;

public class VideoDownloadQueueViewHolder extends RecyclerView.ViewHolder {

    public FontIconView removeButtonView;
    public TextView titleTextView;
    public TextView artistNameTextView;
    public TextView durationTextView;
    public ImageView imageView;
    public ProgressBar progressBar;

    public VideoDownloadQueueViewHolder(View itemView){
        super(itemView);
        // This layout must contain the same remove id as the track row plus the queued-item ids
        // below. Any absent id leaves its field null, and a view of another type causes a
        // ClassCastException.
        removeButtonView = (FontIconView) itemView.findViewById(R.id.tv_remove_from_queue_action);
        titleTextView = (TextView) itemView.findViewById(R.id.tv_queued_item_title);
        artistNameTextView = (TextView) itemView.findViewById(R.id.tv_queued_item_artist_name);
        durationTextView = (TextView) itemView.findViewById(R.id.tv_queued_item_duration);
        imageView = (ImageView) itemView.findViewById(R.id.iv_queued_item_thumbnail);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_queued_item_progress);
    }

}
