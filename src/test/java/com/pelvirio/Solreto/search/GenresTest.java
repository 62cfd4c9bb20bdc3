package com.pelvirio.Solreto.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvirio.Solreto.artists.Screens;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragment;
import com.pelvirio.Solreto.mainActivity.genres.GenreDetailFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/** A genre of the home feed: its sections from the server, each opening its list or screen. */
@RunWith(RobolectricTestRunner.class)
public class GenresTest {

    /**
     * The home feed row's title, matched exactly as shown.
     */
    private static final String GENRES = "سبک‌ها";

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /**
     * Asks the server directly, so the expected sections come from the same data the app was
     * given.
     */
    private static JsonObject serverGenre(String id) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHarness.server().baseUrl()
                + "/music-service.example/api/genres/" + id).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String genreId(String titleFa) {
        // The genre list is walked under the store's lock, the same lock the tests take before
        // reading server data.
        synchronized (AppHarness.server().store()) {
            for (Store.Genre g : AppHarness.server().store().genres) {
                if (g.titleFa.equals(titleFa)) {
                    return g.id;
                }
            }
        }
        throw new AssertionError("no genre " + titleFa);
    }

    /** Every item of the section's list shows the title (or name) the server gives, in order. */
    private static void assertSection(View screen, int listId, JsonArray items, int shown) {
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = Screens.itemTexts(list);
        // At most `shown` rows. For example, eight popular tracks with shown 5 give 5 rows;
        // Integer.MAX_VALUE means every item.
        assertEquals(rows.toString(), Math.min(shown, items.size()), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            // Artists carry displayName; the other kinds carry title.
            String title = item.has("title") ? item.get("title").getAsString() : item.get("displayName").getAsString();
            // contains, not equals, since a row's text also holds other texts of the item.
            assertTrue(rows.get(i) + " / " + title, rows.get(i).contains(title));
        }
    }

    @Test
    public void genreFromTheHomeFeedShowsItsSectionsAndOpensThem() throws Exception {
        Activity main = AppHarness.signInToMain();
        View item = Screens.homeRowItem(main, GENRES, 0);
        // Trimmed so the title can be matched against the server's genre titles.
        String titleFa = AppHarness.text(item).trim();
        item.performClick();
        GenreDetailFragment genre = Screens.await(main, GenreDetailFragment.class);
        View view = genre.getView();
        // The top tracks container turning visible is the sign that the sections have been filled.
        AppHarness.waitUntil("genre sections", () -> view.findViewById(R.id.genreTopTracksContainer).getVisibility() == View.VISIBLE);
        JsonObject expected = serverGenre(genreId(titleFa));

        assertEquals(titleFa, ((CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // the page shows the first five top tracks, the list behind "show all" every one
        assertSection(view, R.id.genreTopTracksRecyclerView, expected.getAsJsonArray("popularTracks"), 5);
        assertSection(view, R.id.genreLatestAlbumsRecyclerView, expected.getAsJsonArray("latestAlbums"), Integer.MAX_VALUE);
        assertSection(view, R.id.genreLatestSinglesRecyclerView, expected.getAsJsonArray("latestSingles"), Integer.MAX_VALUE);
        assertSection(view, R.id.genrePopularAlbumsRecyclerView, expected.getAsJsonArray("popularAlbums"), Integer.MAX_VALUE);
        assertSection(view, R.id.genrePopularPlaylistsRecyclerView, expected.getAsJsonArray("popularPlaylists"), Integer.MAX_VALUE);
        assertSection(view, R.id.genrePopularArtistsRecyclerView, expected.getAsJsonArray("popularArtists"), Integer.MAX_VALUE);

        // all the top tracks of the genre
        view.findViewById(R.id.showAllTopTracksTextView).performClick();
        TopTracksFragment top = Screens.await(main, TopTracksFragment.class);
        RecyclerView tracks = top.getView().findViewById(R.id.allTopTracksRecyclerView);
        // Waits for the adapter to hold items before the rows are read.
        AppHarness.waitUntil("top tracks", () -> tracks.getAdapter().getItemCount() > 0);
        assertSection(top.getView(), R.id.allTopTracksRecyclerView, expected.getAsJsonArray("popularTracks"), Integer.MAX_VALUE);

        // back on the genre page, an artist opens the artist screen
        main.onBackPressed();
        // The fragment is awaited again after back and its view read afresh, rather than reusing
        // the earlier view.
        GenreDetailFragment back = Screens.await(main, GenreDetailFragment.class);
        AppHarness.waitUntil("genre sections", () -> back.getView().findViewById(R.id.genrePopularArtistsContainer).getVisibility() == View.VISIBLE);
        Screens.itemAt(back.getView().findViewById(R.id.genrePopularArtistsRecyclerView), 0).performClick();
        ArtistDetailFragment artist = Screens.await(main, ArtistDetailFragment.class);
        String name = expected.getAsJsonArray("popularArtists").get(0).getAsJsonObject().get("displayName").getAsString();
        // contentEquals compares with the CharSequence the TextView holds, without converting it.
        AppHarness.waitUntil("artist", () -> name.contentEquals(((TextView) artist.getView().findViewById(R.id.artistNameTextView)).getText()));
    }
}
