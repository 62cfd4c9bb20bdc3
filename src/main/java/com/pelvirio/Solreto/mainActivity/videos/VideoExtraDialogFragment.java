/*
 * Builds an options sheet for one video and carries out the chosen action: archive it, queue a
 * download through the quality picker, open the artist page, remove the downloaded file, delete
 * the video, or share it. onCreateDialog reads the video's stored record from the local database
 * to decide which rows to show, and every row sends its click to the single onClick switch. A host
 * list can register through initItemInsertListener so the stored position keeps up with later
 * insertions. A listener set with setDeleteListener is told that position when the video is
 * deleted.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.data.DownloadManager.listeners.DownloadProgressListener;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.archive.adapters.DownloadedVideosRecyclerViewAdapter;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistsDialogFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.ShareHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Options sheet for one video. The caller must set the video with updateData before the dialog is
 * shown; a dialog recreated without one is dismissed.
 */
public class VideoExtraDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set by updateData; every click branch reads it without a null check, so it must be set
     * before the sheet is built.
     */
    NVKVideo video;
    private String userId;
    /**
     * Row index reported to deleteListener; set by initItemInsertListener and bumped by
     * onItemInsert.
     */
    private int position;
    DownloadProgressListener deleteListener;
    private DownloadedVideosRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Stores the row index and subscribes onItemInsert to the adapter, so the position reported on
     * delete follows rows inserted while the sheet is open. onItemInsert is a field initializer,
     * so it is already set when this runs.
     */
    public void initItemInsertListener(int position, DownloadedVideosRecyclerViewAdapter recyclerViewAdapter) {
        this.position = position;
        this.recyclerViewAdapter = recyclerViewAdapter;
        recyclerViewAdapter.setItemInsertListener(onItemInsert);
    }

    // An item inserted above this one shifts its position in the list
    Consumer<Integer> onItemInsert = new Consumer<Integer>() {

        // The inserted index argument is ignored, so every insert notification adds one; for
        // example, a sheet opened on row 3 reports row 5 after two inserts.
        @Override
        public void accept(Integer position) {
            VideoExtraDialogFragment.this.position++;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.archiveItem:
                // Closes the sheet before archiving and passes no completion callback, so nothing
                // here reacts to the archive result.
                this.dismiss();

                ArchiveManager.getInstance().archiveVideo(video, null);
                break;

            case R.id.downloadItem:
                // Offline: shows a toast and closes the sheet without running the permission
                // check.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    android.widget.Toast.makeText(getContext(), getString(R.string.withoutInternet), android.widget.Toast.LENGTH_LONG).show();
                    this.dismiss();
                    return;
                }
                // When the check passes, the quality picker is shown on the activity's fragment
                // manager, so it stays up after this sheet is dismissed; when the check fails,
                // this sheet stays open.
                if (new DownloadPermissionChecker().canDownloadVideo(video, true)) {
                    VideoQualityDialogFragment videoQuality = new VideoQualityDialogFragment();
                    videoQuality.setVideo(video);
                    videoQuality.show(getActivity().getSupportFragmentManager(), "videoQuality");
                    this.dismiss();
                }
                break;
            case R.id.artistItem:

                // Copies the artist list. More than one artist opens a chooser; otherwise the
                // first entry is used directly, so the video needs at least one artist or get(0)
                // throws.
                ArrayList<NVKArtist> _artists = new ArrayList<>(video.get_artists());
                if (_artists.size() > 1) {
                    ArtistsDialogFragment artistsDialogFragment = new ArtistsDialogFragment();
                    artistsDialogFragment.updateData(_artists);
                    artistsDialogFragment.setOnArtistSelectListener(new ArtistsDialogFragment.OnArtistSelectListener() {
                        @Override
                        public void onArtistSelected(NVKArtist artist) {
                            // The host activity must be a MainActivity, or the cast before
                            // switchFragment throws.
                            ArtistDetailFragment artistsFragment = new ArtistDetailFragment();
                            artistsFragment.setArtist(artist);
                            ((MainActivity) getActivity()).switchFragment(artistsFragment);
                            // This sheet is dismissed from inside the chooser callback, only once
                            // an artist has been picked.
                            VideoExtraDialogFragment.this.dismiss();
                        }
                    });
                    artistsDialogFragment.show(getActivity().getSupportFragmentManager(), "artists");
                } else {
                    ArtistDetailFragment artistsFragment = new ArtistDetailFragment();
                    // The single-artist path passes only the id, while the chooser path hands over
                    // the whole artist object.
                    artistsFragment.setArtistId(_artists.get(0).get_id());
                    ((MainActivity) getActivity()).switchFragment(artistsFragment);
                    this.dismiss();

                }
                break;
            case R.id.deleteFileItem:
                // When cached files exist, a confirmation dialog asks first, and its checkbox
                // state becomes the second argument to unarchiveVideo. With no files the video is
                // unarchived at once with false. Cancel leaves this sheet open.
                if (com.pelvirio.Solreto.network.OfflineCache.getInstance(getContext()).hasVideoFiles(video)) {
                    View alertView = View.inflate(getActivity(), R.layout.alert_checkbx, null);
                    // Looked up by the AppCompat library's checkbox id, so the alert_checkbx
                    // layout must use that id.
                    final CheckBox checkBox = (CheckBox) alertView.findViewById(androidx.appcompat.R.id.checkbox);
                    TextView text = (TextView) alertView.findViewById(R.id.text);
                    text.setText("حذف فایل ");
                    new AlertDialog.Builder(getActivity())
                            .setMessage("آیا مایل به حذف فایل مربوط به این ویدیو هستید؟")
                            .setView(alertView)
                            .setPositiveButton("حذف", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The checkbox is read at click time, so its value is whatever
                                    // the user ticked before confirming.
                                    ArchiveManager.getInstance().unarchiveVideo(video, checkBox.isChecked(), null);

                                    VideoExtraDialogFragment.this.dismiss();

                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    ArchiveManager.getInstance().unarchiveVideo(video, false, null);
                    this.dismiss();
                }

                break;
            case R.id.deleteItem:
                // Removes the video through ArchiveManager, then reports the current position to
                // deleteListener, if one is set, so the host can update that row. The success
                // toast follows immediately, with no result checked.
                this.dismiss();
                ArchiveManager.getInstance().deleteVideo(video);
                if (deleteListener != null) {
                    this.deleteListener.onProgressChanged(position, 469);
                }
                android.widget.Toast.makeText(getActivity(), "فرایند حذف با موفقیت انجام شد", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case R.id.shareItem:
                this.dismiss();
                // Sharing uses the application context, which is not tied to this dialog's
                // activity.
                ShareHelper shareHelper = new ShareHelper(getActivity().getApplicationContext());
                shareHelper.share(video);
                break;
            default:
                break;
        }
    }

    public void updateData(NVKVideo video) {
        this.video = video;
    }

    /**
     * Builds the sheet from dialog_video_options. A null video returns an empty dialog straight
     * after dismiss, so nothing below dereferences it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (video == null) {
            dismiss();
            return builder.create();
        }
        // Needs a signed-in session, since getCurrentUser() is dereferenced directly.
        userId = SessionData.getInstance().getCurrentUser().get_id();
        View view = inflater.inflate(R.layout.dialog_video_options, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView artist = (TextView) view.findViewById(R.id.artist);
        TextView duration = (TextView) view.findViewById(R.id.duration);

        ViewGroup archiveItem = (ViewGroup) view.findViewById(R.id.archiveItem);
        ViewGroup downloadItem = (ViewGroup) view.findViewById(R.id.downloadItem);
        ViewGroup premiumBadge = (ViewGroup) view.findViewById(R.id.premiumBadge);
        ViewGroup deleteFileItem = (ViewGroup) view.findViewById(R.id.deleteFileItem);
        ViewGroup deleteItem = (ViewGroup) view.findViewById(R.id.deleteItem);
        ViewGroup shareItem = (ViewGroup) view.findViewById(R.id.shareItem);

        ViewGroup artistItem = (ViewGroup) view.findViewById(R.id.artistItem);

        // Defaults for a video with no local record: it can be archived or downloaded, and neither
        // delete option appears.
        archiveItem.setVisibility(View.VISIBLE);
        downloadItem.setVisibility(View.VISIBLE);
        deleteItem.setVisibility(View.GONE);
        deleteFileItem.setVisibility(View.GONE);

        // Row visibility follows the local record fetched by id, not the passed object. For
        // example, a record that is archived and has its file shows delete and delete-file and
        // hides download and archive.
        NVKVideo _video = new DBAdapter().getVideo(video.get_id());
        if (_video != null) {
            deleteItem.setVisibility(_video.isFileAvailable() ? View.VISIBLE : View.GONE);
            downloadItem.setVisibility(_video.isFileAvailable() ? View.GONE : View.VISIBLE);
            deleteFileItem.setVisibility(_video.isArchived() ? View.VISIBLE : View.GONE);
            archiveItem.setVisibility(_video.isArchived() ? View.GONE : View.VISIBLE);
        }

        // The badge is hidden when canDownloadVideo passes with false; the download click runs the
        // same check with true.
        if (new DownloadPermissionChecker().canDownloadVideo(video, false))
            premiumBadge.setVisibility(View.GONE);

        title.setText(video.getTitle());
        duration.setText(AppUtils.formatDuration(video.getDuration()));
        artist.setText(AppUtils.joinArtistNames(new ArrayList<>(video.get_artists())));

        // Thumbnail URL for this video. Glide shows nvk_music1 while loading and if the load
        // fails, then cross-fades the image in.
        String url = AppUtils.getImageUrl(getActivity(), "video", this.video.get_id(), "140");

        ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).load(url).placeholder(R.drawable.nvk_music1)).error(R.drawable.nvk_music1)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        builder.setView(view);

        // Rows hidden above keep their listeners. premiumBadge gets none, and title, artist and
        // duration are display only.
        shareItem.setOnClickListener(this);

        downloadItem.setOnClickListener(this);
        deleteFileItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        artistItem.setOnClickListener(this);
        archiveItem.setOnClickListener(this);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Acts on the dialog built by onCreateDialog, which already exists when onCreateView runs.
        // The transparent window background lets the layout draw its own background, and a tap
        // outside closes the sheet.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Listener told this sheet's position when the delete row is used.
     */
    public void setDeleteListener(DownloadProgressListener downloadProgressListener) {
        deleteListener = downloadProgressListener;
    }

}
