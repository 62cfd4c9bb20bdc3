/*
 * Lists an artist's videos using search_video_row, and each row shows a size-200 cover, the title
 * and the joined artist names. Taps and long presses are forwarded, with the adapter position, to
 * the listeners given to the constructor. Each holder registers itself on its root view for both
 * gestures in its own constructor, and each bind sets wrapper listeners on the holder that call
 * the adapter's listeners. addLoadingItem appends a null entry at the end of the list. updateData
 * swaps the whole list and redraws every row.
 */
package com.pelvirio.Solreto.mainActivity.artists.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;

public class ArtistAllVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NVKVideo> mObjsArray;
    private Context mContext;
    /**
     * Either adapter-level listener may be null; in that case no wrapper for that gesture is set
     * on bound holders.
     */
    private VideoViewHolder.ItemClickListener itemClickListener;
    private VideoViewHolder.ItemLongClickListener itemLongClickListener;

    public ArtistAllVideosAdapter(ArrayList<NVKVideo> videos, VideoViewHolder.ItemClickListener itemClickListener,
                                  VideoViewHolder.ItemLongClickListener itemLongClickListener) {
        this.mObjsArray = videos;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }


    public void addLoadingItem() {
        // A null entry is counted by getItemCount like any video. The inserted index is the new
        // last one: for example, 10 videos plus the marker give an index of 9.
        mObjsArray.add(null);
        notifyItemInserted(mObjsArray.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mObjsArray.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only VideoViewHolder rows whose position lies inside the current list are filled; any
        // other holder is left untouched.
        if (holder instanceof VideoViewHolder && mObjsArray.size() > 0 && position < mObjsArray.size()) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            NVKVideo video = mObjsArray.get(position);
            String videoArt = AppUtils.getImageUrl(mContext, "video", video.get_id(), "200");
            // The same drawable resource serves as both the placeholder and the error image.
            Glide.with(mContext)
                    .load(videoArt)
                    .dontAnimate()
                    .placeholder(2131230913)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(2131230913)
                    .into(viewHolder.videoImageView);
            viewHolder.titleTextView.setText(video.getTitle());
            // A video without an artist list shows an empty artists line, and joinArtistNames is
            // not called.
            String videoArtistNames = video.get_artists() != null ? AppUtils.joinArtistNames(new ArrayList<>(video.get_artists())) : "";
            viewHolder.artistsTextView.setText(videoArtistNames);

            if (itemClickListener != null) {
                // A new wrapper replaces the one left from the holder's previous item on every
                // bind. It receives the position the holder reads at tap time, not the bind
                // position.
                viewHolder.setOnClickListener(new VideoViewHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        itemClickListener.onItemClick(v, pos);
                    }
                });
            }
            if (itemLongClickListener != null) {
                viewHolder.setOnLongClickListener(new VideoViewHolder.ItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int pos) {
                        itemLongClickListener.onItemLongClick(v, pos);
                    }
                });
            }
            // Transition names are unique per row, for example trans_text3 and trans_image3 for
            // the fourth row. setTransitionName exists only from Lollipop, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.titleTextView.setTransitionName("trans_text" + position);
                viewHolder.videoImageView.setTransitionName("trans_image" + position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_video_row, parent, false);
        return new VideoViewHolder(view);
    }

    public void updateData(ArrayList<NVKVideo> newVideoList) {
        // The new list is held by reference, and every row is redrawn.
        this.mObjsArray = newVideoList;
        notifyDataSetChanged();
    }

    /**
     * Each holder looks up its three views once. It acts as the click and long-click listener of
     * its own root view and delegates to whichever listeners the adapter set on it.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView videoImageView;
        TextView titleTextView, artistsTextView;
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;

        public VideoViewHolder(View videoView) {
            super(videoView);
            videoImageView = (ImageView) videoView.findViewById(R.id.search_video_cover);
            titleTextView = (TextView) videoView.findViewById(R.id.search_video_title);
            artistsTextView = (TextView) videoView.findViewById(R.id.search_video_artists_names);
            videoView.setOnClickListener(this);
            videoView.setOnLongClickListener(this);
        }

        public interface ItemClickListener {
            void onItemClick(View v, int pos);
        }

        public interface ItemLongClickListener {
            void onItemLongClick(View v, int pos);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's position at tap time. It can be NO_POSITION (-1)
            // while the adapter has pending updates.
            clickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no click follows on release.
            return true;
        }

        public void setOnClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public void setOnLongClickListener(ItemLongClickListener itemLongClickListener) {
            this.longClickListener = itemLongClickListener;
        }
    }
}
