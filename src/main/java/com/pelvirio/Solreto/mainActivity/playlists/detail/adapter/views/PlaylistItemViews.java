/*
 * Holds public references to one playlist row's title text, detail text and artwork image views,
 * all unset here.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.views;

import android.widget.ImageView;
import android.widget.TextView;

public class PlaylistItemViews {
    public TextView titleTextView;
    public TextView detailTextView;
    public ImageView artworkImageView;
}
