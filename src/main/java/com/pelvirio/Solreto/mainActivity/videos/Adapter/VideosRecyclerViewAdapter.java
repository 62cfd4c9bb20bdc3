/*
 * Lists videos in a RecyclerView, with an optional load-more footer, per-row download progress,
 * and tap, long-press and extra-menu actions. A list given to a constructor or to updateData is
 * merged through DBAdapter before display. A null entry stands for the loading footer, which
 * getItemViewType maps to a separate holder. With load-more enabled, a scroll listener calls
 * addLoadingItem and then onLoadMore once the last visible row is within six rows of the end.
 * setLoaded clears the loading flag and drops the footer. Download progress reaches a row in two
 * steps: hasDownloadingVideo finds the row by id and remembers its index, then
 * updateDownloadProgress stores the progress and redraws that index.
 */
package com.pelvirio.Solreto.mainActivity.videos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.videos.VideoExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideosRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NVKVideo> videos;
    private VideoViewHolder.OnItemClickListener itemClickListener;      // SINGLE TAP
    private VideoViewHolder.OnItemLongClickListener itemLongClickListener;      // LONG PRESS
    private Context mContext;
    /**
     * View type codes returned by getItemViewType: VIEW_ITEM for a real video, VIEW_PROG for the
     * null footer entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Row index of the video being downloaded, set by hasDownloadingVideo and -1 until then. Only
     * this one row shows the progress bar.
     */
    private int downloadingItemPosition = -1;
    private String downloadingItemID = "";
    private DownloadProgressListener deleteListener;
    private Consumer<Integer> itemInsertListener;

    // For Load More recycler view
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment load-more fires until setLoaded, so scrolling in between does not fire
     * it again.
     */
    private boolean loading;
    /**
     * Rows below the last visible one at which load-more fires. With 20 items it fires once the
     * last visible position reaches 14, because 20 <= 14 + 6.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;

    // For delete
    private ArrayList<Boolean> videosForDelete = new ArrayList<>();

    // For Loading Item
    private boolean loadingEnabled = true;
    private boolean isEditMode = false;

    @Override
    public int getItemViewType(int position) {
        // A null entry is the footer added by addLoadingItem.
        return videos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * When false, scrolling never fires load-more, whatever the loading flag says.
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setDeleteListener(DownloadProgressListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept for onBindViewHolder, which uses it for Glide, the image URL and the
        // dialog. The cast to FragmentActivity there requires the parent's context to be one.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
            viewHolder = new VideoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the video's id string, so two distinct ids can collide.
        // RecyclerView uses it only when stable ids are turned on.
        return this.videos.get(position).get_id().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            // Binding is skipped when the position falls outside the current list.
            if (videos.size() > 0 && position < videos.size()) {
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                final NVKVideo vd = videos.get(position);

                if (videoViewHolder.downloadProgressBar != null) {
                    // Only the remembered downloading row shows the bar, and it is hidden again at
                    // 100 even while the flag is still set. Every other row hides it, because
                    // holders are reused across rows.
                    if (isDownloadingFlag && downloadingItemPosition == position) {
                        videoViewHolder.downloadProgressBar.setVisibility(View.VISIBLE);
                        videoViewHolder.downloadProgressBar.setProgress(downloadProgress);
                        if (downloadProgress == 100) {
                            videoViewHolder.downloadProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        videoViewHolder.downloadProgressBar.setVisibility(View.GONE);
                    }
                }
                // The thumbnail URL is built from the video's id with size "200". The same
                // drawable shows while loading and on error.
                String videoUrl = AppUtils.getImageUrl(mContext, "video", vd.get_id(), "200");
                Glide.with(mContext)
                        .load(videoUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.video_99)
                        .error(R.drawable.video_99)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(videoViewHolder.videoImageView);

                // A null artist list gives an empty artist line instead of calling the join.
                String artistName = vd.get_artists() != null ? AppUtils.joinArtistNames(new ArrayList<>(vd.get_artists())) : "";
                videoViewHolder.titleTextView.setText(vd.getTitle());
                videoViewHolder.artistsTextView.setText(artistName);
                videoViewHolder.durationTextView.setText(AppUtils.formatDuration(vd.getDuration()));
                videoViewHolder.downloadedVideo.setVisibility(vd.isFileAvailable() ? View.VISIBLE : View.GONE);

                // The download marker is visible only when the file is present. It is dimmed to 20
                // percent opacity when DownloadPermissionChecker reports the video as not
                // downloadable.
                boolean isDownloadable = new DownloadPermissionChecker().isVideoDownloadable(vd);
                videoViewHolder.downloadedVideo.setAlpha((isDownloadable) ? 1.0f : 0.2f);

                // The extra menu uses the position captured at bind time to pick the video passed
                // to the dialog, which is shown under the tag "videoExtra".
                videoViewHolder.plusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoExtraDialogFragment dialogFragment = new VideoExtraDialogFragment();
                        dialogFragment.updateData(videos.get(position));
                        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "videoExtra");
                    }
                });

                // The relays are set only when a listener was given. With none, the holder's own
                // null checks make taps and long presses do nothing.
                if (itemClickListener != null) {
                    videoViewHolder.setOnClickListener(new VideoViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            itemClickListener.onItemClick(view, position);
                        }
                    });
                }

                if (itemLongClickListener != null) {
                    videoViewHolder.setOnLongClickListener(new VideoViewHolder.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position) {
                            itemLongClickListener.onItemLongClick(view, position);
                        }
                    });
                }

            }

        }
    }

    /**
     * Shared download state for the single row at downloadingItemPosition; onBindViewHolder reads
     * both fields.
     */
    private boolean isDownloadingFlag = false;
    private int downloadProgress = 0;

    /**
     * Ignores updates for videos not in the list. Otherwise hasDownloadingVideo first records the
     * row index that the second overload redraws.
     */
    public void updateDownloadProgress(NVKVideo video, int progress, boolean isDownloading) {
        if (hasDownloadingVideo(video)) {
            updateDownloadProgress(progress, isDownloading);
        }
    }

    /**
     * Progress is stored only while downloading. When isDownloading is false, the row's file is
     * marked available only if progress is 100: (100, false) shows the download marker and (40,
     * false) hides it. This overload uses whatever index hasDownloadingVideo last recorded.
     */
    public void updateDownloadProgress(int progress, boolean isDownloading) {
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = progress;
        } else {
            isDownloadingFlag = false;
            videos.get(downloadingItemPosition).setFileAvailable(progress == 100);
        }
        notifyItemChanged(downloadingItemPosition);
    }

    /**
     * Replaces the list with the DBAdapter-merged result and redraws every row. It also appends
     * one false delete flag per input item. The caller's list object is not stored, because a copy
     * is passed to the merge.
     */
    public void updateData(ArrayList<NVKVideo> list) {
        videos = new DBAdapter().getMergedVideos(new ArrayList<NVKVideo>(list));
        for (int index = 0; index < list.size(); index++)
            videosForDelete.add(false);
        notifyDataSetChanged();
    }

    /**
     * Linear search by id, not by object identity, so a different NVKVideo instance with the same
     * id matches. Returns the first match, or -1.
     */
    private int getVideoPosition(NVKVideo video) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).get_id().equals(video.get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Besides answering, a match overwrites downloadingItemPosition, so calling this for another
     * video moves the progress bar to that row.
     */
    public boolean hasDownloadingVideo(NVKVideo video) {
        int position = getVideoPosition(video);
        if (position >= 0) {
            this.downloadingItemPosition = position;
            return true;
        }
        return false;
    }

    /**
     * Clears the file flag of the video with this id and redraws only that row. Videos not in the
     * list are ignored.
     */
    public void removeVideoFile(NVKVideo video) {
        int position = getVideoPosition(video);
        if (position >= 0) {
            this.videos.get(position).setFileAvailable(false);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Re-arms the scroll trigger and removes the footer if it is still the last entry.
     */
    public void setLoaded() {
        loading = false;
        removeLoadingItem();
    }

    /**
     * Appends after the current last entry, so a footer still present ends up above the new
     * videos; calling setLoaded first keeps the footer out. Unlike updateData, these items are not
     * merged through DBAdapter and get no delete flags.
     */
    public void addVideos(List<NVKVideo> newData) {
        this.videos.addAll(newData);
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        if (this.videos.size() > 0)
            if (this.videos.get((this.videos.size() - 1)) == null) {
                this.videos.remove(this.videos.size() - 1);
                notifyItemRemoved(this.videos.size());
            }
    }

    public void addLoadingItem() {
        // The null entry becomes the footer, and its index after the add is size() - 1.
        videos.add(null);
        notifyItemInserted(videos.size() - 1);
    }


    /**
     * Copies the given list and merges it through DBAdapter, adds one false delete flag per given
     * video and keeps the listeners. No load-more scrolling is set up.
     */
    public VideosRecyclerViewAdapter(ArrayList<NVKVideo> videos, VideoViewHolder.OnItemClickListener itemClickListener, VideoViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.videos = new DBAdapter().getMergedVideos(new ArrayList<NVKVideo>(videos));
        for (int index = 0; index < videos.size(); index++)
            this.videosForDelete.add(false);

        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Starts with an empty list, to be filled by updateData or addVideos.
     */
    public VideosRecyclerViewAdapter(VideoViewHolder.OnItemClickListener itemClickListener, VideoViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.videos = new ArrayList<>();
        for (int index = 0; index < videos.size(); index++)
            this.videosForDelete.add(false);

        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Starts empty, like the previous constructor. When loadMoreForRecyclerView is true, it also
     * adds a scroll listener, but only if the RecyclerView already has a LinearLayoutManager (or a
     * subclass) when this runs.
     */
    public VideosRecyclerViewAdapter(RecyclerView recyclerView, final boolean loadMoreForRecyclerView, VideoViewHolder.OnItemClickListener itemClickListener, VideoViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.videos = new ArrayList<>();
        for (int index = 0; index < videos.size(); index++)
            this.videosForDelete.add(false);

        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;

        if (loadMoreForRecyclerView) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        // Both counts are read again on every scroll event, up or down.
                        totalItemCount = mLinearLayoutManager.getItemCount();
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (loadingEnabled) {
                            // loading is set to true even when no OnLoadMoreListener is
                            // registered, so the trigger stays off until setLoaded is called.
                            if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    // The footer is added before onLoadMore, so the spinner shows
                                    // while the next page is fetched.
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
     * Holder for a video row. The row view is both the click and long-click target, and it
     * forwards getAdapterPosition to the relays the adapter sets while binding.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }

        ImageView videoImageView;
        TextView titleTextView;
        TextView artistsTextView;
        TextView durationTextView;
        TextView plusTextView;
        ImageView downloadedVideo;
        ProgressBar downloadProgressBar;

        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;

        /**
         * onBindViewHolder checks downloadProgressBar for null, which allows a layout without that
         * view.
         */
        public VideoViewHolder(View view) {
            super(view);
            videoImageView = view.findViewById(R.id.imgItemVideo);
            titleTextView = view.findViewById(R.id.txtItemVideoTitle);
            artistsTextView = view.findViewById(R.id.txtItemVideoArtists);
            durationTextView = view.findViewById(R.id.txtItemVideoDuration);
            plusTextView = view.findViewById(R.id.txtItemVideoPlus);
            downloadedVideo = view.findViewById(R.id.item_videos_imgDownloadStatius);
            downloadProgressBar = view.findViewById(R.id.prgItemVideos);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter sets no listener when none was given
            if (clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's removal
                // is pending, and that value is passed on unchanged.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getAdapterPosition());
            }
            // The long press is consumed when a listener handled it, so no click follows on release.
            return longClickListener != null;
        }

        public void setOnClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener(OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }


    }

    /**
     * Holder for the footer row; onBindViewHolder binds nothing to it.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.itemProgressBar);
        }
    }

    /**
     * Called from the scroll listener when the end is near. Once the next page arrives, setLoaded
     * re-arms the trigger and removes the footer.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
