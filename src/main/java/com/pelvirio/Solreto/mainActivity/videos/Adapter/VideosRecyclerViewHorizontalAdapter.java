/*
 * Feeds a horizontally scrolling list of videos, binding each cell's Glide-loaded thumbnail, title
 * and joined artist names from the list given at construction, and passes taps to an optional
 * listener. The context is taken from the parent when a holder is created and reused when binding.
 * There is a single view type and no pagination.
 */
package com.pelvirio.Solreto.mainActivity.videos.Adapter;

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
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VideosRecyclerViewHorizontalAdapter extends RecyclerView.Adapter<VideosRecyclerViewHorizontalAdapter.VideoViewHolder>{
    private Context mContext;
    /**
     * Used as given, not copied; its size is the item count, and it is never changed here.
     */
    private List<NVKVideo> mJsonArray;
    private VideoViewHolder.OnItemClickListener itemClickListener;

    /**
     * Without a listener, taps on cells do nothing.
     */
    public VideosRecyclerViewHorizontalAdapter(List<NVKVideo> array){
        super();
        mJsonArray = array;
    }

    public VideosRecyclerViewHorizontalAdapter(List<NVKVideo> array, VideoViewHolder.OnItemClickListener itemClickListener){
        super();
        mJsonArray = array;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mJsonArray.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position){
        NVKVideo videoObj = (NVKVideo) mJsonArray.get(position);
        String imageUrl = AppUtils.getImageUrl(mContext, "video", videoObj.get_id(), "200");
        // The thumbnail shows the square placeholder while loading and on error, the same as in
        // the grid adapter.
        Glide.with(mContext)
                .load(imageUrl)
                .dontAnimate()
                .placeholder(R.drawable.placeholder_square)
                .error(R.drawable.placeholder_square)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.videoImageView);

        String title = videoObj.getTitle();
        holder.titleTextView.setText(title);

        List<NVKArtist> artists = videoObj.get_artists();
        // artists may be null, as in the grid adapter.
        String artistsNames = artists != null ? AppUtils.joinArtistNames(new ArrayList<>(artists)) : "";
        // Setting the text on every bind, even to an empty string, overwrites names left over from
        // a recycled cell.
        holder.artistsTextView.setText(artistsNames);

        // The wrapper's position parameter comes from getAdapterPosition at click time, not from
        // the position bound here.
        if (itemClickListener != null)
            holder.setOnClickListener(new VideoViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) { itemClickListener.onItemClick(view, position);
                }
            });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stored here because onBindViewHolder needs it for Glide and the image URL.
        mContext = parent.getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.cell_video_horizontal_layout, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Passes a click anywhere on the cell on with its current adapter position, and does nothing
     * until setOnClickListener has been called.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView videoImageView;
        TextView titleTextView, artistsTextView;
        private VideoViewHolder.OnItemClickListener clickListener;

        public VideoViewHolder(View v) {
            super(v);
            videoImageView = (ImageView) v.findViewById(R.id.image);
            titleTextView = (TextView) v.findViewById(R.id.title);
            artistsTextView = (TextView) v.findViewById(R.id.artists);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        public void setOnClickListener(VideoViewHolder.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

    }

}
