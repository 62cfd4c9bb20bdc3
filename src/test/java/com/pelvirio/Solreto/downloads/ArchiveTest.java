package com.pelvirio.Solreto.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * My archive: an album, artist, playlist, track and video archived (or followed) on its own page
 * shows in its archive tab, which opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    private Activity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
        main = null;
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void archivedAlbumShowsInTheAlbumsTab() {
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        Ui.click(main.findViewById(R.id.albumExtraTextView));
        Ui.choose(R.id.addAlbumToArchiveContainer);
        awaitArchived("album", "al-05");

        View tab = openTab("آلبوم ها", ArchivedAlbumsFragment.class);
        AppHarness.waitUntil("Echoes in the tab", () -> AppHarness.text(tab).contains("Echoes"));
        // a long press held past the timeout and released opens only the album's options
        View echoes = Ui.row(Ui.list(tab, "ArchivedAlbumsRecyclerViewGridAdapter", "Echoes"), "Echoes");
        long down = SystemClock.uptimeMillis();
        echoes.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        echoes.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.idle();
        DialogFragment options = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("albumExtra");
        assertTrue("the album's options", options != null && options.getDialog().isShowing());
        assertFalse("no album page", shown(AlbumDetailFragment.class));
        options.dismiss();
        AppHarness.idle();
        Ui.click(Ui.row(Ui.list(tab, "ArchivedAlbumsRecyclerViewGridAdapter", "Echoes"), "Echoes"));
        AppHarness.waitUntil("the album page", () -> shown(AlbumDetailFragment.class)
                && Ui.list(main, "AlbumTracksRecyclerViewAdapter", "Glass City") != null);
    }

    @Test
    public void archivedTrackShowsInTheTracksTab() {
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        Ui.click(Ui.albumTrack(main, "Glass City").findViewById(R.id.plus_text_view));
        Ui.choose(R.id.track_extra_dialog_play);
        awaitArchived("track", "tr-0502");

        View tab = openTab("آهنگ ها", ArchivedTracksFragment.class);
        AppHarness.waitUntil("Glass City in the tab", () -> AppHarness.text(tab).contains("Glass City"));
    }

    @Test
    public void followedArtistShowsInTheArtistsTab() {
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Piano Sketches");
        Ui.click(main.findViewById(R.id.albumArtistsTextView));
        // The album's artist comes first; the server's, with the user's follow, shows the top tracks.
        AppHarness.waitUntil("the artist page", () -> main.findViewById(R.id.artistFollowContainer) != null
                && main.findViewById(R.id.artistFollowContainer).isShown()
                && main.findViewById(R.id.artistTopTracksContainer).isShown());
        Ui.click(main.findViewById(R.id.artistFollowContainer));
        awaitArchived("artist", "ar-07");

        View tab = openTab("هنرمندان", ArchivedArtistsFragment.class);
        AppHarness.waitUntil("Mina Kaveh in the tab", () -> AppHarness.text(tab).contains("Mina Kaveh"));
    }

    @Test
    public void followedPlaylistShowsInThePlaylistsTab() {
        main = AppHarness.signInToMain();
        Ui.click(main.findViewById(R.id.sliding_fragment_playlists_container));
        AppHarness.waitUntil("Workout Mix", () -> Ui.list(main, "PlaylistsRecyclerViewGridAdapter", "Workout Mix") != null);
        Ui.click(Ui.row(Ui.list(main, "PlaylistsRecyclerViewGridAdapter", "Workout Mix"), "Workout Mix"));
        AppHarness.waitUntil("the playlist page", () -> main.findViewById(R.id.playlistFollowContainer) != null
                && main.findViewById(R.id.playlistFollowContainer).isShown() && Ui.playlistLoaded(main));
        Ui.click(main.findViewById(R.id.playlistFollowContainer));
        awaitArchived("playlist", "pl-02");

        View tab = openTab("لیست ها", ArchivedPlaylistsFragment.class);
        AppHarness.waitUntil("Workout Mix in the tab", () -> AppHarness.text(tab).contains("Workout Mix"));
        Ui.row(Ui.list(tab, "ArchivedPlaylistsRecyclerViewGridAdapter", "Workout Mix"), "Workout Mix").performLongClick();
        AppHarness.idle();
        assertEquals("a followed playlist offers unfollow", View.VISIBLE, Ui.dialog().findViewById(R.id.unfollowPlaylistContainer).getVisibility());
        assertEquals(View.GONE, Ui.dialog().findViewById(R.id.followPlaylistContainer).getVisibility());
    }

    @Test
    public void archivedVideoShowsInTheVideosTab() {
        main = AppHarness.signInToMain();
        Ui.openAlbum(main, "Echoes");
        Ui.click(Ui.row(Ui.list(main, "VideosRecyclerViewHorizontalAdapter", "Aurora"), "Aurora"));
        AppHarness.waitUntil("the video page", () -> main.findViewById(R.id.videoExtraTextView) != null
                && main.findViewById(R.id.videoExtraTextView).isShown());
        Ui.click(main.findViewById(R.id.videoExtraTextView));
        Ui.choose(R.id.archiveItem);
        awaitArchived("video", "vi-02");

        View tab = openTab("ویدیو ها", ArchivedVideosFragment.class);
        AppHarness.waitUntil("Aurora in the tab", () -> AppHarness.text(tab).contains("Aurora"));
        Ui.click(Ui.row(Ui.list(tab, "DownloadedVideosRecyclerViewAdapter", "Aurora"), "Aurora"));
        AppHarness.waitUntil("the video page", () -> shown(VideoDetailFragment.class));
    }

    @Test
    public void theArchiveTurnsToAnotherTabAfterTheScreenIsRecreated() {
        main = AppHarness.signInToMain();
        Ui.openArchive(main);
        main = AppHarness.recreate(main);
        assertTrue(Ui.page(main, DownloadedTracksFragment.class).isResumed());
        Ui.selectTab(main, "ویدیو ها");
        assertEquals(1, Ui.archivePage(main));
        assertTrue(Ui.page(main, ArchivedVideosFragment.class).isResumed());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Waits until the server has the item in the user's archive (or follows). */
    private static void awaitArchived(String type, String id) {
        Store store = AppHarness.server().store();
        AppHarness.waitUntil(type + " " + id + " archived on the server", () -> {
            synchronized (store) {
                return type.equals("artist") || type.equals("playlist")
                        ? store.follows("us-01", type, id) : store.archived("us-01", type, id);
            }
        });
    }

    /** Side menu, my archive, the tab with the title; returns the tab's page. */
    private View openTab(String title, Class<? extends Fragment> page) {
        Ui.openArchive(main);
        Ui.selectTab(main, title);
        return Ui.page(main, page).requireView();
    }

    private boolean shown(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return true;
            }
        }
        return false;
    }
}
