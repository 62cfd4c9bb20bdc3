package com.pelvirio.Solreto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumPackagesDialogFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;
import com.pelvirio.Solreto.mainActivity.settings.SettingsFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;

/**
 * The main screen from the launcher: the home feed from the server, its rows, items and see-all
 * lists, the side menu and its entries, and the failed load's retry.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void signInFromLauncherShowsTheHomeFeedFromTheServer() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        RecyclerView home = MainTesting.waitForHomeRows(main, 4);

        JsonObject served = MainTesting.serverJson("home/dynamic/new?page=1");
        JsonArray rows = served.getAsJsonArray("rows");
        assertEquals("slider and the first page of rows", 1 + rows.size(), home.getAdapter().getItemCount());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            String shown = MainTesting.rowText(home, i + 1);
            assertTrue(shown, shown.contains(row.get("title").getAsString()));
            JsonArray items = row.getAsJsonArray("data");
            assertTrue(row.get("title").getAsString(), items.size() > 1);
            String first = items.get(0).getAsJsonObject().get("title").getAsString();
            assertTrue(shown + " lacks " + first, shown.contains(first));
        }
        // the slider holds the server's slider albums
        String slider = AppHarness.text(MainTesting.holderView(home, 0));
        String firstSlide = served.getAsJsonArray("slider").get(0).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(slider, slider.contains(firstSlide));
    }

    @Test
    public void anEmptySliderLeavesTheHomeFeedShownAndItsAutoAdvanceDoesNotCrash() throws InterruptedException {
        synchronized (AppHarness.server().store()) {
            AppHarness.server().store().slider.items = new ArrayList<>();
        }
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        RecyclerView home = MainTesting.waitForHomeRows(main, 4);
        String first = MainTesting.serverJson("home/dynamic/new?page=1").getAsJsonArray("rows").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(MainTesting.rowText(home, 1), MainTesting.rowText(home, 1).contains(first));

        // the slider advances from a java.util.Timer, first after 5 s of real time
        Thread.sleep(5500);
        AppHarness.idle();
        assertTrue(home.isShown());
        assertTrue(MainTesting.rowText(home, 1), MainTesting.rowText(home, 1).contains(first));
    }

    @Test
    public void aHomeWithoutASliderShowsItsRows() {
        synchronized (AppHarness.server().store()) {
            AppHarness.server().store().slider = null;
        }
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        RecyclerView home = MainTesting.waitForHomeRows(main, 4);
        String first = MainTesting.serverJson("home/dynamic/new?page=1").getAsJsonArray("rows").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(MainTesting.rowText(home, 1), MainTesting.rowText(home, 1).contains(first));
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        MainTesting.waitForHomeRows(main, 1);
        String name = MainTesting.storeUser("us-01").displayName;
        assertEquals(name, ((TextView) main.findViewById(R.id.sliding_fragment_user_profile_name)).getText().toString());

        Object[][] entries = {
                {R.id.sliding_fragment_albums_container, AlbumsListFragment.class},
                {R.id.sliding_fragment_playlists_container, PlaylistsListFragment.class},
                {R.id.sliding_fragment_archive_container, MyArchiveFragment.class},
                {R.id.sliding_fragment_mylocalmusic, MyLocalMusicFragment.class},
                {R.id.sliding_fragment_settings_container, SettingsFragment.class},
                {R.id.sliding_fragment_search_container, SearchFragment.class},
                {R.id.sliding_fragment_user_profile_container, UserProfileFragment.class},
                {R.id.sliding_fragment_home_container, HomeFragment.class},
        };
        for (Object[] entry : entries) {
            MainTesting.openSideMenu(main);
            main.findViewById((Integer) entry[0]).performClick();
            AppHarness.idle();
            Fragment shown = MainTesting.content(main);
            assertEquals(entry[1], shown.getClass());
            assertTrue(shown.isResumed());
            assertFalse("the menu closes", MainTesting.sideMenuOpen(main));
        }
        // a user without a package is offered the packages
        MainTesting.openSideMenu(main);
        main.findViewById(R.id.sliding_menu_fragment_buy_subscription_button).performClick();
        AppHarness.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("premiumPackagesDialog") instanceof PremiumPackagesDialogFragment);
    }

    @Test
    public void rowItemOpensItsDetailAndShowAllOpensTheRowsList() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        RecyclerView home = MainTesting.waitForHomeRows(main, 4);
        JsonObject firstRow = MainTesting.serverJson("home/dynamic/new?page=1").getAsJsonArray("rows").get(0).getAsJsonObject();

        // a tap on the row's first item opens that album
        RecyclerView items = MainTesting.holderView(home, 1).findViewById(R.id.rowItemsRecyclerView);
        MainTesting.holderView(items, 0).performClick();
        AppHarness.idle();
        AlbumDetailFragment detail = (AlbumDetailFragment) MainTesting.content(main);
        assertEquals(firstRow.getAsJsonArray("data").get(0).getAsJsonObject().get("_id").getAsString(), detail.getAlbum().get_id());

        // back to home; the row itself ("show all") opens the albums list on the row's filter
        main.onBackPressed();
        AppHarness.idle();
        home = MainTesting.waitForHomeRows(main, 4);
        MainTesting.holderView(home, 1).performClick();
        AppHarness.idle();
        assertEquals(AlbumsListFragment.class, MainTesting.content(main).getClass());
    }

    @Test
    public void homePagesOnScrollAndAGenericRowOpensItsSeeAllList() {
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        RecyclerView home = MainTesting.waitForHomeRows(main, 4);
        int perPage = AppHarness.server().store().settings.homeRowsPerPage;
        int total = AppHarness.server().store().homeRows.size();

        // scrolling to the end loads the next pages until the server has no more rows
        AppHarness.waitUntil("every page of rows", () -> {
            if (!MainTesting.loading(home)) {
                MainTesting.scrollToEnd(home);
            }
            return MainTesting.rowCount(home) >= total;
        });
        AppHarness.idle();
        assertEquals(total, MainTesting.rowCount(home));
        assertTrue(total > perPage);

        // the editors' picks row (fixed items, not a list filter) opens the generic grid
        int editors = -1;
        for (int i = 0; i < total; i++) {
            if (AppHarness.server().store().homeRows.get(i).id.equals("row-editors-picks")) editors = i;
        }
        home.scrollToPosition(editors + 1);
        AppHarness.idle();
        MainTesting.holderView(home, editors + 1).performClick();
        AppHarness.idle();
        GenericListFragment grid = (GenericListFragment) MainTesting.content(main);
        RecyclerView list = grid.getView().findViewById(R.id.genericRecyclerView);
        AppHarness.waitUntil("the see-all grid", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> ids = AppHarness.server().store().homeRows.get(editors).items;
        assertEquals(ids.size(), list.getAdapter().getItemCount());
        String shown = AppHarness.text(list);
        assertTrue(shown, shown.contains(MainTesting.storeAlbumTitle(ids.get(0))));

        // a tap opens the album's options, a long press its page
        MainTesting.holderView(list, 0).performClick();
        AppHarness.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("albumExtra") instanceof AlbumExtraDialogFragment);
        ((AlbumExtraDialogFragment) main.getSupportFragmentManager().findFragmentByTag("albumExtra")).dismiss();
        AppHarness.idle();
        MainTesting.holderView(list, 1).performLongClick();
        AppHarness.idle();
        assertEquals(ids.get(1), ((AlbumDetailFragment) MainTesting.content(main)).getAlbum().get_id());
    }

    @Test
    public void failedHomeLoadShowsTheRetryWhichLoadsTheFeed() {
        AppHarness.server().setOutage("home/dynamic");
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        View error = main.findViewById(R.id.layout_loading_error);
        AppHarness.waitUntil("the loading error", () -> error.getVisibility() == View.VISIBLE && error.getAlpha() > 0);
        assertTrue(AppHarness.text(error), AppHarness.text(error).contains("خطایی رخ داده است"));
        RecyclerView home = main.findViewById(R.id.dynamicHomeItemsRecyclerView);
        assertEquals(0, MainTesting.rowCount(home));

        AppHarness.server().setOutage(null);
        main.findViewById(R.id.imageView_loading_error_icon).performClick();
        MainTesting.waitForHomeRows(main, 4);
        AppHarness.waitUntil("the error hides", () -> error.getVisibility() != View.VISIBLE || error.getAlpha() == 0);

        // a later page that fails marks the footer, and a tap on it loads the page
        AppHarness.server().setOutage("home/dynamic");
        MainTesting.scrollToEnd(home);
        AppHarness.waitUntil("the footer's error", () -> MainTesting.loadingError(home));
        assertEquals(4, MainTesting.rowCount(home));
        AppHarness.server().setOutage(null);
        MainTesting.scrollToEnd(home);
        MainTesting.holderView(home, home.getAdapter().getItemCount() - 1).findViewById(R.id.btn_retry).performClick();
        AppHarness.waitUntil("the second page", () -> MainTesting.rowCount(home) == 8);
    }

    @Test
    public void refreshButtonFetchesTheCurrentUserAgain() {
        AppHarness.server().setOutage("/laws");
        MainActivity main = (MainActivity) AppHarness.signInToMain();
        MainTesting.waitForHomeRows(main, 1);
        View buy = main.findViewById(R.id.sliding_menu_fragment_buy_subscription_button);
        View daysLeft = main.findViewById(R.id.sliding_fragment_days_left);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // the terms page (settings) fails to load and the main screen offers its refresh button
        MainTesting.openSideMenu(main);
        main.findViewById(R.id.sliding_fragment_settings_container).performClick();
        AppHarness.idle();
        MainTesting.content(main).getView().findViewById(R.id.termsContainer).performClick();
        View error = main.findViewById(R.id.loading_error_layout);
        AppHarness.waitUntil("the terms' error", () -> error.getVisibility() == View.VISIBLE && error.getAlpha() > 0);

        AppHarness.server().setOutage(null);
        AppHarness.server().setPremium("us-01", true);
        MainTesting.storeUser("us-01").displayName = "Negar R.";
        main.findViewById(R.id.refresh_button).performClick();
        TextView shownName = main.findViewById(R.id.sliding_fragment_user_profile_name);
        AppHarness.waitUntil("the refreshed user in the menu", () -> shownName.getText().toString().equals("Negar R."));
        assertEquals("Negar R.", com.pelvirio.Solreto.utils.SessionData.getInstance().getCurrentUser().getDisplayName());
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals(View.VISIBLE, daysLeft.getVisibility());
        String left = ((android.widget.TextView) daysLeft).getText().toString();
        assertTrue(left, left.startsWith("29") || left.startsWith("30"));
        AppHarness.waitUntil("the terms", () -> AppHarness.text(MainTesting.content(main).getView())
                .contains(AppHarness.server().store().laws.substring(0, 20)));
    }
}
