package com.pelvirio.Solreto.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.PremiumAlbumDialogFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedVideosFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumDialogFragment;
import com.pelvirio.Solreto.player.SystemMediaSessions;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.Player.EncryptedMediaDataSourceNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * The download queue from the album and track options to the downloads tab: Android's
 * DownloadManager is played by {@link DownloadDevice}, everything else is the app against the
 * API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Set by each test after signing in; the helpers below read it, so a test that switches
     * activity must reassign it.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Every test starts its own server and ends it in tearDown, so premium flags set by one
        // test don't carry into the next.
        AppHarness.startServer();
        // Installed before each test, so the download ids and written bytes checked below belong
        // to this test only.
        DownloadDevice.install();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void premiumUserDownloadsAnAlbumAndSeesItsTracks() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadAlbumFromItsOptions();
        // An album download enqueues only its first track; each later track is enqueued when the
        // one before it ends.
        assertEquals("one track at a time", 1, DownloadDevice.ids().size());
        // The running request goes to the first track's cache endpoint on the API host.
        assertTrue(DownloadDevice.request(DownloadDevice.running()).getUri().toString().contains("/api-host.example/api/tracks/tr-0501/cache/"));

        View page = openTrackDownloads();
        // 0.4 of the download reported by the device shows as 40 on the queue row's progress bar,
        // out of 100.
        DownloadDevice.start(DownloadDevice.running(), 0.4);
        // queueProgress gives -1 while the queue has no row, so this wait can't pass before the
        // row is bound.
        AppHarness.waitUntil("40% on the running download", () -> queueProgress(page) == 40);
        assertTrue(AppHarness.text(page).contains("Glass City"));

        DownloadDevice.finishAll();
        // downloadedRows gives -1 until the list has an adapter, so an unset list never counts as
        // zero rows.
        AppHarness.waitUntil("the downloaded tracks", () -> downloadedRows(page) == 3);
        // downloadedTitles sorts, so the app's row order doesn't matter here.
        assertEquals(List.of("Echoes", "Glass City", "Undertow"), downloadedTitles(page));
        // Finished downloads leave the queue; the adapter count is checked, not just the rows on
        // screen.
        assertEquals("an empty queue", 0, ((RecyclerView) page.findViewById(R.id.downloadingQueueRV)).getAdapter().getItemCount());
        for (String id : new String[]{"tr-0501", "tr-0502", "tr-0503"}) {
            // Each cached file, read back through the player's data source, must give exactly the
            // bytes the device wrote for that id.
            assertArrayEquals(id, DownloadDevice.written(id), readCached(id));
        }
        // Still three requests after finishing: one per track, none enqueued twice.
        assertEquals(3, DownloadDevice.ids().size());
    }

    @Test
    @Config(shadows = {SystemMediaSessions.SessionManagerShadow.class, SystemMediaSessions.ControllerShadow.class})
    public void downloadedTrackPlaysOfflineAndIsDeleted() throws Exception {
        List<String> played = new ArrayList<>();
        // Records what each prepared player was given; the media info is a 276000 ms track with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(276000, 0);
        });
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadTrackFromItsOptions("Glass City");
        DownloadDevice.finishAll();
        View page = openTrackDownloads();
        AppHarness.waitUntil("the downloaded track", () -> downloadedRows(page) == 1);

        // No active network from here on, so playback has to come from the cached files.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Ui.click(((RecyclerView) page.findViewById(R.id.downloadedTracksRV)).getChildAt(0));
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        AppHarness.waitUntil("playing", () -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Glass City", String.valueOf(controller.getMetadata().getDescription().getTitle()));
        // Exactly one prepare, and from a MediaDataSource rather than a URL, so nothing was
        // streamed.
        assertEquals("the cached parts, not a stream", List.of("MediaDataSource"), played);

        // Edit mode, select the only row, delete, then confirm in the dialog.
        Ui.click(page.findViewById(R.id.downloadTrackEditIconView));
        Ui.click(((RecyclerView) page.findViewById(R.id.downloadedTracksRV)).getChildAt(0));
        Ui.click(page.findViewById(R.id.downloadedTracksDeleteIconView));
        ((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("the track is gone", () -> downloadedRows(page) == 0
                && page.findViewById(R.id.noDownloadedTracksContainer).getVisibility() == View.VISIBLE);
        // The downloaded files are gone from the external files dir along with the row.
        assertFalse(new File(main.getExternalFilesDir(null), "tr-05021").exists());
        assertFalse(new File(main.getExternalFilesDir(null), "tr-05022").exists());
    }

    @Test
    public void finishedDownloadNotificationOpensTheDownloadsTab() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadTrackFromItsOptions("Undertow");
        DownloadDevice.finishAll();

        // Read after finishAll, so this is the finished notification posted under the app's single
        // download id.
        Notification finished = notification();
        assertEquals("دانلود به پایان رسید", String.valueOf(finished.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sending the content intent starts a new activity; main is switched to it so the helpers
        // below look at that screen.
        finished.contentIntent.send();
        Activity opened = AppHarness.next(main);
        assertTrue(opened instanceof MainActivity);
        main = opened;
        AppHarness.waitUntil("the archive", () -> Ui.archive(main) != null && Ui.archive(main).isResumed());
        // The archive opens on page 5, its downloads page.
        assertEquals("downloads page", 5, Ui.archivePage(main));
        DownloadListFragment downloads = Ui.page(main, DownloadListFragment.class);
        // Inside the downloads page, the pager is on the tracks position.
        assertEquals(DownloadListFragment.Companion.getTRACK_DOWNLOADS_POSITION(),
                ((androidx.viewpager.widget.ViewPager) downloads.requireView().findViewById(R.id.downloadListViewPager)).getCurrentItem());
        View page = Ui.page(main, DownloadedTracksFragment.class).requireView();
        AppHarness.waitUntil("the downloaded track", () -> downloadedRows(page) == 1);
        assertTrue(AppHarness.text(page).contains("Undertow"));
    }

    @Test
    public void cancelInTheNotificationStopsTheRunningDownload() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadAlbumFromItsOptions();
        long first = DownloadDevice.running();
        DownloadDevice.start(first, 0.3);
        // 0.3 of the download shows as 30 on the notification's progress extra.
        AppHarness.waitUntil("progress in the notification", () -> notification().extras.getInt(Notification.EXTRA_PROGRESS) == 30);

        Notification running = notification();
        // The running notification's first action is the cancel action; sending it removes the
        // running request from the device.
        assertEquals("انصراف", String.valueOf(running.actions[0].title));
        running.actions[0].actionIntent.send();
        AppHarness.idle();
        assertNull("the running request is removed", DownloadDevice.request(first));
        assertEquals("دانلود لغو شد", String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Ends the removed request on the device side; the assertions below show it is neither
        // saved as a track nor left as a file.
        DownloadDevice.endRemoved(first);

        // Cancelling one track doesn't stop the album: the next track's request runs.
        assertTrue("the next track starts", DownloadDevice.request(DownloadDevice.running()).getUri().toString().contains("/tracks/tr-0502/"));
        DownloadDevice.finishAll();
        View page = openTrackDownloads();
        AppHarness.waitUntil("the other tracks", () -> downloadedRows(page) == 2);
        assertEquals(List.of("Glass City", "Undertow"), downloadedTitles(page));
        // The device never wrote bytes for the cancelled track.
        assertNull(DownloadDevice.written("tr-0501"));
        assertFalse(new File(main.getExternalFilesDir(null), "tr-05011").exists());
    }

    @Test
    public void userWithoutPremiumIsOfferedPremiumInstead() {
        // No setPremium here, so this user has no premium and the download buttons lead to offers.
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        Ui.click(main.findViewById(R.id.albumDownloadContainer));
        AppHarness.waitUntil("the premium offer", () -> shown(PremiumDialogFragment.class));

        // Back to the album lists through the side menu before opening the second album.
        Ui.click(main.findViewById(R.id.sliding_fragment_albums_container));
        Ui.openAlbum(main, "نغمه‌های کویر");
        Ui.click(main.findViewById(R.id.albumDownloadContainer));
        // This album gets its own premium offer dialog instead of the general one.
        AppHarness.waitUntil("the album's premium offer", () -> shown(PremiumAlbumDialogFragment.class));
        assertTrue("nothing is downloaded", DownloadDevice.ids().isEmpty());
    }

    @Test
    public void premiumUserDownloadsAVideoAtTheChosenQuality() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        Ui.click(Ui.row(Ui.list(main, "VideosRecyclerViewHorizontalAdapter", "Aurora"), "Aurora"));
        AppHarness.waitUntil("the video page", () -> main.findViewById(R.id.videoDownloadContainer) != null
                && main.findViewById(R.id.videoDownloadContainer).isShown());
        // The first tap asks for storage, which is allowed; the second tap picks the quality again
        // and starts the download.
        for (int attempt = 0; attempt < 2; attempt++) {
            Ui.click(main.findViewById(R.id.videoDownloadContainer));
            RecyclerView qualities = Ui.dialog().findViewById(R.id.quality_list);
            AppHarness.waitUntil("the qualities", () -> qualities.getChildCount() == 2);
            // Row 1 of the two qualities; the request below shows it is the 720 one.
            Ui.click(qualities.getChildAt(1));
            if (attempt == 0) {
                AppHarness.allowRequestedPermissions(main);
            }
        }
        assertTrue(DownloadDevice.request(DownloadDevice.running()).getUri().toString().contains("/api/videos/vi-02/cache/720/"));
        DownloadDevice.finishAll();

        Ui.openArchive(main);
        Ui.selectTab(main, "ویدیو");
        View page = Ui.page(main, DownloadedVideosFragment.class).requireView();
        AppHarness.waitUntil("the downloaded video", () -> AppHarness.text(page.findViewById(R.id.downloadedVideosRecyclerView)).contains("Aurora"));
        assertArrayEquals(DownloadDevice.written("vi-02"), readCached("vi-02"));
    }

    @Test
    public void refusedDownloadFailsAndTheQueueGoesOn() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadAlbumFromItsOptions();
        // Premium is taken away before the first track ends, so the app refuses to keep that
        // download.
        AppHarness.server().setPremium("us-01", false);
        DownloadDevice.finish(DownloadDevice.running());
        AppHarness.idle();
        // A refused download shows the download error toast, and the queue moves to the next
        // track.
        assertEquals(main.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertTrue("the next track starts", DownloadDevice.request(DownloadDevice.running()).getUri().toString().contains("/tracks/tr-0502/"));

        // Premium again, so the remaining tracks are kept.
        AppHarness.server().setPremium("us-01", true);
        DownloadDevice.finishAll();
        View page = openTrackDownloads();
        AppHarness.waitUntil("the two downloaded tracks", () -> downloadedRows(page) == 2);
        assertEquals(List.of("Glass City", "Undertow"), downloadedTitles(page));
        // Nothing is left on disk for the refused track.
        assertFalse(new File(main.getExternalFilesDir(null), "tr-05011").exists());
    }

    @Test
    public void downloadAfterCancellingTheLastQueuedOneFinishesOnce() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        downloadTrackFromItsOptions("Echoes");
        long cancelled = DownloadDevice.running();
        DownloadDevice.start(cancelled, 0.5);
        View page = openTrackDownloads();
        RecyclerView queue = page.findViewById(R.id.downloadingQueueRV);
        AppHarness.waitUntil("the queued track", () -> queue.getChildCount() == 1);
        Ui.click(queue.getChildAt(0).findViewById(R.id.tv_remove_from_queue_action));
        // The removed request is ended on the device side, as for the notification's cancel
        // action.
        DownloadDevice.endRemoved(cancelled);
        AppHarness.waitUntil("an empty queue", () -> queue.getAdapter().getItemCount() == 0);

        // Back out of the archive, then reopen the album through the side menu.
        main.onBackPressed();
        AppHarness.idle();
        Ui.click(main.findViewById(R.id.sliding_fragment_albums_container));
        Ui.openAlbum(main, "Echoes");
        downloadTrackFromItsOptions("Undertow");
        DownloadDevice.finish(DownloadDevice.running());
        AppHarness.idle();
        // The cancelled request no longer counts; the new track produced exactly one request and
        // one finish.
        assertEquals("one request, finished once", 1, DownloadDevice.ids().size());
        View downloads = openTrackDownloads();
        AppHarness.waitUntil("the downloaded track", () -> downloadedRows(downloads) == 1);
        assertTrue(AppHarness.text(downloads).contains("Undertow"));
        assertArrayEquals(DownloadDevice.written("tr-0503"), readCached("tr-0503"));
    }

    @Test
    public void downloadingAFollowedPlaylistKeepsItInTheArchive() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        main = AppHarness.signInToMain();
        Ui.openArchive(main);
        Ui.selectTab(main, "لیست ها");
        View tab = Ui.page(main, ArchivedPlaylistsFragment.class).requireView();
        // The followed playlist shows only once the archive's playlists have loaded.
        AppHarness.waitUntil("the followed playlist", () -> Ui.list(tab, "ArchivedPlaylistsRecyclerViewGridAdapter", "بهترین‌های پاپ") != null);
        Ui.click(Ui.row(Ui.list(tab, "ArchivedPlaylistsRecyclerViewGridAdapter", "بهترین‌های پاپ"), "بهترین‌های پاپ"));
        AppHarness.waitUntil("the playlist page", () -> main.findViewById(R.id.playlistDownloadTextView) != null
                && main.findViewById(R.id.playlistDownloadTextView).isShown() && Ui.playlistLoaded(main));
        // First tap asks for storage; once it is allowed the second tap starts the download.
        Ui.click(main.findViewById(R.id.playlistDownloadTextView));
        AppHarness.allowRequestedPermissions(main);
        Ui.click(main.findViewById(R.id.playlistDownloadTextView));
        DownloadDevice.finishAll();

        Ui.openArchive(main);
        Ui.selectTab(main, "لیست ها");
        View again = Ui.page(main, ArchivedPlaylistsFragment.class).requireView();
        AppHarness.idle();
        // The message is the tab's text, so a failure shows what the archive listed instead.
        assertTrue(AppHarness.text(again), AppHarness.text(again).contains("بهترین‌های پاپ"));
        assertFalse(DownloadDevice.ids().isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The album page's options, download; the first time the storage permission is asked for and allowed. */
    private void downloadAlbumFromItsOptions() {
        // Always two taps: the first asks for the permission, the second, after it is allowed,
        // enqueues.
        for (int attempt = 0; attempt < 2; attempt++) {
            Ui.click(main.findViewById(R.id.albumExtraTextView));
            Ui.choose(R.id.downloadAlbumContainer);
            if (attempt == 0) {
                AppHarness.allowRequestedPermissions(main);
            }
        }
    }

    /** The track's options on the album page, download; the permission as above. */
    private void downloadTrackFromItsOptions(String title) {
        for (int attempt = 0; attempt < 2; attempt++) {
            Ui.click(Ui.albumTrack(main, title).findViewById(R.id.plus_text_view));
            Ui.choose(R.id.track_extra_dialog_download);
            // Repeats only if the first tap asked for a permission; otherwise the first tap has
            // already enqueued.
            if (attempt == 0 && shadowOf(main).getLastRequestedPermission() != null) {
                AppHarness.allowRequestedPermissions(main);
            } else {
                return;
            }
        }
    }

    /** Side menu, my archive: it opens on the downloads page, whose tracks page is returned. */
    private View openTrackDownloads() {
        Ui.openArchive(main);
        return Ui.page(main, DownloadedTracksFragment.class).requireView();
    }

    private static int downloadedRows(View page) {
        RecyclerView list = page.findViewById(R.id.downloadedTracksRV);
        // Counts the laid-out rows, not the adapter's items; -1 without an adapter so waits for a
        // count can't match early.
        return list.getAdapter() == null ? -1 : list.getChildCount();
    }

    /** Titles of the downloaded tracks, sorted. */
    private static List<String> downloadedTitles(View page) {
        RecyclerView list = page.findViewById(R.id.downloadedTracksRV);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Natural string order (null comparator), so comparisons don't depend on the list's order.
        titles.sort(null);
        return titles;
    }

    private static int queueProgress(View page) {
        RecyclerView queue = page.findViewById(R.id.downloadingQueueRV);
        if (queue.getChildCount() == 0) {
            // -1 with no row, so a wait for a percentage can't match an empty queue.
            return -1;
        }
        return ((ProgressBar) queue.getChildAt(0).findViewById(R.id.pb_downloading_item_progress)).getProgress();
    }

    /** The download notification (the app posts them all under one id). */
    private Notification notification() {
        // The app posts every download notification under this one id, so this is always the
        // latest one.
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(30);
    }

    private boolean shown(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // isAdded so a dialog that was dismissed doesn't count as shown.
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /** The cached file read back the way the player reads it. */
    private byte[] readCached(String id) throws Exception {
        // Read through the same data source the player uses, so this checks the cached file
        // decodes back to the downloaded bytes.
        EncryptedMediaDataSourceNew source = new EncryptedMediaDataSourceNew();
        source.open(new DataSpec(Uri.fromFile(new File(main.getExternalFilesDir(null), id))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads until the source reports the end of input; a read may fill less than the buffer.
        while ((read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toByteArray();
    }
}
