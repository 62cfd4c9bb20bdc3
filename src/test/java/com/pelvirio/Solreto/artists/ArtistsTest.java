package com.pelvirio.Solreto.artists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistAllAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistAllVideosFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistFollowersFragment;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.player.SystemMediaSessions;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * The artist screens from the home feed and the album screen: details, follow, top tracks, all
 * albums and videos, followers and the artist chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtistsTest {

    private static final String POPULAR_ARTISTS = "هنرمندان محبوب";
    private static final String LATEST_ALBUMS = "تازه‌ترین آلبوم‌ها";

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static Store store() {
        return AppHarness.server().store();
    }

    private static Store.Artist artistNamed(String name) {
        synchronized (store()) {
            for (Store.Artist a : store().artists) {
                if (a.name.equals(name)) {
                    return a;
                }
            }
        }
        throw new AssertionError("no artist " + name);
    }

    private static int followers(Store.Artist artist) {
        synchronized (store()) {
            return store().followers("artist", artist.id).size();
        }
    }

    /** The artist's tracks by plays, as the server ranks top tracks. */
    private static List<String> topTrackTitles(Store.Artist artist) {
        List<Store.Track> tracks = new ArrayList<>();
        synchronized (store()) {
            for (Store.Track t : store().tracks) {
                if (t.artists.contains(artist.id)) {
                    tracks.add(t);
                }
            }
        }
        tracks.sort((x, y) -> y.plays - x.plays);
        List<String> titles = new ArrayList<>();
        for (Store.Track t : tracks) {
            titles.add(t.title);
        }
        return titles;
    }

    private static List<String> albumTitles(Store.Artist artist, boolean singles) {
        List<String> titles = new ArrayList<>();
        synchronized (store()) {
            for (Store.Album a : store().albums) {
                if (a.artists.contains(artist.id) && a.single == singles) {
                    titles.add(a.title);
                }
            }
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the list item: the item itself, or its first part that takes taps. */
    private static void tap(View item) {
        if (item.hasOnClickListeners()) {
            item.performClick();
        } else if (item instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) item;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.hasOnClickListeners()) {
                    child.performClick();
                    return;
                }
            }
            throw new AssertionError("nothing to tap in " + AppHarness.text(item));
        }
        AppHarness.idle();
    }

    /**
     * Waits for the artist screen in front to show the server's details: its top tracks, which
     * are listed after their section shows.
     */
    private static ArtistDetailFragment awaitArtist(Activity main) {
        ArtistDetailFragment screen = Screens.await(main, ArtistDetailFragment.class);
        AppHarness.waitUntil("artist details", () -> screen.getView() != null
                && screen.getView().findViewById(R.id.artistTopTracksContainer).getVisibility() == View.VISIBLE
                && ((RecyclerView) screen.getView().findViewById(R.id.artistTopTracksRecyclerView)).getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Opens the first artist of the home feed's popular artists row. */
    private static ArtistDetailFragment openArtistFromHome(Activity main) {
        Screens.homeRowItem(main, POPULAR_ARTISTS, 0).performClick();
        return awaitArtist(main);
    }

    @Test
    public void artistOpensFromHomeFeedWithServersData() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        String shown = AppHarness.text(view);

        assertTrue(text(view, R.id.artistFollowersTextView), text(view, R.id.artistFollowersTextView).startsWith(followers(artist) + " "));
        // the page shows the first five top tracks
        List<String> top = topTrackTitles(artist);
        List<String> rows = Screens.itemTexts(view.findViewById(R.id.artistTopTracksRecyclerView));
        assertEquals(Math.min(5, top.size()), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(rows.get(i), rows.get(i).contains(top.get(i)));
        }
        for (String album : albumTitles(artist, false)) {
            assertTrue(album, AppHarness.text(view.findViewById(R.id.artistAlbumsContainer)).contains(album));
        }
        for (String single : albumTitles(artist, true)) {
            assertTrue(single, AppHarness.text(view.findViewById(R.id.artistSinglesContainer)).contains(single));
        }
        assertTrue(shown, shown.contains(text(view, R.id.artistNameTextView)));

        // share offers the artist's name and link
        view.findViewById(R.id.artistShare).performClick();
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith(artist.name + "\n"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/artist/" + artist.id));
    }

    @Test
    public void aFailedFollowKeepsTheShownStateAndAFailedLoadOffersRetry() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        String count = text(view, R.id.artistFollowersTextView);

        // the server no longer knows the artist: the unfollow is refused and nothing changes
        synchronized (store()) {
            store().artists.remove(artist);
        }
        view.findViewById(R.id.artistFollowContainer).performClick();
        AppHarness.waitUntil("unfollow answered", () -> view.findViewById(R.id.artistFollowProgressLayout).getVisibility() != View.VISIBLE);
        assertEquals(main.getString(R.string.detail_unfollow), text(view, R.id.artistFollowTextView));
        assertEquals(count, text(view, R.id.artistFollowersTextView));
        synchronized (store()) {
            assertTrue(store().follows("us-01", "artist", artist.id));
        }

        // opened again, the artist can't be loaded: the error offers a retry, which loads it
        main.onBackPressed();
        Screens.homeRowItem(main, POPULAR_ARTISTS, 0).performClick();
        View again = Screens.await(main, ArtistDetailFragment.class).getView();
        AppHarness.waitUntil("loading error", () -> again.findViewById(R.id.partialLoadingErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.partialRetryButton).getVisibility());
        synchronized (store()) {
            store().artists.add(artist);
        }
        again.findViewById(R.id.partialRetryButton).performClick();
        AppHarness.waitUntil("artist details", () -> again.findViewById(R.id.artistTopTracksContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.partialLoadingErrorLayout).getVisibility());
    }

    @Test
    public void followingChangesTheServersCountAndSurvivesReload() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        int before = followers(artist);
        synchronized (store()) {
            assertTrue(store().follows("us-01", "artist", artist.id));
        }
        assertEquals(main.getString(R.string.detail_unfollow), text(view, R.id.artistFollowTextView));

        // unfollow
        view.findViewById(R.id.artistFollowContainer).performClick();
        AppHarness.waitUntil("unfollow answered", () -> text(view, R.id.artistFollowTextView).equals(main.getString(R.string.detail_follow)));
        synchronized (store()) {
            assertFalse(store().follows("us-01", "artist", artist.id));
        }
        assertEquals(before - 1, followers(artist));
        assertTrue(text(view, R.id.artistFollowersTextView).startsWith((before - 1) + " "));

        // the screen opened again loads the artist from the server
        main.onBackPressed();
        View again = openArtistFromHome(main).getView();
        AppHarness.waitUntil("reloaded count", () -> text(again, R.id.artistFollowersTextView).startsWith((before - 1) + " "));
        assertEquals(main.getString(R.string.detail_follow), text(again, R.id.artistFollowTextView));

        // follow again
        again.findViewById(R.id.artistFollowContainer).performClick();
        AppHarness.waitUntil("follow answered", () -> text(again, R.id.artistFollowTextView).equals(main.getString(R.string.detail_unfollow)));
        assertEquals(before, followers(artist));
        assertTrue(text(again, R.id.artistFollowersTextView).startsWith(before + " "));
    }

    @Test
    @Config(shadows = {SystemMediaSessions.SessionManagerShadow.class, SystemMediaSessions.ControllerShadow.class})
    public void topTracksListTheServersTracksAndPlayOne() {
        Screens.installAudioDevice();
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        view.findViewById(R.id.showAllTopTracksTextView).performClick();
        TopTracksFragment list = Screens.await(main, TopTracksFragment.class);
        RecyclerView tracks = list.getView().findViewById(R.id.allTopTracksRecyclerView);
        AppHarness.waitUntil("top tracks", () -> tracks.getAdapter().getItemCount() > 0);
        List<String> top = topTrackTitles(artist);
        List<String> rows = Screens.itemTexts(tracks);
        assertEquals(top.size(), rows.size());
        for (int i = 0; i < top.size(); i++) {
            assertTrue(rows.get(i), rows.get(i).contains(top.get(i)));
        }
        tap(Screens.itemAt(tracks, 1));
        AppHarness.waitUntil("playing " + top.get(1), () -> top.get(1).equals(Screens.playingTitle(main)));

        // back on the artist screen, its details are shown again
        main.onBackPressed();
        View back = awaitArtist(main).getView();
        assertEquals(artist.name, text(back, R.id.artistNameTextView));
    }

    @Test
    public void allAlbumsAndSinglesListAndOpenTheirAlbums() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        view.findViewById(R.id.showAllSinglesTextView).performClick();
        ArtistAllAlbumsFragment all = Screens.await(main, ArtistAllAlbumsFragment.class);
        RecyclerView grid = all.getView().findViewById(R.id.all_recycler_view);
        List<String> singles = albumTitles(artist, true);
        List<String> items = Screens.itemTexts(grid);
        assertEquals(singles.size(), items.size());
        for (String single : singles) {
            assertTrue(single + " in " + items, String.join("\n", items).contains(single));
        }
        String first = items.get(0).split("\n")[0];
        tap(Screens.itemAt(grid, 0));
        AlbumDetailFragment album = Screens.await(main, AlbumDetailFragment.class);
        Screens.awaitText(album.getView(), first);
    }

    @Test
    public void allVideosListAndOpenAVideo() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        view.findViewById(R.id.showAllVideosTextView).performClick();
        ArtistAllVideosFragment all = Screens.await(main, ArtistAllVideosFragment.class);
        RecyclerView grid = all.getView().findViewById(R.id.all_recycler_view);
        List<String> videos = new ArrayList<>();
        synchronized (store()) {
            for (Store.Video v : store().videos) {
                if (v.artists.contains(artist.id)) {
                    videos.add(v.title);
                }
            }
        }
        List<String> items = Screens.itemTexts(grid);
        assertEquals(videos.size(), items.size());
        for (int i = 0; i < videos.size(); i++) {
            assertTrue(items.get(i), items.get(i).contains(videos.get(i)));
        }
        tap(Screens.itemAt(grid, 0));
        VideoDetailFragment video = Screens.await(main, VideoDetailFragment.class);
        Screens.awaitText(video.getView(), videos.get(0));
    }

    @Test
    public void followersListPagesThroughTheServersFollowers() {
        Activity main = AppHarness.signInToMain();
        View view = openArtistFromHome(main).getView();
        Store.Artist artist = artistNamed(text(view, R.id.artistNameTextView));
        synchronized (store()) {
            for (int i = 1; i <= 11; i++) {
                Store.User u = new Store.User();
                u.id = "us-f" + i;
                u.displayName = "Follower " + i;
                store().users.add(u);
                Store.Follow f = new Store.Follow();
                f.user = u.id;
                f.type = "artist";
                f.id = artist.id;
                store().follows.add(f);
            }
        }
        view.findViewById(R.id.artistFollowersTextView).performClick();
        ArtistFollowersFragment list = Screens.await(main, ArtistFollowersFragment.class);
        RecyclerView users = list.getView().findViewById(R.id.fragment_users_recyclerview);
        AppHarness.waitUntil("first page", () -> users.getAdapter() != null && users.getAdapter().getItemCount() >= 10);
        assertEquals(10, users.getAdapter().getItemCount());

        // scrolling to the end loads the next page
        users.scrollToPosition(users.getAdapter().getItemCount() - 1);
        users.scrollBy(0, 10);
        List<String> names = new ArrayList<>();
        synchronized (store()) {
            for (String id : store().followers("artist", artist.id)) {
                names.add(store().user(id).displayName);
            }
        }
        AppHarness.waitUntil("second page", () -> Screens.itemTexts(users).size() == names.size());
        List<String> rows = Screens.itemTexts(users);
        for (int i = 0; i < names.size(); i++) {
            assertTrue(rows.get(i), rows.get(i).startsWith(names.get(i) + "\n"));
        }

        // restored after the app's process ended, the list has no artist and goes back
        FragmentActivity restored = (FragmentActivity) AppHarness.restore(main);
        assertTrue(restored.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof ArtistDetailFragment);
    }

    @Test
    public void artistOpensFromAnAlbumDirectlyOrThroughTheChooser() {
        Activity main = AppHarness.signInToMain();
        // Echoes has two artists: the chooser lists both
        View echoes = null;
        for (int i = 0; echoes == null && i < 10; i++) {
            View item = Screens.homeRowItem(main, LATEST_ALBUMS, i);
            if (AppHarness.text(item).contains("Echoes")) {
                echoes = item;
            }
        }
        echoes.performClick();
        AlbumDetailFragment album = Screens.await(main, AlbumDetailFragment.class);
        Screens.awaitText(album.getView(), "Echoes");
        album.getView().findViewById(R.id.albumArtistsTextView).performClick();
        AppHarness.idle();
        DialogFragment chooser = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("artistPlus");
        RecyclerView choices = chooser.getDialog().findViewById(R.id.artistsDialogRecyclerView);
        List<String> names = Screens.itemTexts(choices);
        assertEquals(2, names.size());
        assertTrue(names.get(0), names.get(0).startsWith("Northwind\n" + followers(artistNamed("Northwind")) + " "));
        assertTrue(names.get(1), names.get(1).startsWith("Mina Kaveh\n" + followers(artistNamed("Mina Kaveh")) + " "));
        View mina = Screens.itemAt(choices, 1);
        mina.findViewById(R.id.artistItemContainer).performClick();
        View artist = awaitArtist(main).getView();
        assertEquals("Mina Kaveh", text(artist, R.id.artistNameTextView));
    }
}
