package com.pelvirio.Solreto.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.TrackExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.player.SystemMediaSessions;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * Music on the device from the launcher: the side menu's local music screen asks for storage,
 * lists the media store's music by artist, album and track, plays a track and opens its options;
 * the library scan at start hands the storage's audio files to the system scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemMediaSessions.SessionManagerShadow.class, SystemMediaSessions.ControllerShadow.class})
public class LocalMusicTest {

    // Tab titles matched against the app's labels.
    private static final String ARTISTS = "هنرمندان";
    private static final String ALBUMS = "آلبوم‌ها";
    private static final String TRACKS = "آهنگ‌ها";

    private MediaStoreDevice store;
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        AppHarness.startServer();
        store = MediaStoreDevice.install();
        // Records the data source of each prepared player; every track reports 60000 ms and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Two artists, three albums, four songs and a ringtone (not music). */
    private static void fillMediaStore() {
        // Title, artist, artist id, album, album id, duration in ms and whether it is music, as
        // the assertions below bear out: 215999 ms shows as 03:35 (seconds truncated), 240500 as
        // 04:00.
        MediaStoreDevice.addAudio("Sahel", "Darya", 11, "Moj", 21, 215999, true);
        MediaStoreDevice.addAudio("Bad", "Darya", 11, "Moj", 21, 180000, true);
        MediaStoreDevice.addAudio("Mah", "Darya", 11, "Shab", 22, 61000, true);
        MediaStoreDevice.addAudio("Barf", "Kooh", 12, "Sang", 23, 240500, true);
        MediaStoreDevice.addAudio("Zang", "Phone", 13, "Ringtones", 24, 3000, false);
    }

    @Test
    public void localMusicAsksForStorageThenListsTheDevicesTracks() {
        fillMediaStore();
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        // The main screen asks for storage at start; this test refuses it before opening local
        // music.
        AppHarness.waitUntil("the storage request", AppHarness::permissionAsked);
        denyRequestedPermissions(main);
        MyLocalMusicFragment screen = openLocalMusic(main);

        View noPermission = screen.getView().findViewById(R.id.noPermissionContainerLayout);
        assertEquals(View.VISIBLE, noPermission.getVisibility());
        TabLayout tabs = screen.getView().findViewById(R.id.tabLayout);
        assertEquals(Arrays.asList(ARTISTS, ALBUMS, TRACKS), tabTitles(tabs));
        // Of the three tabs, the tracks tab at index 2 is selected first.
        assertEquals("the tracks tab comes first", 2, ((ViewPager) screen.getView().findViewById(R.id.localPager)).getCurrentItem());
        assertEquals(0, rows(list(main, R.id.localTracks)).size());

        // The screen's own button asks again; allowing it loads the tracks and hides the
        // no-permission message.
        screen.getView().findViewById(R.id.getStoragePermissionButton).performClick();
        AppHarness.idle();
        AppHarness.allowRequestedPermissions(main);
        AppHarness.waitUntil("the device's tracks", () -> rows(list(main, R.id.localTracks)).size() == 4);
        assertEquals(View.GONE, noPermission.getVisibility());

        // newest album first (the store's album order); the ringtone is no music
        List<String> rows = rows(list(main, R.id.localTracks));
        assertEquals("Barf\nKooh  - Sang\n04:00\n+\n", rows.get(0));
        assertEquals("Mah\nDarya  - Shab\n01:01\n+\n", rows.get(1));
        // The two songs of one album are compared as a set, so their order within the album
        // doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList("Sahel\nDarya  - Moj\n03:35\n+\n", "Bad\nDarya  - Moj\n03:00\n+\n")),
                new HashSet<>(rows.subList(2, 4)));
    }

    @Test
    public void artistsTabListsEachArtistWithAllItsSongsAndOpensTheArtist() {
        fillMediaStore();
        MainActivity main = signInAllowingStorage();
        openLocalMusic(main);
        selectTab(main, ARTISTS);
        AppHarness.waitUntil("the device's artists", () -> rows(list(main, R.id.localArtists)).size() == 2);

        List<String> rows = rows(list(main, R.id.localArtists));
        // Kooh first; the count counts songs, so Darya's three span both its albums.
        assertEquals("Kooh\n1آهنگ \n", rows.get(0));
        assertEquals("an artist's songs of both albums", "Darya\n3آهنگ \n", rows.get(1));

        // Row 1 is Darya, whose artist id 11 passes to the artist page.
        rowView(list(main, R.id.localArtists), 1).performClick();
        AppHarness.idle();
        ArtistDetailFragment detail = (ArtistDetailFragment) content(main);
        assertEquals("11", detail.getArtist().get_id());
        assertEquals("Darya", detail.getArtist().getDisplayName());
    }

    @Test
    public void albumsTabListsEachAlbumOnceAndOpensTheAlbum() {
        fillMediaStore();
        // another artist's album of the same title is another album
        MediaStoreDevice.addAudio("Dasht", "Kooh", 12, "Moj", 25, 100000, true);
        MainActivity main = signInAllowingStorage();
        openLocalMusic(main);
        selectTab(main, ALBUMS);
        AppHarness.waitUntil("the device's albums", () -> rows(list(main, R.id.localAlbums)).size() == 4);

        // Four rows though two albums share the title Moj: albums are told apart by artist.
        assertEquals(Arrays.asList("Moj\nKooh\n", "Sang\nKooh\n", "Shab\nDarya\n", "Moj\nDarya\n"),
                rows(list(main, R.id.localAlbums)));

        // Row 3 is Darya's Moj, album id 21, with its two songs.
        rowView(list(main, R.id.localAlbums), 3).performClick();
        AppHarness.idle();
        AlbumDetailFragment detail = (AlbumDetailFragment) content(main);
        assertEquals("21", detail.getAlbum().get_id());
        assertEquals(2, detail.getAlbum().get_tracks().size());
        AppHarness.waitUntil("the album's title", () -> AppHarness.text(detail.getView()).contains("Moj"));
    }

    @Test
    public void tappedTrackPlaysTheListAndItsMenuOpensTheTrackOptions() {
        fillMediaStore();
        MainActivity main = signInAllowingStorage();
        // The media controller must exist before the tap, or there is nothing to play through.
        AppHarness.waitUntil("the player service", () -> MediaControllerCompat.getMediaController(main) != null);
        openLocalMusic(main);
        AppHarness.waitUntil("the device's tracks", () -> rows(list(main, R.id.localTracks)).size() == 4);

        // Row 1 is Mah; the whole list is queued, still starting with Barf, not just the tapped
        // track.
        rowView(list(main, R.id.localTracks), 1).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        AppHarness.waitUntil("the track playing", () -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Mah", ((TextView) main.findViewById(R.id.mini_track_title_text_view)).getText().toString());
        File mah = new File(Environment.getExternalStorageDirectory(), "Music/Darya/Shab/Mah.mp3");
        // The last prepared source is the file under external storage at
        // Music/artist/album/title.mp3.
        assertEquals(DataSource.toDataSource(mah.getAbsolutePath()), played.get(played.size() - 1));
        List<String> queue = new ArrayList<>();
        for (NVKTrack track : main.presenter.getQueue()) {
            queue.add(track.getTitle());
        }
        assertEquals(4, queue.size());
        assertEquals("Barf", queue.get(0));

        rowView(list(main, R.id.localTracks), 0).findViewById(R.id.plusTextView).performClick();
        AppHarness.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("trackPlus") instanceof TrackExtraDialogFragment);
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Barf", ((TextView) options.findViewById(R.id.track_extra_dialog_track_name)).getText().toString());
        assertEquals("Sang", ((TextView) options.findViewById(R.id.track_extra_dialog_album)).getText().toString());
        // A device track has no download option but can open its album.
        assertEquals(View.GONE, options.findViewById(R.id.track_extra_dialog_download).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.track_extra_dialog_view_album).getVisibility());

        options.findViewById(R.id.track_extra_dialog_view_album).performClick();
        AppHarness.idle();
        // Sang's album id, 23, from the media store.
        assertEquals("23", ((AlbumDetailFragment) content(main)).getAlbum().get_id());
    }

    @Test
    public void deviceWithoutMusicShowsTheEmptyMessages() {
        // Only the ringtone, which isn't music, so every tab is empty.
        MediaStoreDevice.addAudio("Zang", "Phone", 13, "Ringtones", 24, 3000, false);
        MainActivity main = signInAllowingStorage();
        MyLocalMusicFragment screen = openLocalMusic(main);
        AppHarness.waitUntil("the tracks' empty message",
                () -> main.findViewById(R.id.localTracksEmptyLayoutContainer).isShown());
        assertEquals(0, rows(list(main, R.id.localTracks)).size());
        assertTrue(AppHarness.text(screen.getView()).contains(main.getString(R.string.local_tracks_empty)));

        selectTab(main, ALBUMS);
        AppHarness.waitUntil("the albums' empty message", () -> main.findViewById(R.id.localAlbumsEmptyLayoutContainer).isShown());
        assertTrue(AppHarness.text(screen.getView()).contains(main.getString(R.string.no_albums)));
        selectTab(main, ARTISTS);
        AppHarness.waitUntil("the artists' empty message", () -> main.findViewById(R.id.localArtistsEmptyLayoutContainer).isShown());
        assertTrue(AppHarness.text(screen.getView()).contains(main.getString(R.string.no_artists)));
    }

    @Test
    public void unreadableMediaStoreShowsTheErrorMessage() {
        fillMediaStore();
        // Made unreadable before sign-in, so every read of the store fails.
        store.makeUnreadable();
        MainActivity main = signInAllowingStorage();
        openLocalMusic(main);
        AppHarness.waitUntil("the error message", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("خطایی رخ داد"));
        assertEquals(0, rows(list(main, R.id.localTracks)).size());
        // The tracks list stays shown with no rows, alongside the error toast.
        assertTrue(main.findViewById(R.id.localTracks).isShown());
    }

    @Test
    public void libraryScanAtStartHandsTheStoragesAudioFilesToTheMediaScanner() {
        // Only .mp3 and .m4a files count; the image, the file in a dot folder and the file without
        // an extension are skipped.
        File song = MediaStoreDevice.storageFile("Music/Darya/Moj/Sahel.mp3");
        File voice = MediaStoreDevice.storageFile("Recordings/talk.m4a");
        MediaStoreDevice.storageFile("Music/Darya/Moj/cover.jpg");
        MediaStoreDevice.storageFile("Music/.thumbnails/old.mp3");
        MediaStoreDevice.storageFile("Music/notes");

        MainActivity main = (MainActivity) AppHarness.signInToMain();
        // Waits for at least two paths, then idles so any extra path would make the set comparison
        // fail.
        AppHarness.waitUntil("the scan", () -> ShadowMediaScannerConnection.getSavedPaths().size() >= 2);
        AppHarness.idle();
        assertEquals(new HashSet<>(Arrays.asList(song.getAbsolutePath(), voice.getAbsolutePath())),
                ShadowMediaScannerConnection.getSavedPaths());
        assertNotNull(main);
    }

    // ---- what the user does ---------------------------------------------------------------------

    /** Signs in and allows the storage permission the main screen asks for at start. */
    private static MainActivity signInAllowingStorage() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        AppHarness.waitUntil("the storage request", AppHarness::permissionAsked);
        AppHarness.allowRequestedPermissions(main);
        return main;
    }

    /** Answers the system's permission dialog as a user refusing it. */
    private static void denyRequestedPermissions(MainActivity main) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // One denied result per requested permission, delivered the way the system's permission
        // screen returns them.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        AppHarness.idle();
    }

    /** Side menu (toolbar's menu button), then local music. */
    private static MyLocalMusicFragment openLocalMusic(MainActivity main) {
        shadowOf(main).clickMenuItem(0);
        View entry = main.findViewById(R.id.sliding_fragment_mylocalmusic);
        AppHarness.waitUntil("the side menu", entry::isShown);
        entry.performClick();
        AppHarness.waitUntil("local music", () -> content(main) instanceof MyLocalMusicFragment && content(main).isResumed());
        return (MyLocalMusicFragment) content(main);
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static void selectTab(MainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                ((View) tabs.getTabAt(i).view).performClick();
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static RecyclerView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /** The shown text of each row, laid out. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Uses the adapter's item count, so rows not yet laid out count too; a null list or
        // adapter gives no rows.
        int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            rows.add(AppHarness.text(rowView(list, i)));
        }
        return rows;
    }

    private static View rowView(RecyclerView list, int position) {
        // Scrolls, then measures and lays out to the parent's size so the holder at the position
        // is bound; without a layout pass the lookup can miss it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(((ViewGroup) list.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(((ViewGroup) list.getParent()).getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }
}
