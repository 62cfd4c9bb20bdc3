package com.pelvirio.Solreto.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistEditFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistFollowersFragment;
import com.pelvirio.Solreto.player.SystemMediaSessions;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/** The playlist jobs, each from the launcher through the app's own screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    static final String USER = "us-01";

    private MainActivity main;
    private Store store;

    @Before
    public void setUp() {
        store = AppHarness.startServer().store();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void tabsShowTheServersPlaylistsAndFilterByGenre() {
        main = signIn();
        PlaylistsListFragment lists = openLists(main);
        assertEquals(Arrays.asList("محبوبترین ها", "جدیدترین ها", "پیشنهاد ها"), tabTitles(lists));
        assertEquals(2, ((ViewPager) lists.getView().findViewById(R.id.playlistsListViewPager)).getCurrentItem());
        assertEquals(Arrays.asList("بهترین‌های پاپ", "Workout Mix"), titles(lists.playListPagerFragment2));

        menu(main, 3);
        AppHarness.waitUntil("the genre choice", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ListView genres = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View rock = genres.getAdapter().getView(3, null, genres);
        assertEquals("راک\n", AppHarness.text(rock));
        genres.performItemClick(rock, 3, 3);
        AppHarness.waitUntil("the rock playlists", () -> titles(lists.playListPagerFragment1).equals(Arrays.asList("Workout Mix", "Road Trip")));
        AppHarness.waitUntil("the rock featured playlists", () -> titles(lists.playListPagerFragment2).equals(Arrays.asList("Workout Mix")));
        assertEquals("راک", main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void tabLoadsTheNextPageWhenScrolledToItsEnd() {
        List<String> expected = new ArrayList<>(Arrays.asList("بهترین‌های پاپ", "Workout Mix", "Road Trip", "آرامش"));
        addOlderPlaylists(store);
        for (int i = 8; i >= 1; i--) expected.add("Older " + i);
        main = signIn();
        PlaylistsListFragment lists = openLists(main);
        tabs(lists).getTabAt(1).select();
        RecyclerView grid = lists.playListPagerFragment1.getView().findViewById(R.id.playlistsRecyclerView);
        assertEquals(expected.subList(0, 10), titles(lists.playListPagerFragment1));

        grid.scrollBy(0, 10000);
        AppHarness.waitUntil("the second page", () -> titles(lists.playListPagerFragment1).size() == 12);
        assertEquals(expected, titles(lists.playListPagerFragment1));
    }

    @Test
    @Config(shadows = {SystemMediaSessions.SessionManagerShadow.class, SystemMediaSessions.ControllerShadow.class})
    public void playlistFromTheHomeFeedOpensAndPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        main = signIn();
        AppHarness.waitUntil("the player service", () -> MediaControllerCompat.getMediaController(main) != null);
        RecyclerView home = firstRecycler(main.findViewById(R.id.main_fragment));
        View item = scrollTo(home, "Workout Mix");
        item.performClick();
        PlaylistDetailFragment detail = awaitDetail(main);
        assertEquals(Arrays.asList("Aurora", "Starlight", "Echoes", "Glass City"), trackTitles(detail));

        trackRow(detail, "Starlight").performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        AppHarness.waitUntil("Starlight playing", () -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Starlight", String.valueOf(controller.getMetadata().getDescription().getTitle()));
        assertEquals("Starlight", ((TextView) main.findViewById(R.id.mini_track_title_text_view)).getText().toString());
        assertEquals(1, controller.getPlaybackState().getActiveQueueItemId());
    }

    @Test
    public void optionsSheetAddsTheWholePlaylistToOwnPlaylist() {
        main = signIn();
        PlaylistsListFragment lists = openLists(main);
        tabs(lists).getTabAt(1).select();
        assertTrue(find(lists.playListPagerFragment1.getView(), "Road Trip").performLongClick());
        Dialog options = dialog(main, "playlistExtra");
        assertTrue(AppHarness.text(options.getWindow().getDecorView()).startsWith("Road Trip\nReza Karimi\n3"));
        options.findViewById(R.id.addPlaylistToPlaylistContainer).performClick();
        pickPlaylist(main, "آرامش");
        AppHarness.waitUntil("the tracks on the server", () -> playlistTracks("pl-03").size() == 7);
        assertEquals(Arrays.asList("tr-0801", "tr-0802", "tr-0803", "tr-0401", "tr-0202", "tr-0701", "tr-1101"), playlistTracks("pl-03"));
    }

    @Test
    public void ratingIsSentAndShown() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");
        detail.getView().findViewById(R.id.userRatesContainer).performClick();
        Dialog rate = dialog(main, "playlistRate");
        ((RatingBar) rate.findViewById(R.id.videoRateBar)).setRating(4);
        rate.findViewById(R.id.saveRatingButton).performClick();
        AppHarness.waitUntil("the rate dialog closing", () -> !rate.isShowing());
        assertEquals(4, store.userRate("playlist", "pl-02", USER));
        assertEquals("[0, 0, 0, 1, 0]", Arrays.toString(store.rateReport("playlist", "pl-02")));
        assertEquals("4.0", text(detail, R.id.averageRateTextView));
        assertEquals("1 رای", text(detail, R.id.ratesCountLabel));

        // the rating recreated with the screen, which has no playlist for it, closes
        detail.getView().findViewById(R.id.userRatesContainer).performClick();
        dialog(main, "playlistRate");
        main = (MainActivity) AppHarness.recreate(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("playlistRate") == null);
    }

    @Test
    public void followersListShowsTheServersFollowersAfterFollowing() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");
        assertEquals("1 دنبال کننده", text(detail, R.id.playlistFollowersTextView));
        detail.getView().findViewById(R.id.playlistFollowContainer).performClick();
        AppHarness.waitUntil("the follow", () -> "2 دنبال کننده".equals(text(detail, R.id.playlistFollowersTextView)));
        assertTrue(store.follows(USER, "playlist", "pl-02"));
        assertEquals(2, store.followers("playlist", "pl-02").size());

        detail.getView().findViewById(R.id.playlistFollowersTextView).performClick();
        PlaylistFollowersFragment followers = await(main, PlaylistFollowersFragment.class);
        AppHarness.waitUntil("the followers", () -> AppHarness.text(followers.getView()).contains("نگار احمدی"));
        assertTrue(AppHarness.text(followers.getView()).contains("مریم صالحی"));

        // restored after the app's process ended, the list has no playlist and goes back
        MainActivity restored = (MainActivity) AppHarness.restore(main);
        assertTrue(restored.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof PlaylistDetailFragment);
    }

    @Test
    public void trackOptionsAddTheTrackToOwnPlaylist() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");
        addTrackTo(main, detail, "Echoes", "آرامش");
        AppHarness.waitUntil("the track on the server", () -> playlistTracks("pl-03").size() == 5);
        assertEquals("tr-0501", playlistTracks("pl-03").get(4));
        AppHarness.waitUntil("the dialog closing", () -> main.getSupportFragmentManager().findFragmentByTag("playlists") == null);
    }

    @Test
    public void newPlaylistFromTrackOptionsIsFilledReorderedAndTrimmed() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");
        addTrackTo(main, detail, "Aurora", "+ لیست جدید");
        PlaylistEditFragment editor = await(main, PlaylistEditFragment.class);
        AppHarness.waitUntil("the seeded track", () -> trackTitles(editor).equals(Arrays.asList("Aurora")));
        ((EditText) editor.getView().findViewById(R.id.playlistTitleEditText)).setText("Evening");
        menu(main, 5);
        AppHarness.waitUntil("the new playlist on the server", () -> serverPlaylist("Evening") != null);
        Store.Playlist created = serverPlaylist("Evening");
        assertEquals(USER, created.owner);
        assertEquals(Arrays.asList("tr-0201"), created.tracks);

        PlaylistDetailFragment back = awaitDetail(main);
        addTrackTo(main, back, "Starlight", "Evening");
        AppHarness.waitUntil("Starlight added", () -> created.tracks.size() == 2);
        addTrackTo(main, back, "Echoes", "Evening");
        AppHarness.waitUntil("Echoes added", () -> created.tracks.size() == 3);

        main.findViewById(R.id.sliding_fragment_user_profile_container).performClick();
        AppHarness.waitUntil("Evening in the profile", () -> find(main.findViewById(R.id.main_fragment), "Evening") != null);
        find(main.findViewById(R.id.main_fragment), "Evening").performClick();
        PlaylistDetailFragment own = awaitDetail(main);
        AppHarness.waitUntil("the owner's tracks", () -> trackTitles(own).size() == 3);
        menu(main, 1);
        PlaylistEditFragment edit = await(main, PlaylistEditFragment.class);
        AppHarness.waitUntil("the tracks to edit", () -> trackTitles(edit).size() == 3);
        drag(edit, 0, 1);
        assertEquals(Arrays.asList("Starlight", "Aurora", "Echoes"), trackTitles(edit));
        trackRow(edit, "Echoes").findViewById(R.id.delete).performClick();
        AppHarness.idle();
        assertEquals(Arrays.asList("Starlight", "Aurora"), trackTitles(edit));
        menu(main, 5);
        AppHarness.waitUntil("the edit on the server", () -> created.tracks.size() == 2);
        assertEquals(Arrays.asList("tr-1001", "tr-0201"), created.tracks);
        PlaylistDetailFragment shown = awaitDetail(main);
        AppHarness.waitUntil("the saved order on the playlist screen", () -> trackTitles(shown).equals(Arrays.asList("Starlight", "Aurora")));
    }

    /** Eight more public playlists, older than the catalogue's, so the latest tab has a second page. */
    static void addOlderPlaylists(Store store) {
        for (int i = 1; i <= 8; i++) {
            Store.Playlist p = new Store.Playlist();
            p.id = "pl-page-" + i;
            p.title = "Older " + i;
            p.owner = "us-02";
            p.created = p.updated = "2023-0" + i + "-01";
            p.tracks.add("tr-0101");
            store.playlists.add(p);
        }
    }

    // ---- the app's screens, reached as a user does -----------------------------------------------

    static MainActivity signIn() {
        return (MainActivity) AppHarness.signInToMain();
    }

    /** Side menu → playlists; waits until every tab shows its first page. */
    static PlaylistsListFragment openLists(MainActivity main) {
        main.findViewById(R.id.sliding_fragment_playlists_container).performClick();
        PlaylistsListFragment lists = await(main, PlaylistsListFragment.class);
        AppHarness.waitUntil("the playlist tabs", () -> lists.getChildFragmentManager().getFragments().size() == 3
                && !titles(lists.playListPagerFragment).isEmpty() && !titles(lists.playListPagerFragment1).isEmpty()
                && !titles(lists.playListPagerFragment2).isEmpty());
        return lists;
    }

    /** Side menu → playlists → the featured tab's playlist with the title; waits for its tracks. */
    static PlaylistDetailFragment openFeatured(MainActivity main, String title) {
        PlaylistsListFragment lists = openLists(main);
        find(lists.playListPagerFragment2.getView(), title).performClick();
        return awaitDetail(main);
    }

    static PlaylistDetailFragment awaitDetail(MainActivity main) {
        PlaylistDetailFragment detail = await(main, PlaylistDetailFragment.class);
        AppHarness.waitUntil("the playlist's tracks", () -> detail.getView() != null && !trackTitles(detail).isEmpty()
                && detail.getView().findViewById(R.id.playlistContentProgressLayoutContainer).getVisibility() != View.VISIBLE);
        return detail;
    }

    /** The track's options (its "+") → add to a playlist → the row with the given text. */
    static void addTrackTo(MainActivity main, PlaylistDetailFragment detail, String track, String playlistRow) {
        trackRow(detail, track).findViewById(R.id.plusIcon).performClick();
        dialog(main, "trackPlus").findViewById(R.id.track_extra_dialog_add_to_selection).performClick();
        pickPlaylist(main, playlistRow);
    }

    /** In the "add to playlist" dialog, taps the row showing the text. */
    static void pickPlaylist(MainActivity main, String rowText) {
        ListView list = dialog(main, "playlists").findViewById(R.id.playlists_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHarness.text(row).startsWith(rowText + "\n")) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in the playlists dialog");
    }

    /** The shown dialog of the dialog fragment with the tag. */
    static Dialog dialog(MainActivity main, String tag) {
        AppHarness.waitUntil("the dialog " + tag, () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the item of the shown screen's toolbar menu. */
    static void menu(MainActivity main, int itemId) {
        Toolbar toolbar = main.findViewById(R.id.main_fragment).findViewById(R.id.toolbar);
        AppHarness.waitUntil("menu item " + itemId, () -> toolbar.getMenu().findItem(itemId) != null);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        AppHarness.idle();
    }

    /** Waits until the fragment is the resumed screen with its view. */
    static <T extends Fragment> T await(MainActivity main, Class<T> type) {
        AppHarness.waitUntil(type.getSimpleName(), () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getName());
            return f != null && f.isResumed() && f.getView() != null;
        });
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * Drags the row at from by rows positions through its drag handle, as a finger does: down on
     * the handle, moves in small steps with frames between them, up.
     */
    static void drag(PlaylistEditFragment edit, int from, int rows) {
        RecyclerView list = edit.getView().findViewById(R.id.tracksRecyclerView);
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.drag);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        int steps = 5 * rows + 2;
        for (int i = 1; i <= steps; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() * 0.2f, down);
            AppHarness.waitUntil("a frame", () -> true);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + steps * row.getHeight() * 0.2f, down);
        AppHarness.waitUntil("the drop", () -> !list.isAnimating());
    }

    static void touch(View target, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    // ---- reading the screens ---------------------------------------------------------------------

    static com.google.android.material.tabs.TabLayout tabs(PlaylistsListFragment lists) {
        return lists.getView().findViewById(R.id.tabLayout);
    }

    static List<String> tabTitles(PlaylistsListFragment lists) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs(lists).getTabCount(); i++) out.add(String.valueOf(tabs(lists).getTabAt(i).getText()));
        return out;
    }

    /** The playlist titles a list tab holds, in order (its adapter's rows). */
    static List<String> titles(Fragment tab) {
        List<String> out = new ArrayList<>();
        if (tab.getView() == null) return out;
        RecyclerView grid = tab.getView().findViewById(R.id.playlistsRecyclerView);
        com.pelvirio.Solreto.mainActivity.playlists.adapter.PlaylistsRecyclerViewGridAdapter adapter =
                (com.pelvirio.Solreto.mainActivity.playlists.adapter.PlaylistsRecyclerViewGridAdapter) grid.getAdapter();
        if (adapter == null) return out;
        for (Object item : adapter.getItems()) {
            if (item instanceof com.pelvirio.Solreto.data.model.Entities.NVKPlaylist) {
                out.add(((com.pelvirio.Solreto.data.model.Entities.NVKPlaylist) item).getTitle());
            }
        }
        return out;
    }

    /** The track titles of a playlist screen or editor, in the order shown. */
    static List<String> trackTitles(Fragment screen) {
        List<String> out = new ArrayList<>();
        if (screen.getView() == null) return out;
        RecyclerView list = screen.getView().findViewById(screen instanceof PlaylistEditFragment ? R.id.tracksRecyclerView : R.id.playlistTracksRecyclerView);
        if (list == null || list.getAdapter() == null) return out;
        for (com.pelvirio.Solreto.data.model.Entities.NVKTrack track
                : ((com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.PlaylistTracksRecyclerViewAdapter) list.getAdapter()).getTracks()) {
            out.add(track.getTitle());
        }
        return out;
    }

    /** The shown row of the track list whose title is the text. */
    static View trackRow(Fragment screen, String title) {
        RecyclerView list = screen.getView().findViewById(screen instanceof PlaylistEditFragment ? R.id.tracksRecyclerView : R.id.playlistTracksRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.track_title);
            if (titleView.getText().toString().equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** The clickable view (the text's own or its nearest clickable parent) showing the text, or null. */
    static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (v != null && !v.hasOnClickListeners() && !v.isLongClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static RecyclerView firstRecycler(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the list down as a user does until the text shows, and returns its clickable view. */
    static View scrollTo(RecyclerView list, String text) {
        AppHarness.waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 20; i++) {
            View found = find(list, text);
            if (found != null) return found;
            list.scrollBy(0, 200);
            AppHarness.waitUntil("a frame", () -> true);
        }
        throw new AssertionError("no " + text + " in the list");
    }

    // ---- the server's data ------------------------------------------------------------------------

    List<String> playlistTracks(String id) {
        synchronized (store) {
            return new ArrayList<>(store.playlist(id).tracks);
        }
    }

    Store.Playlist serverPlaylist(String title) {
        synchronized (store) {
            for (Store.Playlist p : store.playlists) if (p.title.equals(title)) return p;
            return null;
        }
    }
}
