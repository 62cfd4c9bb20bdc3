/*
 * Shows artists in a fixed list, each with image, name and follower count, and forwards row clicks
 * to a listener given at construction. The list passed to the constructor is used as is, and its
 * size is the item count. onCreateViewHolder stores the parent's context, which onBindViewHolder
 * then hands to Glide and AppUtils, so image loading relies on a holder having been created first.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class ArtistsRecyclerViewHorizontalAdapter extends RecyclerView.Adapter<ArtistsRecyclerViewHorizontalAdapter.ArtistViewHolder> {
    /**
     * Kept by reference, not copied; the adapter never changes it.
     */
    private ArrayList<NVKArtist> mJsonArray;


    public static class ArtistViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView artistImageView;
        TextView artistNameTextView;
        TextView artistFollowersTextView;
        private ItemClickListener clickListener;


        public ArtistViewHolder(View itemView) {
            super(itemView);
            artistImageView = (ImageView) itemView.findViewById(R.id.artistImageView);
            artistNameTextView = (TextView) itemView.findViewById(R.id.trackNameTextView);
            // This field takes the view with id artistnameTextView, which shows the follower count
            // in this adapter.
            artistFollowersTextView = (TextView) itemView.findViewById(R.id.artistnameTextView);
            itemView.setOnClickListener(this);
        }


        public interface ItemClickListener {
            void onItemClick(View v, int pos);

        }

        @Override
        public void onClick(View v) {

            // The position is read at click time through getPosition.
            clickListener.onItemClick(v, getPosition());
        }

        public void setOnClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }
    }

    /**
     * This constructor sets no item click listener.
     */
    public ArtistsRecyclerViewHorizontalAdapter(ArrayList<NVKArtist> mJsonArray) {
        this.mJsonArray = mJsonArray;
    }

    private ArtistViewHolder.ItemClickListener itemClickListener;
    private Context mContext;

    public ArtistsRecyclerViewHorizontalAdapter(ArrayList<NVKArtist> mJsonArray, ArtistViewHolder.ItemClickListener itemClickListener) {
        this.mJsonArray = mJsonArray;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mJsonArray.size();
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder ArtistViewHolder, int i) {
        NVKArtist model = mJsonArray.get(i);
        String artistImageUrl = AppUtils.getImageUrl(mContext, "artist", model.get_id(), "200");

        Glide.with(mContext)
                .load(artistImageUrl)
                .dontAnimate()
                .placeholder(R.drawable.user_placeholder)
                .error(R.drawable.user_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ArtistViewHolder.artistImageView);

        String artistNameText = model.getDisplayName();

        // The follower number is followed by a fixed label text.
        String artistFollowersText = model.getFollowersNum() + " دنبال کننده ";

        ArtistViewHolder.artistNameTextView.setText(artistNameText);
        ArtistViewHolder.artistFollowersTextView.setText(artistFollowersText);

        // Each bind sets a new listener that forwards the click and position to the adapter's
        // itemClickListener.
        ArtistViewHolder.setOnClickListener(new ArtistViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                itemClickListener.onItemClick(v, pos);
            }
        });

    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Saved so onBindViewHolder can pass a context to Glide and AppUtils.
        mContext = viewGroup.getContext();
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collection_grid_item_layout,
                viewGroup, false);
        return new ArtistViewHolder(itemView);
    }

}
