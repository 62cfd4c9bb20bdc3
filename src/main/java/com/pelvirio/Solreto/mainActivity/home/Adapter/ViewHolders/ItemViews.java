/*
 * Holds five public view references, two image views and three text views, with no behavior of its
 * own.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViews {
    public ImageView firstImageView;
    public ImageView secondImageView;
    public TextView titleTextView;
    public TextView artistsTextView;
    public TextView tracksNumTextView;
}
