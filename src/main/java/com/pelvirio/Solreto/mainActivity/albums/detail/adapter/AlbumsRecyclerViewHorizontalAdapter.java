/*
 * Shows albums as horizontal rows with a cover image, title and joined artist names. The adapter
 * reads the caller's list by reference and takes the context for image loading from
 * onCreateViewHolder. Row taps are forwarded from each holder to the listener passed at
 * construction.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail.adapter;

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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumsRecyclerViewHorizontalAdapter extends RecyclerView.Adapter<AlbumsRecyclerViewHorizontalAdapter.AlbumViewHolder> {
    private List<NVKAlbum> mJsonArray;
    private AlbumViewHolder.AlbumClickListener itemClickListener;
    private Context mContext;

    /**
     * Leaves itemClickListener null, yet the forwarder installed in onBindViewHolder calls it, so
     * use the two-argument form wherever rows can be tapped.
     */
    public AlbumsRecyclerViewHorizontalAdapter(List<NVKAlbum> data) {
        this.mJsonArray = data;
    }

    public AlbumsRecyclerViewHorizontalAdapter(List<NVKAlbum> data, AlbumViewHolder.AlbumClickListener itemClickListener) {
        this.mJsonArray = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mJsonArray.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        NVKAlbum album = mJsonArray.get(position);
        // Local albums use the cover of their first track
        String imageUrl =album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal() ? album.get_tracks().get(0).getLocalImageUrl() : AppUtils.getImageUrl(mContext, "album", album.get_id(), "200");

        // The same default thumbnail shows while the image loads and when loading fails.
        Glide.with(mContext).load(imageUrl).dontAnimate()
                .placeholder(R.drawable.default_thumbnail_2)
                .error(R.drawable.default_thumbnail_2)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.albumImageView);

        String title = album.getTitle();
        // Copies the artists into an ArrayList for joinArtistNames; get_artists must not return
        // null, because the ArrayList copy constructor throws on null.
        ArrayList<NVKArtist> _artist = new ArrayList<NVKArtist>(album.get_artists());
        String  artists = AppUtils.joinArtistNames(_artist);
        holder.titleTextView.setText(title);
        holder.artistsTextView.setText(artists);
        // A new forwarder is installed on each bind; the position it passes is read from the
        // holder at click time.
        holder.setOnClickListener(new AlbumViewHolder.AlbumClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder, which RecyclerView calls only after it has created a
        // holder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_horizontal_list_item, parent, false);
        AlbumViewHolder vh = new AlbumViewHolder(view);
        return vh;
    }

    /**
     * Holds the row views and sends a click anywhere on the row, with its adapter position, to the
     * listener set during binding.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AlbumViewHolder.AlbumClickListener clickListener;

        ImageView albumImageView;
        TextView titleTextView;
        TextView artistsTextView;

        public AlbumViewHolder(View view) {
            super(view);
            albumImageView = (ImageView) view.findViewById(R.id.album_image_view);
            titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            artistsTextView = (TextView) view.findViewById(R.id.artists_text_view);
            view.setOnClickListener(this);
        }

        public interface AlbumClickListener {
            public void onItemClick(View v, int position);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition());
        }

        public void setOnClickListener(AlbumViewHolder.AlbumClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
