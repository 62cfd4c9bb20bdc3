package com.pelvirio.Solreto.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.artists.Screens;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.search.MoreSearchResultsFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * Search from the side menu and the home search icon: grouped results, "more" of one kind, the
 * history, no results and a failing server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Matches five tracks (three shown, then "more"), two albums, two artists and a video. */
    private static final String QUERY = "ان";

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** What the server answers for the query. */
    private static JsonObject serverResults(String query) throws Exception {
        // The query is URL-encoded, since it is not plain ASCII.
        URL url = new URL(AppHarness.server().baseUrl() + "/music-service.example/api/search?q="
                + URLEncoder.encode(query, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String title(JsonObject item) {
        return item.has("title") ? item.get("title").getAsString() : item.get("displayName").getAsString();
    }

    /** Opens search from the side menu's search entry. */
    private static SearchFragment openSearch(Activity main) {
        main.findViewById(R.id.sliding_fragment_search_container).performClick();
        return Screens.await(main, SearchFragment.class);
    }

    /** Types the query and presses the keyboard's search key; waits for results or a message. */
    private static void search(SearchFragment screen, String query) {
        View view = screen.getView();
        EditText box = view.findViewById(R.id.searchEditText);
        box.setText(query);
        // Acts as the keyboard's search key, the only way a query is sent here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank query is not waited on for results; the looper is only run until idle.
        if (query.trim().isEmpty()) {
            AppHarness.idle();
            return;
        }
        // Answered means the progress bar is gone and one of three outcomes is visible: results,
        // the empty message or the error.
        AppHarness.waitUntil("search answered", () -> view.findViewById(R.id.searchProgressBar).getVisibility() != View.VISIBLE
                && (view.findViewById(R.id.searchResultsRecyclerView).getVisibility() == View.VISIBLE
                || view.findViewById(R.id.searchEmptyTextView).getVisibility() == View.VISIBLE
                || view.findViewById(R.id.layout_loading_error).getVisibility() == View.VISIBLE));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView results(SearchFragment screen) {
        return screen.getView().findViewById(R.id.searchResultsRecyclerView);
    }

    @Test
    public void resultsAreGroupedByKindAndOneOpensItsScreen() throws Exception {
        Activity main = AppHarness.signInToMain();
        SearchFragment screen = openSearch(main);
        search(screen, QUERY);
        List<String> rows = Screens.itemTexts(results(screen));

        JsonObject answer = serverResults(QUERY);
        List<String> expected = new ArrayList<>();
        // Top results come first, each with its item under "body".
        for (JsonElement top : answer.getAsJsonArray("topResults")) {
            expected.add(title(top.getAsJsonObject().getAsJsonObject("body")));
        }
        // Groups in display order, each with the name of the string resource shown when it is
        // empty.
        String[][] groups = {{"tracks", "no_tracks"}, {"albums", "no_albums"}, {"artists", "no_artists"},
                {"playlists", "no_playlists"}, {"videos", "no_videos"}, {"users", "no_users"}};
        for (String[] group : groups) {
            JsonArray items = answer.getAsJsonArray(group[0]);
            if (items.size() == 0) {
                expected.add(main.getString(main.getResources().getIdentifier(group[1], "string", main.getPackageName())));
            }
            // At most three rows per group; five tracks give three rows, then the "more" row.
            for (int i = 0; i < items.size() && i < 3; i++) {
                expected.add(title(items.get(i).getAsJsonObject()));
            }
            if (items.size() > 3) {
                // A null marks the row that must hold the "more" view, not a title.
                expected.add(null); // the "more" link
            }
        }
        // Counts are compared first, so an extra or missing row fails here.
        assertEquals(rows.toString(), expected.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            if (expected.get(i) == null) {
                assertTrue(rows.get(i), Screens.itemAt(results(screen), i).findViewById(R.id.show_more_text_view) != null);
            } else {
                assertTrue(rows.get(i) + " / " + expected.get(i), rows.get(i).contains(expected.get(i)));
            }
        }

        // an artist result opens the artist screen, and the opened result is reported
        JsonObject artist = answer.getAsJsonArray("artists").get(0).getAsJsonObject();
        // The loop keeps the last matching row, so a top result with the same name earlier on is
        // passed over. If nothing matches, row stays -1 and the click fails.
        int row = -1; // its row in the artists group, after the top results
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(artist.get("displayName").getAsString())) {
                row = i;
            }
        }
        Screens.itemAt(results(screen), row).performClick();
        ArtistDetailFragment opened = Screens.await(main, ArtistDetailFragment.class);
        Screens.awaitText(opened.getView(), artist.get("displayName").getAsString());
        // The hit is reported in the background, so it is polled under the store's lock.
        AppHarness.waitUntil("hit reported", () -> {
            synchronized (AppHarness.server().store()) {
                return !AppHarness.server().store().searchHits.isEmpty();
            }
        });
        JsonObject hit = AppHarness.server().store().searchHits.get(0).getAsJsonObject();
        assertEquals("artist", hit.get("model").getAsString());
        assertEquals(artist.get("_id").getAsString(), hit.get("modelId").getAsString());
        assertEquals(QUERY, hit.get("query").getAsString());
    }

    @Test
    public void moreListsEveryResultOfOneKind() throws Exception {
        Activity main = AppHarness.signInToMain();
        SearchFragment screen = openSearch(main);
        search(screen, QUERY);
        RecyclerView list = results(screen);
        View moreRow = null;
        // Stops at the first row holding a "more" view, which is the tracks group's, since tracks
        // come first and have more than three.
        for (int i = 0; moreRow == null; i++) {
            View row = Screens.itemAt(list, i);
            moreRow = row.findViewById(R.id.show_more_text_view);
        }
        moreRow.performClick();
        MoreSearchResultsFragment all = Screens.await(main, MoreSearchResultsFragment.class);
        List<String> items = Screens.itemTexts(all.getView().findViewById(R.id.allSearchResultsRecyclerView));
        JsonArray tracks = serverResults(QUERY).getAsJsonArray("tracks");
        // The "more" list holds every track, not just the three shown in the grouped results.
        assertEquals(items.toString(), tracks.size(), items.size());
        for (int i = 0; i < tracks.size(); i++) {
            assertTrue(items.get(i), items.get(i).contains(title(tracks.get(i).getAsJsonObject())));
        }
        // Index 4 is the fifth and last of the five tracks; tapping it plays that track.
        Screens.itemAt(all.getView().findViewById(R.id.allSearchResultsRecyclerView), 4).performClick();
        String last = title(tracks.get(4).getAsJsonObject());
        AppHarness.waitUntil("playing " + last, () -> last.equals(Screens.playingTitle(main)));
    }

    @Test
    public void anAlbumResultsOptionsQueueItsTracks() throws Exception {
        Activity main = AppHarness.signInToMain();
        SearchFragment screen = openSearch(main);
        search(screen, QUERY);
        JsonObject album = serverResults(QUERY).getAsJsonArray("albums").get(0).getAsJsonObject();
        View row = null;
        // Only a row with the plus button and the album's title qualifies.
        for (int i = 0; row == null; i++) {
            View item = Screens.itemAt(results(screen), i);
            if (item.findViewById(R.id.albumPlusTextView) != null && AppHarness.text(item).contains(title(album))) {
                row = item;
            }
        }
        row.findViewById(R.id.albumPlusTextView).performClick();
        AppHarness.idle();
        androidx.fragment.app.DialogFragment options = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("albumPlus");
        options.getDialog().findViewById(R.id.addAlbumToQueueContainer).performClick();
        AppHarness.idle();
        // The queue must equal the album's tracks exactly, in the server's order.
        List<String> queue = new ArrayList<>(), expected = new ArrayList<>();
        for (com.pelvirio.Solreto.data.model.Entities.NVKTrack track : ((com.pelvirio.Solreto.mainActivity.MainActivity) main).presenter.getQueue()) {
            queue.add(track.get_id());
        }
        synchronized (AppHarness.server().store()) {
            for (stubserver.Store.Track track : AppHarness.server().store().albumTracks(album.get("_id").getAsString())) {
                expected.add(track.id);
            }
        }
        assertEquals(expected, queue);
    }

    @Test
    public void queriesAreKeptInTheHistoryAndShownNextTime() {
        Activity main = AppHarness.signInToMain();
        SearchFragment screen = openSearch(main);
        search(screen, "north");
        search(screen, "aurora");
        // Both queries are stored, so there are two entries.
        AppHarness.waitUntil("the history stored", () -> new DBAdapter().getSearchHistorySize() == 2);

        // the app started again: the search icon of the home screen shows the history
        Activity again = AppHarness.next(AppHarness.launch());
        AppHarness.waitUntil("home", () -> Screens.current(again) != null && Screens.current(again).isResumed());
        // Menu item 1 is the home screen's search icon.
        shadowOf(again).clickMenuItem(1);
        SearchFragment next = Screens.await(again, SearchFragment.class);
        RecyclerView history = next.getView().findViewById(R.id.searchHistoryRecyclerView);
        assertEquals(View.VISIBLE, next.getView().findViewById(R.id.searchHistoryContainer).getVisibility());
        List<String> past = Screens.itemTexts(history);
        // Newest first: "aurora" was searched last.
        assertEquals(List.of("aurora\n", "north\n"), past);

        // a past query searches again when tapped
        Screens.itemAt(history, 1).performClick();
        AppHarness.waitUntil("results", () -> results(next).getVisibility() == View.VISIBLE);
        assertTrue(AppHarness.text(results(next)).contains("Northwind"));

        // a blank query shows the history again (a query searched again is kept once); clearing
        // empties it
        search(next, " ");
        // Searching "north" again may reorder the history, so the two lists are compared as sets.
        // The count check catches a duplicate row.
        assertEquals(new HashSet<>(past), new HashSet<>(Screens.itemTexts(history)));
        assertEquals(past.size(), history.getAdapter().getItemCount());
        next.getView().findViewById(R.id.clearSearchHistoryTextView).performClick();
        assertEquals(View.GONE, next.getView().findViewById(R.id.searchHistoryContainer).getVisibility());
        // the store deletes in the background, as the app asks it to
        AppHarness.waitUntil("history deleted", () -> new DBAdapter().getSearchHistorySize() == 0);
        search(next, " ");
        // Once cleared, a blank query no longer brings the history back.
        assertEquals(View.GONE, next.getView().findViewById(R.id.searchHistoryContainer).getVisibility());
    }

    @Test
    public void aQueryMatchingNothingOrAFailingServerShowsAMessage() {
        Activity main = AppHarness.signInToMain();
        SearchFragment screen = openSearch(main);
        search(screen, "zzqx");
        TextView empty = screen.getView().findViewById(R.id.searchEmptyTextView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The message includes the query that found nothing.
        assertEquals(main.getString(R.string.search_no_results, "zzqx"), empty.getText().toString());
        assertEquals(View.GONE, results(screen).getVisibility());

        // without a network the search says so, and its retry searches once the network is back
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored; leaving it null would make every later search fail.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the app's search sees it is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search(screen, "north");
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.layout_loading_error).getVisibility());
        assertEquals(main.getString(R.string.search_no_network), text(screen.getView(), R.id.tv_loading_error_textView));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The error's icon is the retry.
        screen.getView().findViewById(R.id.imageView_loading_error_icon).performClick();
        AppHarness.waitUntil("results", () -> results(screen).getVisibility() == View.VISIBLE);
        assertTrue(AppHarness.text(results(screen)).contains("Northwind"));
    }
}
