/*
 * Displays a vertical list of artists whose last row can be a progress cell, and asks for more
 * data as the user scrolls near the end. A null entry in the artist list stands for that cell:
 * getItemViewType maps it to the loading layout, addLoadingItem appends it and removeLoadingItem
 * drops it. The scroll listener set up in the constructor appends the null and calls the load-more
 * listener, then sets a flag that blocks further requests. Each onLoadMore therefore needs a later
 * call to setLoaded before another request can fire.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.mainActivity.artists.Adapter.ViewHolders.ArtistsRecyclerViewAdapterLoadingViewHolder;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class ArtistsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Rows of lead: a request starts once the item count is at most the last visible position plus
     * this value.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true on each trigger, even when no listener is set, and cleared only by setLoaded, so no
     * second request fires meanwhile.
     */
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingEnabled = true;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so Glide has a
     * context in onBindViewHolder.
     */
    private Context mContext;
    public static class ArtistViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        ImageView artistImageView;
        TextView titleTextView;
        TextView artistsTextView;

        private ArtistViewHolder.ItemClickListener clickListener;


        public ArtistViewHolder(View itemView) {
            super(itemView);
            artistImageView = (ImageView) itemView.findViewById(R.id.artistImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.trackNameTextView);
            artistsTextView = (TextView) itemView.findViewById(R.id.artistnameTextView);

            itemView.setOnClickListener(this);


        }


        public interface ItemClickListener {
            void onItemClick(View v, int pos);

        }

        @Override
        public void onClick(View v) {

            if (clickListener != null) {
                // The position is read at click time, so it reflects inserts and removals made
                // since the row was bound.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }

        public void setOnClickListener(ArtistViewHolder.ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }
    }


    /**
     * Holds the null progress entry as well as artists, so its size counts that cell too.
     */
    private ArrayList<NVKArtist> artists = new ArrayList<>();
    private ArtistViewHolder.ItemClickListener itemClickListener;

    /**
     * The scroll listener is attached only when addScrollListener is true and the RecyclerView
     * already has a LinearLayoutManager or subclass; otherwise no load-more request ever fires.
     */
    public ArtistsRecyclerViewAdapter(RecyclerView recyclerView, boolean addScrollListener, ArtistViewHolder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

        if (addScrollListener) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                recyclerView
                        .addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView,
                                                   int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                totalItemCount = layoutManager.getItemCount();
                                lastVisibleItem = layoutManager
                                        .findLastVisibleItemPosition();
                                if (loadingEnabled) {
                                    // Example: with 20 items and the last visible at position 14,
                                    // 20 <= 14 + 6 holds and a load starts.
                                    if (!loading
                                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                        if (onLoadMoreListener != null) {
                                            // The progress cell is appended before the listener
                                            // runs, so it sits at the end while data loads.
                                            addLoadingItem();
                                            onLoadMoreListener.onLoadMore();
                                        }
                                        loading = true;
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Keeps the given list itself, not a copy, so later progress-cell inserts and removals change
     * the caller's list too.
     */
    public void updateData(ArrayList<NVKArtist> ArtistList) {
        artists = ArtistList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return artists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void addLoadingItem() {
        artists.add(null);

        // The new null sits at the last index, e.g. index 10 when the list grows from 10 to 11
        // entries.
        notifyItemInserted(artists.size() - 1);
    }

    /**
     * Removes only a trailing null, so a call with no progress cell showing changes nothing.
     */
    public void removeLoadingItem() {
        if (artists.size() > 0) {
            if (artists.get(artists.size() - 1) == null) {
                artists.remove(artists.size() - 1);
                // After removal the size equals the removed index: 11 entries with the null at 10
                // shrink to 10, so position 10 is reported.
                notifyItemRemoved(artists.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Progress-cell holders need no binding and are skipped.
        if (holder instanceof ArtistViewHolder) {
            if (artists.size() > 0) {
                if (position < artists.size()) {
                    ArtistViewHolder userViewHolder = (ArtistViewHolder) holder;
                    NVKArtist artist = artists.get(position);

                    String userImageUrl = AppUtils.getImageUrl(mContext, "artist", artist.get_id(), "200");

                    // The placeholder shows while the image loads and also when loading fails.
                    Glide.with(mContext)
                            .load(userImageUrl)
                            .dontAnimate()
                            .placeholder(R.drawable.user_placeholder)
                            .error(R.drawable.user_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(userViewHolder.artistImageView);

                    userViewHolder.titleTextView.setText(artist.getDisplayName());
                    // Only the name shows in this list; the second text line is hidden.
                    userViewHolder.artistsTextView.setVisibility(View.GONE);
                    if (itemClickListener != null) {
                        // A fresh listener is set on every bind, so a recycled holder forwards
                        // clicks to this adapter's listener.
                        userViewHolder.setOnClickListener(new ArtistViewHolder.ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int pos) {
                                itemClickListener.onItemClick(v, pos);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        mContext = parent.getContext();
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);

            vh = new ArtistsRecyclerViewAdapter.ArtistViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_cell_loading, parent, false);

            // Any view type other than VIEW_ITEM gets the progress layout.
            vh = new ArtistsRecyclerViewAdapterLoadingViewHolder(v);
        }

        return vh;
    }

    /**
     * Re-arms the scroll trigger and removes the progress cell once a requested page has been
     * handled.
     */
    public void setLoaded() {
        loading = false;
        removeLoadingItem();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * When false the scroll listener still runs but never requests more data.
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
