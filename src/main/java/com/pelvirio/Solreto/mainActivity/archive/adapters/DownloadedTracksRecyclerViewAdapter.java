/*
 * Shows a Realm query of tracks as rows in a RecyclerView, with an edit mode in which each row has
 * a checkbox backed by a Boolean flag list, tracksForDelete, kept at the same index as the tracks.
 * Every method that inserts, removes or replaces tracks also has to keep that flag list at the
 * same index. Download progress is shown for one row at a time: updateDownloadProgress(track, ...)
 * finds the row, stores its position and refreshes it, and binding reads the stored flag and
 * progress. Long press, and the plus label outside edit mode, open a dialog on a copy of the track
 * detached from Realm.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.reactivex.functions.Consumer;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmBasedRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.RealmViewHolder;

import java.util.ArrayList;

public class DownloadedTracksRecyclerViewAdapter extends RealmBasedRecyclerViewAdapter<NVKTrack, DownloadedTracksRecyclerViewAdapter.PlaylistTrackViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private RealmResults<NVKTrack> tracks;
    private PlaylistTrackViewHolder.ClickListener itemClickListener;
    private PlaylistTrackViewHolder.LongClickListener itemLongClickListener;
    private Consumer<Integer> itemInsertListener;
    /**
     * One flag per row, read and written by the same index as tracks; true means the row is
     * selected in edit mode.
     */
    private ArrayList<Boolean> tracksForDelete = new ArrayList<>();
    private DownloadProgressListener deleteListener;
    private final Realm realm;
    private boolean editMode = false;
    /**
     * Pending "check all" request: while set, each bind forces its checkbox to allChecked, and the
     * bind of the last row clears it.
     */
    private boolean isCheckAll = false;
    private boolean allChecked = false;
    /**
     * Row that gets the download progress bar; -1 until hasDownloadingTrack finds a track.
     */
    private int downloadingItemPosition = -1;
    private String downloadingItemID = "";
    /**
     * With downloadProgress, the bar state for the row at downloadingItemPosition only.
     */
    private boolean isDownloadingFlag = false;
    private int downloadProgress = 0;

    /**
     * Linear scan comparing get_id values, so matching goes by id rather than object identity;
     * returns -1 when no row matches.
     */
    private int getTrackPosition(NVKTrack track){
        for (int i = 0; i < tracks.size(); i++){
            if (tracks.get(i).get_id().equals(track.get_id()))
                return i;
        }
        return -1;
    }
    /**
     * The cast needs mContext to be a FragmentActivity. commitAllowingStateLoss lets the dialog be
     * added even after the activity state was saved, where a plain commit would throw.
     */
    private void showTrackExtraDialog(NVKTrack track){
        TrackExtraDialogFragment newFragment = new TrackExtraDialogFragment();
        newFragment.updateData(track);
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().add(newFragment, "trackPlus").commitAllowingStateLoss();
    }
    /**
     * Deletes every flagged row, with tracks and flags shrinking together. For example, flags
     * [true, true, false] remove at index 0 twice, then step past the false one. The delete
     * listener gets the index in the list as it is after the earlier removals.
     */
    public void deleteEditList(){
        int len = tracks.size();
        // the index only advances when nothing was removed at it
        for (int i = 0; i < len;){
            if (tracksForDelete.get(i)) {
                tracksForDelete.remove(i);
                tracks.remove(i);
                if (deleteListener != null)
                    deleteListener.onProgressChanged(i, 0);
                len = tracks.size();
            } else {
                i++;
            }
        }
        // One range refresh after the loop rebinds the remaining rows, so their checkbox closures
        // capture the new positions.
        this.notifyItemRangeChanged(0, tracks.size());
    }
    /**
     * Keeps the row order of the flagged tracks; expects the flag list to be at least as long as
     * tracks.
     */
    public ArrayList<NVKTrack> getEditList(){
        ArrayList<NVKTrack> deleteList = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++){
            if (tracksForDelete.get(i))
                deleteList.add(tracks.get(i));
        }
        return deleteList;
    }
    /**
     * Has a side effect: on a match it records the row as the downloading one. On a miss, the
     * previous position is left as it was.
     */
    public boolean hasDownloadingTrack(NVKTrack track){
        int pos = getTrackPosition(track);
        if (pos >= 0){
            downloadingItemPosition = pos;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Appends at the end and refreshes from there to the end of the list.
     */
    public void insertOneItem(NVKTrack track){
        int position = tracks.size();
        tracks.add(position, track);
        this.notifyItemInserted(position);
        this.notifyItemRangeChanged(position, getItemCount());
    }
    /**
     * The track is marked as available before insertion, so the bind shows the downloaded icon. A
     * false flag is inserted at 0 so that every flag below moves down one together with its track.
     */
    public void insertOneItemToTop(NVKTrack track){
        track.setFileAvailable(true);
        tracks.add(0, track);
        tracksForDelete.add(0, false);
        this.notifyItemInserted(0);
        // Every row below the top moved by one, so all are rebound to refresh the positions their
        // listeners captured.
        this.notifyItemRangeChanged(0, getItemCount());
        if (itemInsertListener != null) {
            try {
                // Consumer.accept declares Exception, so a listener failure is printed and the
                // insert still stands.
                itemInsertListener.accept(0);
            } catch (Exception e){ e.printStackTrace(); }
        }
    }
    public boolean isEditMode(){ return this.editMode; }
    /**
     * Removes the flag and the track at the same index to keep the two lists aligned, then rebinds
     * the rows that moved up.
     */
    public void removeOneItem(int position){
        tracksForDelete.remove(position);
        tracks.remove(position);
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, getItemCount());
    }
    /**
     * Does nothing when the track is not in the list.
     */
    public void removeTrack(NVKTrack track){
        int trackPos = getTrackPosition(track);
        if (trackPos >= 0)
            removeOneItem(trackPos);
    }
    /**
     * Sets every flag, and a pending state that rows take as they get bound in
     * onBindRealmViewHolder.
     */
    public void setAllChecked(boolean isAllCheck){
        isCheckAll = true;
        allChecked = isAllCheck;
        for (int i = 0; i < tracksForDelete.size(); i++){
            tracksForDelete.set(i, isAllCheck);
        }
        this.notifyDataSetChanged();
    }
    public void setDeleteListener(DownloadProgressListener deleteListener){
        this.deleteListener = deleteListener;
    }
    /**
     * A full rebind is needed because each row swaps its checkbox width, visibility and click
     * handler by mode.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }
    public void setItemInsertListener(Consumer<Integer> itemInsertListener){ this.itemInsertListener = itemInsertListener; }
    /**
     * When the download stops, the last progress is kept but the bar is hidden on the next bind.
     * Only the stored row is refreshed.
     */
    public void updateDownloadProgress(int progress, boolean isDownloading){
        if (isDownloading) {
            isDownloadingFlag = true;
            downloadProgress = progress;
        } else {
            isDownloadingFlag = false;
        }
        this.notifyItemChanged(downloadingItemPosition);
    }
    @Override
    public void updateRealmResults(@Nullable RealmResults<NVKTrack> queryResults) {
        // Flags are rebuilt as all false and sized to the new results before super runs, so the
        // binds that follow find an aligned list.
        this.tracks = queryResults;
        tracksForDelete = new ArrayList<>();
        for (int i = 0; i < queryResults.size(); i++){
            tracksForDelete.add(false);
        }
        super.updateRealmResults(queryResults);
    }

    /**
     * The click and long-click handlers are replaced on every bind, so a recycled holder takes the
     * behaviour of the mode and track it was last bound to.
     */
    public static class PlaylistTrackViewHolder extends RealmViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView currentIndicatorImageView, titleTextView, durationTextView, artistsTextView, plusTextView;
        ImageView albumImageView;
        ImageView downloadedTrack;
        CheckBox editCheckBox;
        ProgressBar downloadProgressBar;
        private ClickListener clickListener;
        private LongClickListener longClickListener;
        public PlaylistTrackViewHolder(View itemView) {
            super(itemView);
            currentIndicatorImageView = itemView.findViewById(R.id.current_indicator);
            titleTextView = itemView.findViewById(R.id.title);
            durationTextView = itemView.findViewById(R.id.duration);
            albumImageView = itemView.findViewById(R.id.album);
            artistsTextView = itemView.findViewById(R.id.artists);
            plusTextView = itemView.findViewById(R.id.plus);
            downloadedTrack = itemView.findViewById(R.id.downloaded_img);
            editCheckBox = itemView.findViewById(R.id.edit_check);
            downloadProgressBar = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while a layout change is pending;
            // the listener receives it as is.
            if (clickListener != null)
                clickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no click follows on release.
            return true;
        }

        public void setOnClickListener(PlaylistTrackViewHolder.ClickListener clickListener){
            this.clickListener = clickListener;
        }

        public void setOnLongClickListener(LongClickListener longClickListener){
            this.longClickListener = longClickListener;
        }
        public interface ClickListener{
            public void onItemClick(View view, int position);
        }
        public interface LongClickListener{
            public void onItemLongClick(View view, int position);
        }
    }
    /**
     * realmResults is dereferenced here, so a null list would throw despite the annotation.
     */
    public DownloadedTracksRecyclerViewAdapter(Realm realm, @NonNull Context context, @Nullable RealmResults<NVKTrack> realmResults, boolean automaticUpdate, boolean animateResults, PlaylistTrackViewHolder.ClickListener clickListener) {
        super(context, realmResults, automaticUpdate, animateResults);
        mContext = context;
        this.realm = realm;
        tracks = realmResults;
        for (int i = 0; i < realmResults.size(); i++){
            tracksForDelete.add(false);
        }
        // Any Realm change to the results resets all flags to false, which drops a selection made
        // in edit mode.
        realmResults.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<NVKTrack>>() {
            @Override
            public void onChange(RealmResults<NVKTrack> results, OrderedCollectionChangeSet changeSet) {
                tracksForDelete = new ArrayList<>();
                for (int i = 0; i < results.size(); i++){
                    tracksForDelete.add(false);
                }
            }
        });
        itemClickListener = clickListener;
    }

    @Override
    public void onBindRealmViewHolder(final PlaylistTrackViewHolder holder, final int position) {
        final NVKTrack track = realmResults.get(position);
        if (track != null) {
            NVKAlbum album = track.get_album();
            if (holder.downloadProgressBar != null){
                // The bar shows only on the downloading row. At exactly 100 it is hidden at once,
                // even while the flag is still set.
                if (isDownloadingFlag && downloadingItemPosition == position){
                    holder.downloadProgressBar.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setProgress(downloadProgress);
                    if (downloadProgress == 100){
                        holder.downloadProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    holder.downloadProgressBar.setVisibility(View.GONE);
                }
            }
            // album is dereferenced here, so every bound track needs an album. The music note icon
            // stands in while the image loads and when it fails.
            String imageURL = AppUtils.getImageUrl(mContext, "album", album.get_id(), "140");
            Glide.with(mContext).load(imageURL).dontAnimate().placeholder(R.drawable.ic_music_note).error(R.drawable.ic_music_note).transition(DrawableTransitionOptions.withCrossFade()).into(holder.albumImageView);
            String artists =  AppUtils.joinArtistNames(new ArrayList<>(track.get_artists()));
            holder.titleTextView.setText(track.getTitle());
            holder.artistsTextView.setText(artists + " - " + album.getTitle());
            holder.durationTextView.setText(AppUtils.formatDuration(track.getDuration()));
            // The downloaded icon shows only for available files, dimmed to 0.2 alpha when the
            // permission checker reports the track as not downloadable.
            holder.downloadedTrack.setVisibility(track.isFileAvailable() ? View.VISIBLE : View.GONE);
            DownloadPermissionChecker permissionChecker = new DownloadPermissionChecker();
            boolean isDownloadable = permissionChecker.isTrackDownloadable(track);
            holder.downloadedTrack.setAlpha((isDownloadable) ? 1.0f: 0.2f);
            if (editMode){
                holder.editCheckBox.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.editCheckBox.getLayoutParams();
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.check_width);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.check_margin_end);
                holder.editCheckBox.setLayoutParams(params);
                // Clearing the old listener first stops the recycled row's previous closure from
                // writing this state into another position's flag.
                holder.editCheckBox.setOnCheckedChangeListener(null);
                // The bounds check keeps a flag list shorter than the results from throwing;
                // missing flags show as unchecked.
                holder.editCheckBox.setChecked(position < tracksForDelete.size() && tracksForDelete.get(position));
                holder.editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is captured at bind time, which is why inserts and removals
                        // trigger range rebinds.
                        if (position < tracksForDelete.size()){
                            if (isChecked)
                                tracksForDelete.set(position, true);
                            else
                                tracksForDelete.set(position, false);
                        }
                    }
                });
                if (isCheckAll){
                    // setChecked also fires the new listener, which sets the same flag; the
                    // explicit set below covers a position past the listener's bounds check.
                    holder.editCheckBox.setChecked(allChecked);
                    tracksForDelete.set(position, allChecked);
                    if (position == tracks.size() - 1)
                        isCheckAll = false;
                }
                // In edit mode a tap toggles the checkbox, and the checkbox listener records the
                // flag. The outside click listener is not called.
                holder.setOnClickListener(new PlaylistTrackViewHolder.ClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (holder.editCheckBox.isChecked())
                            holder.editCheckBox.setChecked(false);
                        else
                            holder.editCheckBox.setChecked(true);
                    }
                });
            } else {
                // INVISIBLE keeps the checkbox in the layout, and the collapsed width shrinks its
                // space instead of removing it.
                holder.editCheckBox.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = holder.editCheckBox.getLayoutParams();
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.check_width_collapsed);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.check_margin_end);
                holder.editCheckBox.setLayoutParams(params);
                holder.plusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // copyFromRealm gives an unmanaged copy, so the dialog does not hold a
                        // live Realm object.
                        NVKTrack trackCopy = realm.copyFromRealm(track);
                        showTrackExtraDialog(trackCopy);
                    }
                });
                // The outside listener is installed only when one was passed in.
                if (itemClickListener != null){
                    holder.setOnClickListener(itemClickListener);
                }
            }
            // The long press opens the same dialog in both modes.
            holder.setOnLongClickListener(new PlaylistTrackViewHolder.LongClickListener() {
                @Override
                public void onItemLongClick(View v, int position) {
                    NVKTrack trackCopy = realm.copyFromRealm(track);
                    showTrackExtraDialog(trackCopy);
                }
            });
        }
    }

    @Override
    public PlaylistTrackViewHolder onCreateRealmViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false leaves attaching the view to the parent to RecyclerView.
        View holderView = inflater.inflate(R.layout.cell_downloaded_track, viewGroup, false);
        PlaylistTrackViewHolder viewHolder = new PlaylistTrackViewHolder(holderView);
        return viewHolder;
    }

    /**
     * Updates progress only for a track present in the list; hasDownloadingTrack stores its row
     * before the refresh.
     */
    public void updateDownloadProgress(NVKTrack track, int progress, boolean isDownloading) {
        if (hasDownloadingTrack(track)){
            updateDownloadProgress(progress, isDownloading);
        }
    }
}
