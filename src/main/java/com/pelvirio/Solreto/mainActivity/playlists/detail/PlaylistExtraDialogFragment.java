package com.pelvirio.Solreto.mainActivity.playlists.detail;

import android.app.Dialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Options menu for one playlist: queue, add to a playlist, download, follow or unfollow, delete the
 * downloaded files, share and open the owner's profile. updateData must supply the playlist before
 * the dialog is created; setFollowListener lets the playlist screen learn of follow changes.
 */
public class PlaylistExtraDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set through updateData; while it is null, onCreateDialog closes the dialog at once.
     */
    private NVKPlaylist playlist;
    private ArchiveManager.ArchiveCallback followListener;
    private ArchiveManager.ArchiveCallback unfollowListener;
    /**
     * Both flags are filled while the dialog is built. unfollow reads atLeastOneFileAvailable to
     * decide whether to ask about deleting files.
     */
    private boolean atLeastOneFileAvailable = false;
    /**
     * Starts true so that only a track without a file can clear it.
     */
    private boolean allFilesAvailable = true;

    public void updateData(NVKPlaylist playlist) {
        this.playlist = playlist;
    }

    public void setFollowListener(ArchiveManager.ArchiveCallback followListener, ArchiveManager.ArchiveCallback unfollowListener) {
        this.followListener = followListener;
        this.unfollowListener = unfollowListener;
    }

    /**
     * Returns a fresh copy, so callers can change the list without touching the playlist's own. A
     * playlist with no track list gives an empty list.
     */
    private ArrayList<NVKTrack> getTracks() {
        return playlist.get_tracks() != null ? new ArrayList<>(playlist.get_tracks()) : new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Without a playlist there is nothing to show. A dialog is still returned because
        // onCreateDialog must produce one.
        if (playlist == null) {
            dismiss();
            return builder.create();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_playlist_extra, null);

        ImageView playlistImageView = view.findViewById(R.id.playlistExtraImageView);
        TextView titleTextView = view.findViewById(R.id.playlistExtraTitleTextView);
        TextView userTextView = view.findViewById(R.id.playlistExtraUserTextView);
        TextView tracksNumTextView = view.findViewById(R.id.playlistExtraTracksNumTextView);
        View queueItem = view.findViewById(R.id.addPlaylistToQueueContainer);
        View playlistItem = view.findViewById(R.id.addPlaylistToPlaylistContainer);
        View downloadItem = view.findViewById(R.id.downloadPlaylistContainer);
        View deleteItem = view.findViewById(R.id.deletePlaylistFilesContainer);
        View followItem = view.findViewById(R.id.followPlaylistContainer);
        View unfollowItem = view.findViewById(R.id.unfollowPlaylistContainer);
        View shareItem = view.findViewById(R.id.sharePlaylistContainer);
        View userItem = view.findViewById(R.id.goToPlaylistUserContainer);

        titleTextView.setText(playlist.getTitle());
        userTextView.setText(playlist.get_user() != null ? playlist.get_user().getDisplayName() : "");
        tracksNumTextView.setText(AppUtils.formatTrackCount(playlist.getTracksNum()));
        Glide.with(getActivity())
                .load(AppUtils.getImageUrl(getActivity(), "playlist", playlist.get_id(), "140"))
                .placeholder(R.drawable.default_playlist)
                .error(R.drawable.default_playlist)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(playlistImageView);

        // Download is offered until every track's file is on the device, delete once one is.
        List<NVKTrack> tracks = new DBAdapter().getMergedTracks(getTracks());
        // With three tracks of which one is downloaded, both flags end up set, so download and
        // delete are both offered.
        for (NVKTrack track : tracks) {
            if (track.isFileAvailable())
                atLeastOneFileAvailable = true;
            else
                allFilesAvailable = false;
        }
        // An empty track list leaves allFilesAvailable true, so the isEmpty check keeps download
        // offered.
        downloadItem.setVisibility(allFilesAvailable && !tracks.isEmpty() ? View.GONE : View.VISIBLE);
        deleteItem.setVisibility(atLeastOneFileAvailable ? View.VISIBLE : View.GONE);

        // The owner cannot follow their own playlist; a stored copy in the archive is a followed one.
        NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
        // Without a signed-in user or a playlist owner, nobody counts as the owner.
        boolean isOwner = user != null && playlist.get_user() != null && playlist.get_user().get_id().equals(user.get_id());
        NVKPlaylist stored = new DBAdapter().getPlaylist(playlist.get_id());
        // Either the server's flag or an archived local copy counts as following. Both items stay
        // hidden for the owner.
        boolean following = playlist.isUserFollowing() || (stored != null && stored.isArchived());
        followItem.setVisibility(!isOwner && !following ? View.VISIBLE : View.GONE);
        unfollowItem.setVisibility(!isOwner && following ? View.VISIBLE : View.GONE);
        userItem.setVisibility(playlist.get_user() != null ? View.VISIBLE : View.GONE);

        queueItem.setOnClickListener(this);
        playlistItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        followItem.setOnClickListener(this);
        unfollowItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        userItem.setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addPlaylistToQueueContainer) {
            dismiss();
            ((MainActivity) getActivity()).addListToQueue(getTracks());
        } else if (id == R.id.addPlaylistToPlaylistContainer) {
            dismiss();
            PlaylistsDialogFragment fragment = new PlaylistsDialogFragment();
            fragment.updateData(getTracks());
            fragment.show(getActivity().getSupportFragmentManager(), "playlists");
        } else if (id == R.id.downloadPlaylistContainer) {
            dismiss();
            // The dialog is already closed when offline; only the toast remains.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.error_connection, Toast.LENGTH_LONG).show();
                return;
            }
            DownloadQueueManager.getInstance().enqueuePlaylist(playlist);
            // A downloaded playlist is also followed, so it is listed in the archive.
            if (!playlist.isUserFollowing()) {
                ArchiveManager.getInstance().followPlaylist(playlist, followListener);
            }
        } else if (id == R.id.deletePlaylistFilesContainer) {
            dismiss();
            ArchiveManager.getInstance().deletePlaylist(playlist);
            Toast.makeText(getContext(), "فرایند حذف با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.followPlaylistContainer) {
            dismiss();
            ArchiveManager.getInstance().followPlaylist(playlist, followListener);
        } else if (id == R.id.unfollowPlaylistContainer) {
            // No dismiss here: unfollow() either dismisses itself or keeps this dialog open under
            // its confirmation.
            unfollow();
        } else if (id == R.id.sharePlaylistContainer) {
            dismiss();
            new ShareHelper(getActivity().getApplicationContext()).share(playlist);
        } else if (id == R.id.goToPlaylistUserContainer) {
            dismiss();
            UserProfileFragment fragment = new UserProfileFragment();
            fragment.setUser(playlist.get_user());
            ((MainActivity) getActivity()).switchFragment(fragment);
        }
    }

    /**
     * With downloaded files on the device the user is asked whether to delete them as well.
     */
    private void unfollow() {
        // With no file on the device, the playlist is unfollowed without asking and nothing is
        // deleted.
        if (!atLeastOneFileAvailable) {
            ArchiveManager.getInstance().unfollowPlaylist(playlist, false, unfollowListener);
            dismiss();
            return;
        }
        View checkBoxLayout = View.inflate(getActivity(), R.layout.view_checkbox_column, null);
        CheckBox checkBox = checkBoxLayout.findViewById(androidx.appcompat.R.id.checkbox);
        TextView explanation = checkBoxLayout.findViewById(R.id.checkbox_explanation);
        explanation.setText("حذف فایل ها");
        new AlertDialog.Builder(getActivity())
                .setMessage("آیا مایل به حذف فایل های مربوط به این لیست هستید؟")
                .setView(checkBoxLayout)
                .setPositiveButton("حذف", (dialog, which) -> {
                    // Files are deleted only when the box is ticked. Cancel leaves the playlist
                    // followed and this dialog open.
                    ArchiveManager.getInstance().unfollowPlaylist(playlist, checkBox.isChecked(), unfollowListener);
                    PlaylistExtraDialogFragment.this.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
