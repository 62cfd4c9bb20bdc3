/*
 * Looks up the image, name, follower-count and container views of one artist row in a dialog list
 * and exposes them as public fields for an adapter to fill.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.R;

public class ArtistDialogAdapterViewHolder extends RecyclerView.ViewHolder {
    public ImageView artistImageView;
    public TextView titleTextView;
    public TextView followersNumTextView;
    public View artistItemContainer;
    public ArtistDialogAdapterViewHolder(View v) {
        super(v);
        artistImageView = (ImageView) v.findViewById(R.id.artistImageView);
        titleTextView = (TextView) v.findViewById(R.id.artistNameTextView);
        followersNumTextView = (TextView) v.findViewById(R.id.artistFollowersTextView);
        artistItemContainer = v.findViewById(R.id.artistItemContainer);
    }
}
