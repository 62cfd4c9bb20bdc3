/*
 * Lists artists in a dialog using follow_dialog_row, and each row shows the display name, the
 * follower count with a fixed text label and the artist image. A tapped row reports its artist to
 * an optional ArtistClickListener. The listener can be set or replaced at any time, because each
 * row's handler reads the field when tapped.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders.ArtistDialogAdapterViewHolder;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class ArtistsDialogRecyclerViewAdapter extends RecyclerView.Adapter<ArtistDialogAdapterViewHolder> {
    private ArrayList<NVKArtist> artists;
    private ArtistClickListener clickListener;
    private Context mContext;

    public ArtistsDialogRecyclerViewAdapter(ArrayList<NVKArtist> artists) {
        // The list is held by reference; updateData swaps it and redraws every row.
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public void setOnClickListener(ArtistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void updateData(ArrayList<NVKArtist> artists) {
        this.artists = artists;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ArtistDialogAdapterViewHolder holder, final int position) {
        final NVKArtist artist = artists.get(position);
        String artistName = artist.getDisplayName();
        // The image URL is built from the artist id with the "default" size.
        String artistImage = AppUtils.getImageUrl(mContext, "artist", artist.get_id(), "default");
        holder.titleTextView.setText(artistName);
        // The count is turned into text and followed by a space and a fixed label, so 42 followers
        // become "42 " plus the label.
        String followersNum = String.valueOf(artist.getFollowersNum()) + " دنبال کننده";
        holder.followersNumTextView.setText(followersNum);
        Glide.with(mContext)
                .load(artistImage)
                .dontAnimate()
                .placeholder(R.drawable.profile_bg)
                .error(R.drawable.profile_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.artistImageView);
        holder.artistItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each tap, so taps before setOnClickListener do
                // nothing.
                if (clickListener != null) {
                    clickListener.onClick(artist);
                }
            }
        });
    }

    @Override
    public ArtistDialogAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ArtistDialogAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.follow_dialog_row, parent, false));

    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an artist's id changes whenever the list is reordered
        // or replaced.
        return position;
    }

    public static interface ArtistClickListener {
        void onClick(NVKArtist artist);
    }

}
