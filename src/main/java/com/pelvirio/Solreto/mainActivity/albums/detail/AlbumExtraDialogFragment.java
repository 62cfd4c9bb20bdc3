/*
 * Shows a menu of album actions in a dialog and carries out the one the user taps. updateData()
 * must give it the album before it is shown. onCreateDialog then inflates the menu, checks the
 * local database and the tracks' files to decide which items are visible or enabled, and routes
 * every actionable item to onClick. onClick dismisses and hands the work to ArchiveManager,
 * DownloadQueueManager, MainActivity, other dialogs or ShareHelper, reading the file flags that
 * onCreateDialog left in fields.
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

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistsDialogFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistsDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.ShareHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumExtraDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog from the merged track list; the unarchive case reads it later to
     * decide whether to ask about removing files.
     */
    private boolean atLeastOneFileAvailable = false;
    /**
     * Starts true and is cleared by any track without a file, so an album with no tracks counts as
     * having all files.
     */
    private boolean allFilesAvailable = true;

    /**
     * Set by updateData() before showing; onCreateDialog dismisses at once if it is still null.
     */
    NVKAlbum album;

    @Override
    public void onClick(View v) {
        // Each case id is one of the ids that onCreateDialog looked up and gave this listener;
        // downloadLockedItem gets no listener and so has no case.
        switch (v.getId()) {
            case 2131296340: {
                // Most cases dismiss before acting; the unarchive case and the multi-artist path
                // keep this menu open until a follow-up choice is made.
                dismiss();
                PlaylistsDialogFragment fragment  = new PlaylistsDialogFragment();
                // The tracks are copied into a new ArrayList and that copy is cloned, so the
                // playlists dialog gets a list separate from the album's; the raw cast drops the
                // element type.
                fragment.updateData((ArrayList) new ArrayList<>(album.get_tracks()).clone());
                fragment.show(getActivity().getSupportFragmentManager(), "playlists");
                break;
            }
            case 2131296341: {
                // The next line casts the host to MainActivity, so this menu must be shown from a
                // MainActivity.
                dismiss();
                ((MainActivity) getActivity()).addListToQueue(new ArrayList<>(album.get_tracks()));
                break;
            }
            case 2131296616: {
                // The menu is dismissed before the network check, so without a network only the
                // toast remains.
                dismiss();
                if (!AppUtils.isNetworkAvailable(getContext())){
                    Toast.makeText(getContext() , getString(2131624308), Toast.LENGTH_LONG).show();
                    return;
                }
                // The album is queued for download and, if the passed album is not already
                // archived, archived as well with null as the second argument.
                DownloadQueueManager.getInstance().enqueueAlbum(album);
                if (!album.isArchived()){
                    ArchiveManager.getInstance().archiveAlbum(album, null);
                }
                break;
            }
            case 2131296590: {
                dismiss();
                // The success toast appears as soon as deleteAlbum returns.
                ArchiveManager.getInstance().deleteAlbum(album);
                Toast.makeText(getContext(), "فرایند حذف با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                break;
            }

            case 2131296339: {
                dismiss();
                // Archives without checking the current state; onCreateDialog shows this item only
                // when the local record is not archived or there is no local record.
                ArchiveManager.getInstance().archiveAlbum(album, null);
                break;
            }

            case 2131296514: {
                dismiss();
                // Opens the premium-album dialog for this album, passing 1 along with it
                // unchanged.
                PremiumAlbumDialogFragment fragment = new PremiumAlbumDialogFragment();
                fragment.updateData(album, 1);
                fragment.show(getActivity().getSupportFragmentManager(), "premiumAlbum");
                break;
            }
            case 2131297275: {
                // Unlike the download case, the network check runs before any dismiss, so without
                // a network the menu stays open.
                if (!AppUtils.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity() , getActivity().getString(2131624308), Toast.LENGTH_LONG).show();
                    return;
                }
                // When files are on the device, a confirmation with a checkbox comes first and its
                // checked state goes to unarchiveAlbum; the negative button leaves this menu open.
                if (atLeastOneFileAvailable) {
                    // Ask whether the downloaded files should be removed as well
                    View checkboxView = View
                            .inflate(getActivity(), 2131492952, null);
                    CheckBox checkBox = (CheckBox) checkboxView.findViewById(R.id.checkbox);
                    TextView textView = (TextView) checkboxView.findViewById(2131296502);
                    textView.setText("حذف فایل ها");
                    new AlertDialog.Builder(getActivity())
                            .setMessage("آیا مایل به حذف فایل های مربوط به این آلبوم هستید؟")
                            .setView(checkboxView)
                            .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ArchiveManager.getInstance().unarchiveAlbum(album, checkBox.isChecked(), null);
                                    AlbumExtraDialogFragment.this.dismiss();
                                }
                            })
                            .setNegativeButton(2131624049, null).show();
                }
                else {
                    // With no file on the device there is nothing to remove, so unarchive runs at
                    // once with false.
                    ArchiveManager.getInstance().unarchiveAlbum(album, false, null);
                    dismiss();
                }
                break;
            }
            case 2131297373: {
                dismiss();
                // ShareHelper is given the application context rather than the activity.
                new ShareHelper(getActivity().getApplicationContext()).share(album);
                break;
            }
            case 2131296834:{
                ArrayList<NVKArtist> artistList = new ArrayList<>(album.get_artists());
                // With more than one artist a chooser opens and this menu stays until an artist is
                // picked; that path passes the whole artist object, while the single-artist path
                // passes only the first artist's id.
                if (artistList.size() > 1) {
                    ArtistsDialogFragment artistsDialogFragment = new ArtistsDialogFragment();
                    artistsDialogFragment.updateData(artistList);
                    artistsDialogFragment.setOnArtistSelectListener(new ArtistsDialogFragment.OnArtistSelectListener() {
                        @Override
                        public void onArtistSelected(NVKArtist artist) {
                            ArtistDetailFragment fragment = new ArtistDetailFragment();
                            fragment.setArtist(artist);
                            ((MainActivity) AlbumExtraDialogFragment.this.getActivity()).switchFragment(fragment);
                            AlbumExtraDialogFragment.this.dismiss();
                        }
                    });
                    artistsDialogFragment.show(getActivity().getSupportFragmentManager(), "artists");
                } else {
                    ArtistDetailFragment fragment = new ArtistDetailFragment();
                    fragment.setArtistId(artistList.get(0).get_id());
                    ((MainActivity)getActivity()).switchFragment(fragment);
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated with a null parent; the builder's dialog supplies the window.
        View view = inflater.inflate(2131492896, null);

        ImageView albumImageView = view.findViewById(2131297200);
        TextView titleTextView = view.findViewById(2131297201);
        TextView artistsTextView = view.findViewById(2131297199);
        TextView extraTextView = view.findViewById(2131297202);

        // These item ids match the onClick cases.
        ViewGroup playlistItem = view.findViewById(2131296340);
        ViewGroup addToQueueItem = view.findViewById(2131296341);

        ViewGroup downloadItem = view.findViewById(2131296616);
        ViewGroup downloadLockedItem = view.findViewById(2131296623);
        ViewGroup deleteItem = view.findViewById(2131296590);
        ViewGroup archiveItem = view.findViewById(2131296339);
        ViewGroup unarchiveItem = view.findViewById(2131297275);
        ViewGroup premiumItem = view.findViewById(2131296514);
        ViewGroup shareItem = view.findViewById(2131297373);
        ViewGroup artistsItem = view.findViewById(2131296834);

        // Without an album, e.g. after recreation, the menu is dismissed and an empty dialog returned.
        if (album == null) {
            dismiss();
            return builder.create();
        }

        // Delete and unarchive start hidden; only an album found in the local database can show
        // them again below.
        unarchiveItem.setVisibility(View.GONE);
        deleteItem.setVisibility(View.GONE);

        DBAdapter dbAdapter = new DBAdapter();

        // albumMerged is the locally stored record, or null when there is none; it decides the
        // archive state, while the passed album decides premium, sharing and the image.
        NVKAlbum albumMerged = dbAdapter.getAlbum(album.get_id());

        // The file flags below come from these merged tracks, not from the album's own track
        // objects.
        List<NVKTrack> tracks = dbAdapter.getMergedTracks(new ArrayList<>(album.get_tracks()));

        // Example: three tracks with files for two set atLeastOneFileAvailable true and
        // allFilesAvailable false, so download and delete both show.
        for (NVKTrack track : tracks) {
            if (track.isFileAvailable())
                atLeastOneFileAvailable = true;
            else
                allFilesAvailable = false;
        }


        // Without a local record, download and archive keep their layout visibility, and delete
        // and unarchive stay hidden.
        if (albumMerged != null) {
            downloadItem.setVisibility(allFilesAvailable ? View.GONE : View.VISIBLE);
            deleteItem.setVisibility(atLeastOneFileAvailable ?  View.VISIBLE : View.GONE);
            unarchiveItem.setVisibility(albumMerged.isArchived() ? View.VISIBLE : View.GONE);
            archiveItem.setVisibility(albumMerged.isArchived() ? View.GONE : View.VISIBLE);
        }

        // Playlist and queue are disabled for a premium album without permanent download access
        // unless the current user is premium with the content feature enabled; for example, a
        // non-premium user on such an album gets both disabled.
        if (album.isPremium() && !album.hasPermanentDownloadAccess()
                && (!SessionData
                .getInstance()
                .getCurrentUser()
                .isPremium() || !SessionData
                .getInstance()
                .getCurrentUser()
                .getCurrentPremiumPackage()
                .getFeatures()
                .isContentFeatureEnabled())) {
            playlistItem.setEnabled(false);
            addToQueueItem.setEnabled(false);
        } else {
            playlistItem.setEnabled(true);
            addToQueueItem.setEnabled(true);
        }

        // The premium item shows only when permanent download is offered for the album but not yet
        // held.
        if (album.isPermanentDownloadEnabled() && !album.hasPermanentDownloadAccess()){
            premiumItem.setVisibility(View.VISIBLE);
        } else {
            premiumItem.setVisibility(View.GONE);
        }

        // The locked-download item is hidden when downloading is allowed and otherwise keeps its
        // layout visibility.
        if (new DownloadPermissionChecker().canDownloadAlbum(album, false)){
            downloadLockedItem.setVisibility(View.GONE);
        }

        titleTextView.setText(album.getTitle());
        extraTextView.setText(AppUtils.formatTrackCount(album.getTracksNum()));
        artistsTextView.setText(AppUtils.joinArtistNames(new ArrayList<>(album.get_artists())));
        // A local first track supplies its local image path; otherwise the URL comes from
        // AppUtils.getImageUrl for the album id.
        String imageUrl = album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal() ? album.get_tracks().get(0).getLocalImageUrl()
                : AppUtils.getImageUrl(getActivity(), "album", album.get_id(), "140");

        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still in progress.
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(2131230901)
				.error(2131230901).transition(DrawableTransitionOptions.withCrossFade()).into(albumImageView);

        builder.setView(view);

        // Every item that has an onClick case is routed to this fragment's onClick.
        shareItem.setOnClickListener(this);

        playlistItem.setOnClickListener(this);
        addToQueueItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        archiveItem.setOnClickListener(this);
        premiumItem.setOnClickListener(this);
        unarchiveItem.setOnClickListener(this);

        artistsItem.setOnClickListener(this);

        // Local albums only offer queueing
        if (album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal()){
            // This runs after every other visibility setting so it overrides them; add-to-queue
            // keeps the enabled state set by the premium check.
            playlistItem.setVisibility(View.GONE);
            downloadItem.setVisibility(View.GONE);
            downloadLockedItem.setVisibility(View.GONE);
            deleteItem.setVisibility(View.GONE);
            archiveItem.setVisibility(View.GONE);
            unarchiveItem.setVisibility(View.GONE);
            premiumItem.setVisibility(View.GONE);
            shareItem.setVisibility(View.GONE);
            artistsItem.setVisibility(View.GONE);
        }

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() is already set here; a touch
        // outside cancels, and the transparent window background leaves only the layout's own
        // drawing visible.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must be called before show(); the album is kept only in this field, not in the fragment's
     * arguments.
     */
    public void updateData(NVKAlbum album) {
        this.album = album;
    }
}
