/*
 * RecyclerView adapter that lists downloaded videos from a Realm result set, binding each row's
 * thumbnail, title, artist names, duration and download icon. A parallel list of booleans, indexed
 * by row position, records which rows are checked while edit mode is on; the insert, remove and
 * delete methods change it together with the result list so both indexes stay aligned. One row at
 * a time can show download progress: updateDownloadProgress first finds the row by video id, then
 * stores the progress and rebinds just that row. Outside edit mode, a tap goes to the caller's
 * click listener, and a long press or the plus view opens the video's extra dialog.
 */
package com.pelvirio.Solreto.mainActivity.archive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.mainActivity.videos.VideoExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.reactivex.functions.Consumer;

import io.realm.Realm;
import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are bound from Realm objects, so taps and dialogs work with detached copies made through
 * the realm passed to the constructor.
 */
public class DownloadedVideosRecyclerViewAdapter extends RealmBasedRecyclerViewAdapter<NVKVideo, DownloadedVideosRecyclerViewAdapter.VideoViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private VideoViewHolder.ClickListener itemClickListener;
    private VideoViewHolder.LongClickListener itemLongClickListener;
    private RealmResults<NVKVideo> videos;

    /**
     * One checked flag per row, by position. The constructor fills it with one false per video,
     * and rows past its end read as unchecked when bound.
     */
    private ArrayList<Boolean> videosForDelete = new ArrayList<>();

    /**
     * Switches every row between a visible checkbox and the tap, long-press and plus handlers; it
     * only takes effect on rebind.
     */
    private boolean editMode = false;

    /**
     * isCheckAll marks a pending select-all and allChecked holds the value to apply; both are set
     * by setAllChecked.
     */
    private boolean isCheckAll = false;
    private boolean allChecked = false;

    private DownloadProgressListener deleteListener;

    // Download Progress
    private int downloadingItemPosition = -1;
    private String downloadingItemID = "";
    /**
     * Progress state applies only to the row at downloadingItemPosition, which stays -1 until
     * hasDownloadingVideo finds a matching video.
     */
    private boolean isDownloadingFlag = false;
    private int downloadProgress = 0;

    private final Realm realm;

    /**
     * Told the position, always 0, after insertOneItemToTop adds a row.
     */
    private Consumer<Integer> itemInsertListener;

    public DownloadedVideosRecyclerViewAdapter(Realm realm, Context context, RealmResults<NVKVideo> videos, final boolean automaticUpdate,boolean animateResults, VideoViewHolder.ClickListener clickListener) {
        super(context, videos, automaticUpdate, animateResults);
        this.mContext = context;
        this.realm = realm;
        this.videos = videos;
        for (int i = 0; i < videos.size(); i++)
            videosForDelete.add(false);

        this.itemClickListener = clickListener;
    }

    @Override
    public VideoViewHolder onCreateRealmViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without attaching it to the parent, because the RecyclerView
        // attaches it itself.
        View v = inflater.inflate(R.layout.nvk_video_cell, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindRealmViewHolder(VideoViewHolder holder, final int position) {
        // Nothing is bound when there is no object at this position.
        final NVKVideo video = realmResults.get(position);

        if(video != null)
        {
            if (holder.downloadProgressBar != null){
                // The bar shows only on the tracked row while a download runs; a value of exactly
                // 100 hides it again on the same bind.
                if (isDownloadingFlag && downloadingItemPosition == position) {
                    holder.downloadProgressBar.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setProgress(downloadProgress);
                    if (downloadProgress == 100)
                        holder.downloadProgressBar.setVisibility(View.GONE);
                } else
                    holder.downloadProgressBar.setVisibility(View.GONE);
            }

            // The same default background is used while the image loads and when loading fails.
            String _image_url = AppUtils.getImageUrl(mContext, "video", video.get_id(), "200");
            Glide.with(mContext).load(_image_url)
                    .dontAnimate()
                    .placeholder(R.drawable.background_default)
                    .error(R.drawable.background_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.videoImageView);

            // The artist collection is copied into a plain list before the names are joined for
            // display.
            List<NVKArtist> artists = new ArrayList<>(video.get_artists());
            String artistNames = AppUtils.joinArtistNames(artists);

            holder.titleTextView.setText(video.getTitle());
            holder.artistsTextView.setText(artistNames);

            holder.durationTextView.setText(AppUtils.formatDuration(video.getDuration()));
            holder.downloadedVideo.setVisibility(video.isFileAvailable() ? View.VISIBLE : View.GONE);

            // Videos the checker rejects keep the icon but dim it to 20% opacity.
            DownloadPermissionChecker downloadPermissionChecker = new DownloadPermissionChecker();
            boolean isDownloadable = downloadPermissionChecker.isVideoDownloadable(video);
            holder.downloadedVideo.setAlpha(isDownloadable ? 1.0f : 0.2f);

            if (editMode) {
                holder.editCheckBox.setVisibility(View.VISIBLE);

                // Holders are recycled, so both branches must set the checkbox size; edit mode
                // uses the checkbox width and normal mode the plus view width.
                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)holder.editCheckBox.getLayoutParams();
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.check_box_width);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.check_box_height);
                holder.editCheckBox.setLayoutParams(params);

                // The old listener is cleared first, because it captured the position of whatever
                // row this holder showed before; restoring the checked state would otherwise
                // overwrite that row's flag.
                holder.editCheckBox.setOnCheckedChangeListener(null);
                holder.editCheckBox.setChecked(position < videosForDelete.size() && videosForDelete.get(position));
                holder.editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener writes to the position captured at bind time, not the
                        // holder's current position.
                        if (isChecked)
                            videosForDelete.set(position, true);
                        else videosForDelete.set(position, false);
                    }
                });

                // Select-all is applied as rows bind; when the last row binds the flag is cleared,
                // so later binds keep whatever each box was set to. Rows that never bind before
                // then keep the flag setAllChecked gave them.
                if (isCheckAll){
                    holder.editCheckBox.setChecked(allChecked);
                    if (position == videos.size() - 1)
                        isCheckAll = false;
                }
            }

            else{
                // INVISIBLE rather than GONE keeps the sized space in the row layout.
                holder.editCheckBox.setVisibility(View.INVISIBLE);

                ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)holder.editCheckBox.getLayoutParams();
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.plus_textview_width);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.check_box_height);
                holder.editCheckBox.setLayoutParams(params);

                // The dialog receives a detached copy of the video, so it can use the data apart
                // from this Realm instance.
                holder.plusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVideoExtraDialog(realm.copyFromRealm(video));
                    }
                });

                // The click is forwarded with the holder's adapter position at the moment of the
                // click.
                if (itemClickListener != null) {
                    holder.setOnClickListener(new VideoViewHolder.ClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            itemClickListener.onItemClick(v, position);
                        }
                    });
                }
                holder.setOnLongClickListener(new VideoViewHolder.LongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position) {
                        showVideoExtraDialog(realm.copyFromRealm(video));
                    }
                });
            }
        }
    }

    @Override
    public void updateRealmResults(RealmResults<NVKVideo> queryResults) {
        // Differing results append one false per new result and keep the existing flags; for
        // example, 5 flags and 6 new results give 11 flags.
        if (!queryResults.equals(videos) && videosForDelete != null)
            for(int i = 0; i < queryResults.size(); i++)
                videosForDelete.add(false);
        super.updateRealmResults(queryResults);
    }

    /**
     * Holds the row's views and turns root-view clicks and long presses into calls on listeners
     * that the adapter sets during bind.
     */
    public static class VideoViewHolder extends RealmViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView videoImageView;
        TextView titleTextView;
        TextView artistsTextView;
        TextView durationTextView;
        TextView plusTextView;
        ImageView downloadedVideo;
        CheckBox editCheckBox;

        ProgressBar downloadProgressBar;

        private VideoViewHolder.ClickListener clickListener;
        private VideoViewHolder.LongClickListener longClickListener;

        public VideoViewHolder(View itemView) {
            super(itemView);

            this.videoImageView = (ImageView) itemView.findViewById(R.id.nvk_cell_video_image_view);
            this.titleTextView = (TextView) itemView.findViewById(R.id.nvk_cell_video_title_text_view);
            this.artistsTextView = (TextView) itemView.findViewById(R.id.nvk_cell_video_artist_text_view);
            this.durationTextView = (TextView) itemView.findViewById(R.id.nvk_cell_video_duration_text_view);
            this.plusTextView = (TextView) itemView.findViewById(R.id.nvk_cell_download_video_plus_text_view);
            this.downloadedVideo = (ImageView) itemView.findViewById(R.id.nvk_cell_video_complete_icon_image_view);
            this.editCheckBox = (CheckBox) itemView.findViewById(R.id.edit_check_box);
            this.downloadProgressBar = itemView.findViewById(R.id.downloadProgressBar);
            // The root view's events are routed to this holder, which forwards them only when a
            // listener has been set.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener the long press is not consumed, so the release can still count as
            // a click.
            if (longClickListener != null)
                longClickListener.onItemLongClick(v, getAdapterPosition());

            // The long press is consumed when a listener handled it, so no click follows on release.
            return longClickListener != null;
        }

        public void setOnClickListener(VideoViewHolder.ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener(VideoViewHolder.LongClickListener longClickListener){
            this.longClickListener = longClickListener;
        }

        public interface ClickListener {
            void onItemClick(View v, int position);
        }

        public interface LongClickListener{
            void onItemLongClick(View v, int position);
        }
    }

    /**
     * The context must be a FragmentActivity, since the dialog is shown through its support
     * fragment manager; any other context fails the cast.
     */
    private void showVideoExtraDialog(NVKVideo video) {
        VideoExtraDialogFragment videoExtraFragment = new VideoExtraDialogFragment();
        videoExtraFragment.updateData(video);
        videoExtraFragment.show (((FragmentActivity) mContext).getSupportFragmentManager(), "videoExtra");
    }

    /**
     * Removes every checked row from both lists. For example, flags [true, true, false] remove
     * index 0, recheck index 0 and remove it again, then keep the last row, leaving one video.
     */
    public void deleteEditList() {
        int t = videos.size();

        // After a removal the same index is checked again, since the next item has moved into it
        for (int i = 0; i < t; i++) {
            // Both lists are shifted by the same removal, so the flag at i still belongs to the
            // video at i.
            if (videosForDelete.get(i)) {
                videosForDelete.remove(i);
                videos.remove(i);
                t--;
                i--;
            }
        }

        // The remaining rows are rebound in place rather than announced as removals.
        notifyItemRangeChanged(0, videos.size());
    }

    /**
     * The full rebind lets every row swap between checkbox setup and click setup.
     */
    public void enableEditMode(boolean enabled) {
        editMode = enabled;
        notifyDataSetChanged();
    }

    /**
     * Returns the checked videos in row order. Each index of videos is read as a flag, so the flag
     * list must be at least as long as the result list.
     */
    public ArrayList<NVKVideo> getEditList() {
        ArrayList<NVKVideo> editVideos = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++)
            if (videosForDelete.get(i)) {
                NVKVideo video = videos.get(i);
                editVideos.add(video);
            }

        return editVideos;
    }

    /**
     * Besides answering, a match records the row as the one that progress updates redraw.
     */
    public boolean hasDownloadingVideo(NVKVideo downLoadingVideo) {
        int index = getVideoPosition(downLoadingVideo);

        if (index >= 0){
            downloadingItemPosition = index;
            return true;
        }

        return false;
    }

    /**
     * Matching by id rather than by reference lets a detached copy find its live row; -1 means no
     * row has that id.
     */
    private int getVideoPosition(NVKVideo video){
        for (int i=0; i < videos.size(); i++) {
            NVKVideo _video = videos.get(i);
            if (_video.get_id().equals(video.get_id()))
                return i;
        }

        return -1;
    }

    /**
     * A video that is not in the list is ignored and leaves the tracked row unchanged.
     */
    public void updateDownloadProgress(NVKVideo downloadingVideo, int downloadProgress, boolean isDownloading) {
        if (hasDownloadingVideo(downloadingVideo))
            updateDownloadProgress (downloadProgress, isDownloading);
    }

    /**
     * When the download stops, the last progress value is kept, but the bar is hidden on the next
     * bind because the flag is false.
     */
    public void updateDownloadProgress (int downloadProgress, boolean isDownloading) {
        if (isDownloading) {
            isDownloadingFlag = true;
            this.downloadProgress = downloadProgress;
        } else {
            isDownloadingFlag = false;
        }
        notifyItemChanged(downloadingItemPosition);
    }

    public void insertOneItem(NVKVideo video){
        int position = videos.size();

        videos.add(position, video);
        // Rows from the new position onward are rebound as well as the insert being announced.
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void insertOneItemToTop(NVKVideo video){
        int position = 0;

        // The video is marked as available before it is shown, so its row displays the downloaded
        // icon.
        video.setFileAvailable(true);

        videos.add(position, video);
        // A false flag goes in at the front too, so every existing flag shifts along with its row.
        videosForDelete.add(position, false);

        notifyItemInserted(position);
        // The rows below are rebound because their checkbox listeners captured their old
        // positions.
        notifyItemRangeChanged(position, getItemCount());

        if (itemInsertListener != null){
            // An exception from the listener is printed and does not stop the insert.
            try {
                itemInsertListener.accept(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag and the video at the same index are removed together, keeping the two lists
     * aligned.
     */
    public void removeOneItem(int position){
        videosForDelete.remove(position);
        videos.remove(position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void removeVideo(NVKVideo video){
        int index = getVideoPosition(video);
        // Nothing happens when no row has the video's id.
        if (index >= 0)
            removeOneItem(index);
    }

    /**
     * Sets every stored flag immediately and leaves a pending flag so that rows bound afterwards
     * force their checkbox to the same value.
     */
    public void setAllChecked(boolean isChecked){
        isCheckAll = true;
        allChecked = isChecked;
        for (int i = 0; i < videosForDelete.size(); i++)
            videosForDelete.set(i, isChecked);
        notifyDataSetChanged();
    }

    public void setDeleteListener(DownloadProgressListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setItemInsertListener(Consumer<Integer> listener){
        itemInsertListener = listener;
    }
}
