/*
 * Holds the progress cell that ArtistsRecyclerViewAdapter shows for a null entry while more
 * artists load; it only looks up the progress bar.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;

public class ArtistsRecyclerViewAdapterLoadingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ArtistsRecyclerViewAdapterLoadingViewHolder(View v) {
        super(v);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    }
}
