/*
 * Builds a per-track action menu as a dialog and carries out the chosen action. The caller passes
 * the track through updateData. For list screens it also passes a row position and adapter through
 * setInitiatives or setPosition, plus optional delete and remove-from-archive listeners.
 * onCreateDialog decides which actions to show from the track's local database record, a download
 * permission check, the fragment in the main container, the player panel state and whether the
 * track is local. onClick usually dismisses the menu first and hands the action to ArchiveManager,
 * DownloadQueueManager, another dialog or MainActivity, reporting the stored position to the
 * listeners after removals.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedTracksRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistsDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistsDialogFragment;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.functions.Consumer;

import io.realm.RealmList;

import java.util.ArrayList;

public class TrackExtraDialogFragment extends DialogFragment implements View.OnClickListener {

    NVKTrack track;

    /**
     * Both listeners are optional. Each is null-checked before use and receives the stored row
     * position as the first argument of onProgressChanged.
     */
    DownloadProgressListener deleteListener, removeFromArchiveListener;

    DownloadedTracksRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Row index of the track in the caller's list; it is passed back to the listeners after a
     * delete or unarchive.
     */
    private int position;
    /**
     * setInitiatives registers this on the adapter. The Integer argument is ignored, so every
     * insertion the adapter reports shifts the stored index up by one.
     */
    Consumer<Integer> onItemInsert = new Consumer<Integer>() {
        @Override
        public void accept(Integer integer) {
            position ++;
        }
    };

    public void setDeleteListener(DownloadProgressListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setRemoveFromArchiveListener(DownloadProgressListener removeFromArchiveListener) {
        this.removeFromArchiveListener = removeFromArchiveListener;
    }

    /**
     * Stores the starting position and subscribes onItemInsert to the adapter, so from then on the
     * adapter's inserts move position. setPosition overwrites position without subscribing.
     */
    public void setInitiatives(int position, DownloadedTracksRecyclerViewAdapter recyclerViewAdapter) {
        this.position = position;
        this.recyclerViewAdapter = recyclerViewAdapter;
        recyclerViewAdapter.setItemInsertListener(onItemInsert);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View mView = inflater.inflate(R.layout.view_track_extra_dialog_fragment, null);

        ImageView albumArtImageView = (ImageView) mView.findViewById(R.id.track_extra_dialog_album_art);
        TextView trackNameTETextView = (TextView) mView.findViewById(R.id.track_extra_dialog_track_name);
        TextView artistNameTETextView = (TextView) mView.findViewById(R.id.track_extra_dialog_artist_name);
        TextView albumTitleTETextView = (TextView) mView.findViewById(R.id.track_extra_dialog_album);
        ViewGroup addToSelectionViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_add_to_selection);
        ViewGroup addToCurrentQueueViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_add_to_current_queue);
        ViewGroup playViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_play);
        ViewGroup downloadViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_download);
        ViewGroup downloadStatusViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_download_status);
        ViewGroup deleteViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_delete);
        ViewGroup deleteFileViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_delete_file);
        ViewGroup shareViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_share);
        ViewGroup viewAlbumViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_view_album);
        ViewGroup viewArtistViewGroup = (ViewGroup) mView.findViewById(R.id.track_extra_dialog_view_artist);

        // No track was supplied through updateData; the dialog is dismissed and a plain empty
        // dialog is returned instead of the track dialog.
        if (track == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        trackNameTETextView.setText(track.getTitle());
        // The artist names come from the track's RealmList, copied into an ArrayList for
        // AppUtils.joinArtistNames.
        artistNameTETextView.setText(AppUtils.joinArtistNames(new ArrayList(track.get_artists())));
        albumTitleTETextView.setText(track.get_album().getTitle());
        String albumArtImagePath;
        // A local image path that contains "content" is loaded directly. Anything else, including
        // a null path, falls back to the server album image URL built from the album id.
        if (track.getLocalImageUrl() != null && track.getLocalImageUrl().contains("content")) {
            albumArtImagePath = track.getLocalImageUrl();
        } else {
            albumArtImagePath = AppUtils.getImageUrl(getActivity(), "album", track.get_album().get_id(), "140");
        }
        // The same placeholder is shown while the image loads and when loading fails.
        Glide.with(getActivity()).load(albumArtImagePath).placeholder(R.drawable.white_placeholder).error(R.drawable.white_placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(albumArtImageView);

        // These are the defaults for a track with no database record: play and download are
        // offered, and both delete actions are hidden.
        playViewGroup.setVisibility(View.VISIBLE);
        downloadViewGroup.setVisibility(View.VISIBLE);
        deleteViewGroup.setVisibility(View.GONE);
        deleteFileViewGroup.setVisibility(View.GONE);


        // Check whether or not track is downloaded
        NVKTrack archivedTrack = new DBAdapter().getTrack(track.get_id());

        // With a record, these flags override the defaults. For example, an archived record with
        // its file shows delete and delete-file and hides play and download. An archived record
        // without its file shows download and delete-file and hides play and delete.
        if (archivedTrack != null) {
            deleteViewGroup.setVisibility(archivedTrack.isFileAvailable() ? View.VISIBLE : View.GONE);
            // If the track file is available, don't let users download it again
            downloadViewGroup.setVisibility(archivedTrack.isFileAvailable() ? View.GONE : View.VISIBLE);
            deleteFileViewGroup.setVisibility(archivedTrack.isArchived() ? View.VISIBLE : View.GONE);
            playViewGroup.setVisibility(archivedTrack.isArchived() ? View.GONE : View.VISIBLE);
        }

        // When downloading is allowed, the download status row is hidden; otherwise it is left
        // unchanged. This check passes false, while the download row's tap handler passes true.
        if (new DownloadPermissionChecker().canDownloadTrack(track, false)) {
            downloadStatusViewGroup.setVisibility(View.GONE);
        }

        Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment);

        // The cast requires the hosting activity to be MainActivity. The player counts as open
        // when its sliding panel is expanded or anchored; a null panel counts as closed.
        SlidingUpPanelLayout slidingUpPanelLayout = ((MainActivity) getActivity()).playerLayout;
        boolean isPlayerOpened = slidingUpPanelLayout != null && (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED);

        // With the player closed, the view-album row is hidden when the main container shows an
        // album detail, and the view-artist row is hidden when it shows an artist detail. With the
        // player open, both rows stay.
        if ((currentFragment instanceof AlbumDetailFragment) && !isPlayerOpened) {
            viewAlbumViewGroup.setVisibility(View.GONE);
        } else if ((currentFragment instanceof ArtistDetailFragment) && !isPlayerOpened) {
            viewArtistViewGroup.setVisibility(View.GONE);
        }

        // Add-to-current-queue is hidden while the player is open.
        if (isPlayerOpened) {
            addToCurrentQueueViewGroup.setVisibility(View.GONE);
        }

        addToCurrentQueueViewGroup.setOnClickListener(this);
        addToSelectionViewGroup.setOnClickListener(this);
        shareViewGroup.setOnClickListener(this);
        downloadViewGroup.setOnClickListener(this);
        playViewGroup.setOnClickListener(this);
        deleteViewGroup.setOnClickListener(this);
        deleteFileViewGroup.setOnClickListener(this);
        viewAlbumViewGroup.setOnClickListener(this);
        viewArtistViewGroup.setOnClickListener(this);

        dialogBuilder.setView(mView);

        // This runs last, so it overrides every earlier visibility choice. A local track keeps
        // only add-to-current-queue (when the player is closed) and view-album (subject to the
        // album rule above).
        if (track.isTrackLocal()) {
            addToSelectionViewGroup.setVisibility(View.GONE);
            playViewGroup.setVisibility(View.GONE);
            downloadViewGroup.setVisibility(View.GONE);
            downloadStatusViewGroup.setVisibility(View.GONE);
            deleteViewGroup.setVisibility(View.GONE);
            deleteFileViewGroup.setVisibility(View.GONE);
            shareViewGroup.setVisibility(View.GONE);
            viewArtistViewGroup.setVisibility(View.GONE);
        }

        return dialogBuilder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here getDialog() is the dialog from onCreateDialog, including the plain one returned
        // when no track was set. A tap outside cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.track_extra_dialog_play:
                // Actions close the menu with dismissAllowingStateLoss, so dismissing does not
                // throw if the activity has already saved its state.
                dismissAllowingStateLoss();
                // The play row only calls archiveTrack with a null second argument.
                ArchiveManager.getInstance().archiveTrack(track, null);

                break;
            case R.id.track_extra_dialog_add_to_selection:
                dismissAllowingStateLoss();
                PlaylistsDialogFragment playlistsDialogFragment = new PlaylistsDialogFragment();
                ArrayList<NVKTrack> tracksList = new ArrayList<>();
                tracksList.add(track);
                // PlaylistsDialogFragment receives a shallow clone of a list holding just this
                // track.
                playlistsDialogFragment.updateData((ArrayList<NVKTrack>) tracksList.clone());
                playlistsDialogFragment.show(getActivity().getSupportFragmentManager(), "playlists");
                break;
            case R.id.track_extra_dialog_add_to_current_queue:
                dismissAllowingStateLoss();
                ArrayList<NVKTrack> addtracksList = new ArrayList<>();

                addtracksList.add(track);
                ((MainActivity) getActivity()).addListToQueue(addtracksList);

                break;
            case R.id.track_extra_dialog_download:
                dismissAllowingStateLoss();
                DownloadPermissionChecker downloadPermissionChecker = new DownloadPermissionChecker();
                // Here the permission check runs with true; when it fails, nothing is queued.
                boolean permitted = downloadPermissionChecker.canDownloadTrack(track, true);
                if (permitted) {
                    DownloadQueueManager downloadQueueManager = DownloadQueueManager.getInstance();
                    // A permitted track is queued for download and, if it is not yet archived,
                    // archived as well.
                    downloadQueueManager.enqueueTrack(track);
                    if (!track.isArchived()) {
                        ArchiveManager.getInstance().archiveTrack(track, null);
                    }
                }
                break;
            case R.id.track_extra_dialog_delete:
                dismissAllowingStateLoss();
                ArchiveManager.getInstance().deleteTrack(track);
                if (deleteListener != null) {
                    // After deleting, the delete listener gets the stored position. The toast is
                    // shown whether or not a listener is set.
                    deleteListener.onProgressChanged(position, 175);
                }

                Toast.makeText(getActivity(), "فرایند حذف با موفقیت انجام شد", Toast.LENGTH_SHORT).show();

                break;
            case R.id.track_extra_dialog_delete_file:

                dismissAllowingStateLoss();
                // If the offline cache holds files for the track, the user confirms in a second
                // dialog, and its checkbox state is passed to unarchiveTrack as the second
                // argument. Without cached files the track is unarchived directly with false.
                if (OfflineCache.getInstance(getContext()).hasTrackFiles(track)) {
                    View checkBoxLayout = View.inflate(getActivity(), R.layout.view_checkbox_column, null);
                    CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(androidx.appcompat.R.id.checkbox);
                    TextView checkBoxMessageTextView = (TextView)checkBoxLayout.findViewById(R.id.checkbox_explanation);
                    checkBoxMessageTextView.setText("حذف فایل");
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder
                            .setMessage("آیا مایل به حذف فایل مربوط به این آهنگ هستید؟")
                            .setView(checkBoxLayout)
                            .setPositiveButton(2131624106, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ArchiveManager.getInstance().unarchiveTrack(track, checkBox.isChecked(), null);
                                    if (deleteListener != null) {
                                        deleteListener.onProgressChanged(position, 175);
                                    }
                                }
                            })
                            .setNegativeButton(2131624049, null)
                            .show();
                } else {
                    ArchiveManager.getInstance().unarchiveTrack(track, false, null);
                }
                // This runs right after the confirmation is shown, without waiting for the answer,
                // and also on the direct unarchive path.
                if (removeFromArchiveListener != null) {
                    removeFromArchiveListener.onProgressChanged(position, 175);
                }

                break;

            case R.id.track_extra_dialog_view_album: {

                dismissAllowingStateLoss();
                AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
                // A local track passes the album object itself; any other track passes only the
                // album id to AlbumDetailFragment.
                if (track.isTrackLocal()) {
                    albumDetailFragment.setAlbum(track.get_album());
                } else {
                    albumDetailFragment.setAlbumId(track.get_album().get_id());
                }
                ((MainActivity) getActivity()).switchFragment(albumDetailFragment);

                break;
            }
            case R.id.track_extra_dialog_view_artist:


                // With several artists, a chooser dialog opens and this menu stays open until an
                // artist is picked. Otherwise the first artist's detail opens at once by id.
                RealmList<NVKArtist> artists = track.get_artists();

                if (artists.size() > 1) {
                    ArtistsDialogFragment artistsDialogFragment = new ArtistsDialogFragment();
                    artistsDialogFragment.updateData(new ArrayList<NVKArtist>(artists));
                    artistsDialogFragment.setOnArtistSelectListener(new ArtistsDialogFragment.OnArtistSelectListener() {
                        @Override
                        public void onArtistSelected(NVKArtist artist) {
                            ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
                            // The chosen artist object is passed as is, whereas the single-artist
                            // path passes only an id.
                            artistDetailFragment.setArtist(artist);
                            ((MainActivity) getActivity()).switchFragment(artistDetailFragment);
                            dismissAllowingStateLoss();

                        }
                    });
                    artistsDialogFragment.show(getActivity().getSupportFragmentManager(), "artists");
                } else {
                    ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
                    artistDetailFragment.setArtistId(artists.get(0).get_id());
                    ((MainActivity) getActivity()).switchFragment(artistDetailFragment);

                    dismissAllowingStateLoss();
                }

                break;

            case R.id.track_extra_dialog_share:
                dismissAllowingStateLoss();
                // ShareHelper is built on the application context, not the activity.
                ShareHelper shareHelper = new ShareHelper(getActivity().getApplicationContext());
                shareHelper.share(track);

                break;
        }
    }

    /**
     * Sets the track that every row and action in this dialog reads; it must run before the dialog
     * is created.
     */
    public void updateData(NVKTrack track) {
        this.track = track;
    }

    /**
     * Sets the row index without subscribing to adapter inserts, unlike setInitiatives.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
