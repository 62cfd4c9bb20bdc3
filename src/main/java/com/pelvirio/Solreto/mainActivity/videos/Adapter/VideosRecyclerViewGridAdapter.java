/*
 * Feeds a RecyclerView grid of videos, each cell showing a Glide-loaded thumbnail, the title and
 * the joined artist names, and passes taps and long presses to listeners given at construction.
 * With the paginating constructor, a scroll listener watches how close the last visible cell is to
 * the end. When it gets near, the listener appends a null entry, which renders as a full-width
 * spinner, and asks the OnLoadMoreListener for more. setLoaded clears the loading flag and removes
 * that trailing null, and until it is called no further load is triggered.
 */
package com.pelvirio.Solreto.mainActivity.videos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideosRecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for Glide and the
     * image URL; it stays null until the first holder is created.
     */
    private Context mContext;
    /**
     * Backing list where a null entry marks the spinner row; addLoadingItem always puts it at the
     * end, and getSpanSize and removeLoadingItem look for it only there.
     */
    private ArrayList<NVKVideo> mObjsArray;

    private VideoViewHolder.OnItemClickListener itemClickListener;
    private VideoViewHolder.OnItemLongClickListener itemLongClickListener;

    /**
     * View type values returned by getItemViewType: a non-null video gives VIEW_ITEM and a null
     * entry gives VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /*pagination*/
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is triggered until setLoaded runs; it blocks repeated triggers
     * while scrolling and tells getSpanSize to widen the spinner row.
     */
    private boolean loading;
    /**
     * When false the scroll listener never triggers a load, whatever the loading flag says.
     */
    private boolean loadingEnabled = true;
    private int lastVisibleItem, totalItemCount;
    /**
     * How many positions before the end a load is triggered; see the check in onScrolled.
     */
    private int visibleThreshold = 6;


    /**
     * Wraps the given list directly, with no click listeners and no pagination.
     */
    public VideosRecyclerViewGridAdapter(ArrayList<NVKVideo> array) {
        loading = false;
        mObjsArray = array;
    }

    public VideosRecyclerViewGridAdapter(VideoViewHolder.OnItemClickListener listener) {
        super();
        loading = false;
        mObjsArray = new ArrayList<>();
        itemClickListener = listener;
    }

    public VideosRecyclerViewGridAdapter(VideoViewHolder.OnItemClickListener itemClickListener, VideoViewHolder.OnItemLongClickListener itemLongClickListener) {
        super();
        loading = false;
        mObjsArray = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    public VideosRecyclerViewGridAdapter(ArrayList<NVKVideo> array, VideoViewHolder.OnItemClickListener listener) {
        super();
        loading = false;
        mObjsArray = array;
        itemClickListener = listener;
    }

    /**
     * Pagination is set up only when isPaginate is true and the RecyclerView already has a
     * GridLayoutManager, so the layout manager must be attached before this is called; otherwise
     * this acts like the two-listener constructor.
     */
    public VideosRecyclerViewGridAdapter(RecyclerView mRecyclerView, boolean isPaginate, VideoViewHolder.OnItemClickListener itemClickListener, VideoViewHolder.OnItemLongClickListener itemLongClickListener) {
        super();
        loading = false;
        mObjsArray = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        if (isPaginate && mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 20 items and last visible position 14, 20 <= 14 + 6 holds and a load
                    // starts; at position 13 it would not.
                    if (loadingEnabled && !loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            // The spinner row is inserted before more data is requested, and
                            // setLoaded removes it again.
                            addLoadingItem();
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so triggers stay blocked until
                        // setLoaded runs.
                        loading = true;
                    }
                }
            });

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The trailing null spinner takes the whole row, for example all 3 columns
                    // when the span count is 3; every video cell takes one column.
                    if (loading && position == mObjsArray.size() - 1 && mObjsArray.get(position) == null)
                        return layoutManager.getSpanCount();
                    return 1;
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later spinner inserts and
     * removals change the caller's list; the full refresh rebinds every cell.
     */
    public void updateData(ArrayList<NVKVideo> array) {
        mObjsArray = array;
        notifyDataSetChanged();
    }

    /**
     * Appends the null marker and announces only that one insertion, so existing cells are not
     * rebound.
     */
    public void addLoadingItem() {
        mObjsArray.add(null);
        notifyItemInserted(mObjsArray.size() - 1);
    }

    /**
     * Must be called once a triggered load has finished; otherwise loading stays true and
     * onScrolled never triggers again.
     */
    public void setLoaded() {
        this.loading = false;
        removeLoadingItem();
    }

    public void removeLoadingItem() {
        if (mObjsArray.size() > 0) {
            int lastIndex = mObjsArray.size() - 1;
            // Only a trailing null is removed, so calling this when no spinner is present leaves
            // the list unchanged.
            if (mObjsArray.get(lastIndex) == null) {
                mObjsArray.remove(lastIndex);
                // After the removal the size equals the old last index: 11 entries shrink to 10,
                // and position 10 is reported removed.
                notifyItemRemoved(mObjsArray.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mObjsArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to the spinner layout in onCreateViewHolder, and any video maps to the
        // grid cell.
        return mObjsArray.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Progress holders get no binding, and the bounds check skips positions beyond the current
        // list.
        if (holder instanceof VideoViewHolder && mObjsArray.size() > 0 && position < mObjsArray.size()) {
            VideoViewHolder myHolder = (VideoViewHolder) holder;
            NVKVideo videoObj = (NVKVideo) mObjsArray.get(position);
            String imageUrl = AppUtils.getImageUrl(mContext, "video", videoObj.get_id(), "200");
            // The thumbnail shows the square placeholder while it loads and again if loading
            // fails.
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_square)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.placeholder_square)
                    .into(myHolder.videoImageView);

            String title = videoObj.getTitle();
            myHolder.titleTextView.setText(title);
            List<NVKArtist> artists = videoObj.get_artists();
            // When the video has no artists the artist view is left untouched.
            if (artists != null) {
                String artistsNames = AppUtils.joinArtistNames(new ArrayList<>(artists));
                myHolder.artistsTextView.setText(artistsNames);
            }

            // The wrapper forwards the position the holder reports at click time through
            // getAdapterPosition, not the position bound here.
            if (itemClickListener != null)
                myHolder.setOnClickListener(new VideoViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        itemClickListener.onItemClick(view, position);
                    }
                });

            if (itemLongClickListener != null)
                myHolder.setOnLongClickListener(new VideoViewHolder.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        itemLongClickListener.onItemLongClick(view, position);
                    }
                });

            // Transition names are unique per position, for example trans_text5 and trans_image5
            // for position 5, so a shared-element transition can target one cell;
            // setTransitionName needs API 21.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String transitionTransName = "trans_text" + position;
                myHolder.titleTextView.setTransitionName(transitionTransName);
                transitionTransName = "trans_image" + position;
                myHolder.videoImageView.setTransitionName(transitionTransName);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which RecyclerView calls only after a holder has been
        // created.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_video_grid_layout, parent, false);
            viewHolder = new VideoViewHolder(view);
        } else {
            // Any view type other than VIEW_ITEM, that is a null entry, gets the spinner layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.loading);
        }
    }

    /**
     * Holds the cell views and receives clicks on the whole cell, passing them with the current
     * adapter position to whichever listeners the adapter set during binding.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView videoImageView;
        TextView titleTextView, artistsTextView;
        private VideoViewHolder.OnItemClickListener clickListener;
        private VideoViewHolder.OnItemLongClickListener longClickListener;

        public VideoViewHolder(View v) {
            super(v);
            videoImageView = (ImageView) v.findViewById(R.id.image);
            titleTextView = (TextView) v.findViewById(R.id.title);
            artistsTextView = (TextView) v.findViewById(R.id.artists);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before the adapter sets a listener are ignored.
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null)
                longClickListener.onItemLongClick(view, getAdapterPosition());
            // The long press is consumed when a listener handled it.
            return longClickListener != null;
        }

        public void setOnClickListener(VideoViewHolder.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener(VideoViewHolder.OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
