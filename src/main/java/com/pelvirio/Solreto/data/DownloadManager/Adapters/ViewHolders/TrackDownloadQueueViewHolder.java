/*
 * Looks up the views of one track row in the download queue list once, when the holder is built,
 * and keeps them in public fields. Binding code can then set the artist name, title, progress and
 * image, and attach a handler to the remove control, without calling findViewById again.
 */
package com.pelvirio.Solreto.data.DownloadManager.Adapters.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;
import com.shamanland.fonticon.FontIconView;

public class TrackDownloadQueueViewHolder extends RecyclerView.ViewHolder {

    public FontIconView removeButtonView;
    public TextView artistNameTextView;
    public TextView titleTextView;
    public ProgressBar progressBar;
    public ImageView imageView;

    public TrackDownloadQueueViewHolder(View itemView){
        super(itemView);

        // Each cast assumes the inflated layout holds a view of that type under the id. An id
        // missing from the layout leaves its field null.
        removeButtonView = (FontIconView) itemView.findViewById(R.id.tv_remove_from_queue_action);
        artistNameTextView = (TextView) itemView.findViewById(R.id.tv_downloading_item_artist_name);
        titleTextView = (TextView) itemView.findViewById(R.id.tv_downloading_item_title);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloading_item_progress);
        imageView = (ImageView) itemView.findViewById(R.id.iv_downloading_item_image);
    }

}
