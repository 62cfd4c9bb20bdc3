package com.pelvirio.Solreto.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.gallery.AllOtherImages.AllOtherImagesFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.ApiServer;
import stubserver.Store;

/**
 * The album jobs from the launcher: the album lists and their next page, the filter, the album
 * screen and its playing, rating, options, premium offer and image gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /**
     * The account signInToMain() signs in; every server-side check below is keyed on it.
     */
    private static final String USER = "us-01";
    /**
     * Positions of the album list pager's tabs. They also appear in the page fragments' tags, see
     * grid().
     */
    private static final int SINGLES = 0, LATEST = 2, FEATURED = 3;

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    // ---- jobs ------------------------------------------------------------------------------

    @Test
    public void albumListsShowTheServersAlbumsAndTheNextPage() {
        // Every store access holds the store's lock, because the server reads it while the app
        // runs.
        synchronized (server.store()) {
            // With these four added there are 12 non-single albums: a first page of 10 and 2 on
            // the next.
            for (int i = 1; i <= 4; i++) {
                Store.Album extra = new Store.Album();
                extra.id = "al-x" + i;
                extra.title = "Archive Tape " + i;
                // ISO dates sort correctly as strings in albumTitles. This holds while i stays a
                // single digit.
                extra.releaseDate = "2019-0" + i + "-01";
                extra.artists.add("ar-07");
                extra.genres.add("ge-instrumental");
                server.store().albums.add(extra);
            }
        }
        openAlbumLists();
        AlbumsListFragment lists = (AlbumsListFragment) current();
        androidx.viewpager.widget.ViewPager pager = lists.requireView().findViewById(R.id.albumsListViewPager);
        assertEquals("the lists open on the featured tab", FEATURED, pager.getCurrentItem());
        assertEquals(albumTitles(false, true), gridTitles(FEATURED));
        assertEquals(albumTitles(true, false), gridTitles(SINGLES));

        List<String> latest = albumTitles(false, false);
        assertEquals(12, latest.size());
        assertEquals("the first page holds the server's page size", latest.subList(0, 10), gridTitles(LATEST));
        RecyclerView grid = grid(LATEST);
        // Scrolling far past the end makes the grid ask for the next page.
        grid.scrollBy(0, 10000);
        AppHarness.waitUntil("the next page", () -> gridTitles(LATEST).size() == 12);
        assertEquals(latest, gridTitles(LATEST));
    }

    @Test
    public void theFilterNarrowsTheListToTheChosenGenre() {
        openAlbumLists();
        Dialog filter = openFilter();
        clickChip(filter, "پاپ");
        filter.findViewById(R.id.doFilter).performClick();
        // The tabs load separately, so the test waits for both before comparing.
        AppHarness.waitUntil("the filtered lists", () -> gridTitles(LATEST).size() == 2 && gridTitles(FEATURED).size() == 1);
        assertEquals(titles("al-01", "al-06"), gridTitles(LATEST));
        assertEquals(titles("al-01"), gridTitles(FEATURED));
    }

    @Test
    public void anAlbumOpensWithItsTracksAndPlaysOne() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        assertEquals(trackTitles("al-01"), trackRowTitles(detail));
        // Position 1 is the second row. Playing any track queues the whole album in order.
        View second = tracks(detail).findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        AppHarness.idle();
        List<String> queue = new ArrayList<>();
        for (NVKTrack track : main.presenter.getQueue()) {
            queue.add(track.get_id());
        }
        assertEquals(trackIds("al-01"), queue);
    }

    @Test
    public void ratingAnAlbumChangesItsRateOnTheServer() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        detail.requireView().findViewById(R.id.userRatesContainer).performClick();
        AppHarness.idle();
        Dialog rate = dialog("albumRate");
        ((RatingBar) rate.findViewById(R.id.rateBar)).setRating(2);
        rate.findViewById(R.id.okBtn).performClick();
        AppHarness.waitUntil("the rate reply", () -> !rate.isShowing());
        synchronized (server.store()) {
            // The test checks the store directly, not just the dialog closing.
            assertEquals(2, server.store().userRate("album", "al-01", USER));
        }
        TextView count = detail.requireView().findViewById(R.id.ratesCountLabel);
        // The screen updates from the reply: three rates now, and the average shown to one
        // decimal.
        assertTrue(count.getText().toString(), count.getText().toString().contains("3"));
        assertEquals("3.7", ((TextView) detail.requireView().findViewById(R.id.averageRateTextView)).getText().toString());
    }

    @Test
    public void albumOptionsArchiveAddToAPlaylistAndShareTheAlbum() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-02");
        View more = detail.requireView().findViewById(R.id.albumExtraTextView);
        int[] at = new int[2];
        more.getLocationOnScreen(at);
        // More must lie fully inside the window, so a long title cannot push it off screen.
        assertTrue("More is on screen", more.getWidth() > 0 && at[0] >= 0 && at[0] + more.getWidth() <= more.getRootView().getWidth());
        more.performClick();
        AppHarness.idle();
        dialog("albumExtra").findViewById(R.id.addAlbumToArchiveContainer).performClick();
        AppHarness.waitUntil("the archive reply", () -> archived("album", "al-02"));

        // The options dialog is opened again for each choice.
        detail.requireView().findViewById(R.id.albumExtraTextView).performClick();
        AppHarness.idle();
        dialog("albumExtra").findViewById(R.id.addAlbumToPlaylistContainer).performClick();
        AppHarness.idle();
        ListView playlists = dialog("playlists").findViewById(R.id.playlists_dialog_list);
        int row = rowWithText(playlists, playlistTitle("pl-03"));
        // rowWithText counts visible children. That index equals the adapter position only while
        // the list shows its first row.
        playlists.performItemClick(playlists.getChildAt(row), row, row);
        // containsAll, because the playlist may already hold other tracks.
        AppHarness.waitUntil("the playlist reply", () -> playlistTracks("pl-03").containsAll(trackIds("al-02")));

        detail.requireView().findViewById(R.id.albumExtraTextView).performClick();
        AppHarness.idle();
        dialog("albumExtra").findViewById(R.id.shareAlbumContainer).performClick();
        android.content.Intent chooser = AppHarness.startedIntent();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser; the intent actually being shared is its EXTRA_INTENT.
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String text = share.getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(albumTitle("al-02")) && text.endsWith("/album/al-02"));
    }

    @Test
    public void aPremiumAlbumOffersThePremiumDialogToAUserWhoIsNotPremium() {
        openAlbum(FEATURED, "al-03");
        // The offer opens by itself once the premium album has loaded.
        AppHarness.waitUntil("the premium offer", () -> fragment("premiumAlbum") != null);
        Dialog offer = dialog("premiumAlbum");
        View buyPackage = offer.findViewById(R.id.payment_premium_download_package_button);
        assertEquals(View.VISIBLE, buyPackage.getVisibility());
        buyPackage.performClick();
        AppHarness.idle();
        assertNotNull("the package goes to the payment methods", fragment("paymentMethodDialogFragment"));
        synchronized (server.store()) {
            // Choosing a package only opens the payment methods. Premium is still 0.
            assertEquals(0, server.store().user(USER).premiumUntil);
        }
    }

    @Test
    public void trackOptionsQueueTheTrackAndAddItToAPlaylist() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        tracks(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plus_text_view).performClick();
        AppHarness.idle();
        Dialog options = dialog("trackPlus");
        assertEquals("the album on screen is not offered again", View.GONE,
                options.findViewById(R.id.track_extra_dialog_view_album).getVisibility());
        options.findViewById(R.id.track_extra_dialog_add_to_current_queue).performClick();
        AppHarness.idle();
        // A queued track goes to the end. tr-0101 is the first track of al-01.
        assertEquals("tr-0101", main.presenter.getQueue().get(main.presenter.getQueue().size() - 1).get_id());

        tracks(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plus_text_view).performClick();
        AppHarness.idle();
        dialog("trackPlus").findViewById(R.id.track_extra_dialog_add_to_selection).performClick();
        AppHarness.idle();
        ListView playlists = dialog("playlists").findViewById(R.id.playlists_dialog_list);
        int row = rowWithText(playlists, playlistTitle("pl-03"));
        playlists.performItemClick(playlists.getChildAt(row), row, row);
        AppHarness.waitUntil("the playlist reply", () -> playlistTracks("pl-03").contains("tr-0101"));
    }

    @Test
    public void theGalleryShowsTheAlbumsImages() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        RecyclerView images = detail.requireView().findViewById(R.id.albumImagesRecyclerView);
        assertEquals(3, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHarness.idle();
        DialogFragment gallery = (DialogFragment) fragment("imageGallery");
        // The counter is 1-based: tapping position 1 shows "2 / 3".
        assertEquals("2 / 3", ((TextView) gallery.requireView().findViewById(R.id.imageGalleryCounterTextView)).getText().toString());
        gallery.requireView().findViewById(R.id.imageGalleryCloseButton).performClick();
        AppHarness.idle();

        detail.requireView().findViewById(R.id.showAllOtherImagesTextView).performClick();
        AppHarness.idle();
        assertTrue(current() instanceof AllOtherImagesFragment);
        RecyclerView all = current().requireView().findViewById(R.id.allImagesRecyclerView);
        assertEquals(3, all.getAdapter().getItemCount());
    }

    // ---- rules, branches and errors --------------------------------------------------------

    @Test
    public void theGenrePageOpensTheAlbumListsOfItsGenre() {
        main = (MainActivity) AppHarness.signInToMain();
        clickHomeItem(rowTitle("row-genres"), "پاپ");
        // The test waits until the link is shown, not merely present in the layout.
        AppHarness.waitUntil("the genre page", () -> current() != null && current().getView() != null
                && current().getView().findViewById(R.id.showAllLatestAlbumsTextView) != null
                && current().getView().findViewById(R.id.showAllLatestAlbumsTextView).isShown());
        current().requireView().findViewById(R.id.showAllLatestAlbumsTextView).performClick();
        AppHarness.waitUntil("the genre's album lists", () -> gridTitles(LATEST).size() > 0 && gridTitles(SINGLES).size() > 0);
        androidx.viewpager.widget.ViewPager pager = current().requireView().findViewById(R.id.albumsListViewPager);
        // Opened from a genre, the lists start on LATEST rather than the default FEATURED tab.
        assertEquals(LATEST, pager.getCurrentItem());
        assertEquals(titles("al-01", "al-06"), gridTitles(LATEST));
        assertEquals(titles("al-12", "al-09"), gridTitles(SINGLES));
    }

    @Test
    public void theFilterReopensWithItsChoiceAndCombinesGenreAndRating() {
        openAlbumLists();
        Dialog filter = openFilter();
        clickChip(filter, "پاپ");
        ((RatingBar) filter.findViewById(R.id.ratingBar)).setRating(4);
        filter.findViewById(R.id.doFilter).performClick();
        AppHarness.waitUntil("pop albums rated 4 or more", () -> gridTitles(LATEST).equals(titles("al-01")));

        Dialog again = openFilter();
        assertTrue("the chosen genre stays chosen", chip(again, "پاپ").isChecked());
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
        // Tapping the chosen chip again unchecks it, which leaves only the rating filter.
        clickChip(again, "پاپ");
        again.findViewById(R.id.doFilter).performClick();
        AppHarness.waitUntil("every album rated 4 or more", () -> gridTitles(LATEST).equals(titles("al-01", "al-02")));
    }

    @Test
    public void theFilterPeriodKeepsTheRecentAlbums() {
        synchronized (server.store()) {
            for (int days : new int[]{3, 20}) {
                Store.Album recent = new Store.Album();
                recent.id = "al-d" + days;
                recent.title = days + " Days Ago";
                // Dates count back from today in UTC. 3 days falls inside the period chosen below
                // and 20 does not.
                recent.releaseDate = java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(days).toString();
                recent.artists.add("ar-01");
                recent.genres.add("ge-pop");
                server.store().albums.add(recent);
            }
        }
        openAlbumLists();
        Dialog filter = openFilter();
        android.widget.Spinner period = filter.findViewById(R.id.spinner);
        // Position 1 is the period the wait below expects: the last week.
        period.setSelection(1);
        AppHarness.idle();
        filter.findViewById(R.id.doFilter).performClick();
        AppHarness.waitUntil("the last week's albums", () -> gridTitles(LATEST).equals(titles("al-d3")));

        Dialog again = openFilter();
        assertEquals("the chosen period stays chosen", 1, ((android.widget.Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void anAlbumThatFailsToLoadShowsTheErrorAndRetryLoadsIt() {
        openAlbumLists();
        Store.Album gone;
        synchronized (server.store()) {
            gone = server.store().album("al-02");
            // Removed after the lists have loaded, so the grid still lists the album but fetching
            // its details fails.
            server.store().albums.remove(gone);
        }
        // gone.title is used because albumTitle looks the album up in the store, where it no
        // longer is.
        gridItem(FEATURED, gone.title).performClick();
        AppHarness.waitUntil("the load error", () -> current() instanceof AlbumDetailFragment
                && current().requireView().findViewById(R.id.partialLoadingErrorLayout).getVisibility() == View.VISIBLE);
        AlbumDetailFragment detail = (AlbumDetailFragment) current();
        assertEquals(detail.getString(com.pelvirio.Solreto.R.string.serverErrorOccurred),
                ((TextView) detail.requireView().findViewById(R.id.partialLoadingErrorTextView)).getText().toString());
        assertEquals("the title from the list stays", gone.title,
                ((TextView) detail.requireView().findViewById(R.id.albumTitleTextView)).getText().toString());

        synchronized (server.store()) {
            // Put back before Retry, so the second fetch succeeds.
            server.store().albums.add(gone);
        }
        detail.requireView().findViewById(R.id.partialRetryButton).performClick();
        AppHarness.waitUntil("the album from the server", () -> loaded(detail));
        assertEquals(trackTitles("al-02"), trackRowTitles(detail));
        assertEquals(View.GONE, detail.requireView().findViewById(R.id.partialLoadingErrorLayout).getVisibility());
    }

    @Test
    public void ratingWithoutAStarSendsNothing() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        detail.requireView().findViewById(R.id.userRatesContainer).performClick();
        AppHarness.idle();
        Dialog rate = dialog("albumRate");
        ((RatingBar) rate.findViewById(R.id.rateBar)).setRating(0);
        rate.findViewById(R.id.okBtn).performClick();
        AppHarness.idle();
        // Zero stars: a toast, the dialog stays open, and the store keeps no rate.
        assertEquals(detail.getString(com.pelvirio.Solreto.R.string.error_select_one_star), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        synchronized (server.store()) {
            assertEquals(0, server.store().userRate("album", "al-01", USER));
        }
    }

    @Test
    public void downloadingAFreeAlbumArchivesItAndAPaidOneOffersPremium() {
        AlbumDetailFragment free = openAlbum(FEATURED, "al-01");
        assertEquals(View.GONE, free.requireView().findViewById(R.id.albumDownloadLockedIcon).getVisibility());
        free.requireView().findViewById(R.id.albumDownloadContainer).performClick();
        AppHarness.waitUntil("the archive reply", () -> archived("album", "al-01"));

        main.onBackPressed();
        AppHarness.waitUntil("the album lists", () -> current() instanceof AlbumsListFragment && gridTitles(LATEST).size() > 0);
        // al-05 is opened from LATEST, the tab that lists it.
        AlbumDetailFragment paid = openAlbumFromLists(LATEST, "al-05");
        paid.requireView().findViewById(R.id.albumDownloadContainer).performClick();
        AppHarness.idle();
        assertNotNull("a paid album offers premium", fragment("premiumDialog"));
        assertFalse(archived("album", "al-05"));
    }

    @Test
    public void aWrongPermanentCodeIsRefusedAndAnAlbumWithoutPackageOffersSubscription() {
        synchronized (server.store()) {
            Store.Album premiumOnly = new Store.Album();
            premiumOnly.id = "al-p1";
            premiumOnly.title = "Members Only";
            premiumOnly.releaseDate = "2024-07-01";
            premiumOnly.premium = true;
            // Featured so that it shows on the FEATURED tab, with one track so that loaded() can
            // succeed.
            premiumOnly.featured = true;
            premiumOnly.artists.add("ar-03");
            premiumOnly.genres.add("ge-traditional");
            server.store().albums.add(premiumOnly);
            Store.Track track = new Store.Track();
            track.id = "tr-p101";
            track.title = "Members Track";
            track.album = premiumOnly.id;
            track.artists.add("ar-03");
            track.trackNumber = 1;
            track.duration = 180;
            server.store().tracks.add(track);
        }
        openAlbum(FEATURED, "al-03");
        AppHarness.waitUntil("the premium offer", () -> fragment("premiumAlbum") != null);
        Dialog offer = dialog("premiumAlbum");
        ((android.widget.EditText) offer.findViewById(R.id.permanent_download_code_editText)).setText("AB-123");
        offer.findViewById(R.id.authenticate_permanentAlbum_button).performClick();
        // The button is enabled again once the answer is handled, which is what the test waits on.
        AppHarness.waitUntil("the code's answer", () -> offer.findViewById(R.id.authenticate_permanentAlbum_button).isEnabled());
        assertEquals("کد وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.albumActionsPanel_CancelButton).performClick();
        AppHarness.idle();

        main.onBackPressed();
        AppHarness.waitUntil("the album lists", () -> current() instanceof AlbumsListFragment && gridTitles(FEATURED).size() > 0);
        openAlbumFromLists(FEATURED, "al-p1");
        // The test also requires isAdded, so the offer dismissed earlier under the same tag does
        // not count.
        AppHarness.waitUntil("the premium offer", () -> fragment("premiumAlbum") != null && fragment("premiumAlbum").isAdded());
        Dialog subscribe = dialog("premiumAlbum");
        assertEquals(View.GONE, subscribe.findViewById(R.id.permanent_download_code_editText).getVisibility());
        subscribe.findViewById(R.id.payment_premium_album_button).performClick();
        AppHarness.idle();
        assertNotNull("the subscription packages are offered", fragment("premiumPackagesDialog"));
        synchronized (server.store()) {
            assertEquals(0, server.store().user(USER).premiumUntil);
            assertTrue(server.store().user(USER).permanentAlbums.isEmpty());
        }
    }

    @Test
    public void aPremiumUserIsOfferedNothingAndMayDownloadThePremiumAlbum() {
        // Set before opening, so the album screen loads with the user already premium.
        server.setPremium(USER, true);
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-03");
        assertEquals(View.GONE, detail.requireView().findViewById(R.id.albumDownloadLockedIcon).getVisibility());
        assertEquals(null, fragment("premiumAlbum"));
        detail.requireView().findViewById(R.id.albumDownloadContainer).performClick();
        AppHarness.waitUntil("the archive reply", () -> archived("album", "al-03"));
    }

    @Test
    public void aLongPressedListedAlbumQueuesArchivesAndUnarchives() {
        openAlbumLists();
        String title = albumTitle("al-02");
        gridItem(LATEST, title).performLongClick();
        AppHarness.idle();
        dialog("albumExtra").findViewById(R.id.addAlbumToQueueContainer).performClick();
        AppHarness.idle();
        List<String> queue = new ArrayList<>();
        for (NVKTrack track : main.presenter.getQueue()) {
            queue.add(track.get_id());
        }
        // The whole queue is compared, so it must have been empty before the album was added.
        assertEquals(trackIds("al-02"), queue);

        gridItem(LATEST, title).performLongClick();
        AppHarness.idle();
        Dialog options = dialog("albumExtra");
        assertEquals(View.GONE, options.findViewById(R.id.removeAlbumFromArchiveContainer).getVisibility());
        options.findViewById(R.id.addAlbumToArchiveContainer).performClick();
        // The test waits for both the server's archive and the local database's flag, because the
        // options read the local state.
        AppHarness.waitUntil("the archive reply", () -> archived("album", "al-02")
                && new DBAdapter().getAlbum("al-02") != null && new DBAdapter().getAlbum("al-02").isArchived());

        gridItem(LATEST, title).performLongClick();
        AppHarness.idle();
        Dialog archivedOptions = dialog("albumExtra");
        assertEquals(View.GONE, archivedOptions.findViewById(R.id.addAlbumToArchiveContainer).getVisibility());
        archivedOptions.findViewById(R.id.removeAlbumFromArchiveContainer).performClick();
        AppHarness.waitUntil("the unarchive reply", () -> !archived("album", "al-02"));
    }

    @Test
    public void thePlayingTracksOptionsOpenItsAlbumByItsId() {
        AlbumDetailFragment detail = openAlbum(FEATURED, "al-01");
        // Playing a track gives the full player an album to open later.
        tracks(detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHarness.idle();
        main.onBackPressed();
        AppHarness.waitUntil("the album lists", () -> current() instanceof AlbumsListFragment);
        main.findViewById(R.id.full_player_track_extra_dropdown_button).performClick();
        AppHarness.idle();
        Dialog options = dialog("trackPlus");
        View viewAlbum = options.findViewById(R.id.track_extra_dialog_view_album);
        // Visible here, unlike on the album's own screen, where it is hidden.
        assertEquals(View.VISIBLE, viewAlbum.getVisibility());
        viewAlbum.performClick();
        AppHarness.waitUntil("the album from the server", () -> current() instanceof AlbumDetailFragment
                && loaded((AlbumDetailFragment) current()));
        AlbumDetailFragment byId = (AlbumDetailFragment) current();
        assertEquals(albumTitle("al-01"), ((TextView) byId.requireView().findViewById(R.id.albumTitleTextView)).getText().toString());
        assertEquals(trackTitles("al-01"), trackRowTitles(byId));
    }

    // ---- helpers ---------------------------------------------------------------------------

    private void openAlbumLists() {
        main = (MainActivity) AppHarness.signInToMain();
        main.findViewById(R.id.sliding_fragment_albums_container).performClick();
        // The test waits until all three tabs have rows, because the tests read any of them next.
        AppHarness.waitUntil("the album lists", () -> current() instanceof AlbumsListFragment
                && gridTitles(SINGLES).size() > 0 && gridTitles(LATEST).size() > 0 && gridTitles(FEATURED).size() > 0);
    }

    private AlbumDetailFragment openAlbum(int tab, String albumId) {
        openAlbumLists();
        return openAlbumFromLists(tab, albumId);
    }

    private AlbumDetailFragment openAlbumFromLists(int tab, String albumId) {
        gridItem(tab, albumTitle(albumId)).performClick();
        AppHarness.waitUntil("the album from the server", () -> current() instanceof AlbumDetailFragment
                && loaded((AlbumDetailFragment) current()));
        return (AlbumDetailFragment) current();
    }

    /**
     * Whether the album screen shows the server's album: its tracks are listed and its spinner is
     * gone (the list's album comes first, without its rating report, comments and images).
     */
    private static boolean loaded(AlbumDetailFragment detail) {
        return tracks(detail).getAdapter() != null && tracks(detail).getAdapter().getItemCount() > 0
                && detail.requireView().findViewById(R.id.albumContentProgressLayoutContainer).getVisibility() == View.GONE;
    }

    /** The row of the album with the title in a tab's grid, scrolled into view. */
    private View gridItem(int tab, String title) {
        RecyclerView grid = grid(tab);
        int position = gridTitles(tab).indexOf(title);
        assertTrue(title + " listed", position >= 0);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view first.
        grid.scrollToPosition(position);
        AppHarness.idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Dialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) fragment(tag);
        assertNotNull("no dialog " + tag, fragment);
        return fragment.getDialog();
    }

    private Dialog openFilter() {
        // Clicks the options menu item with id 3. The assertion below checks that it opened the
        // filter.
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(3);
        AppHarness.idle();
        // The filter is a plain Dialog, not a fragment, so it is found through ShadowDialog.
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.pelvirio.Solreto.mainActivity.dialogs.FilterDialog);
        return dialog;
    }

    private void clickChip(Dialog filter, String text) {
        chip(filter, text).performClick();
    }

    private static android.widget.CheckedTextView chip(Dialog filter, String text) {
        android.view.ViewGroup chips = filter.findViewById(R.id.horizontalLinearLayout);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Whole labels are compared after trimming, so a label that only contains the text
            // does not match.
            if (AppHarness.text(chips.getChildAt(i)).trim().equals(text)) {
                return (android.widget.CheckedTextView) chips.getChildAt(i);
            }
        }
        throw new AssertionError("no chip " + text + " in " + AppHarness.text(chips));
    }

    /** On the home feed, scrolls down to the row with the title and taps its item with the text. */
    private void clickHomeItem(String rowTitle, String itemText) {
        AppHarness.waitUntil("the home feed", () -> {
            RecyclerView home = main.findViewById(R.id.dynamicHomeItemsRecyclerView);
            return home != null && home.getAdapter() != null && home.getAdapter().getItemCount() > 1;
        });
        RecyclerView home = main.findViewById(R.id.dynamicHomeItemsRecyclerView);
        // If the row is not found, the list jumps back and scrolls far down so that more rows
        // load, and returns false to try again.
        AppHarness.waitUntil("the row " + rowTitle, () -> {
            for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
                home.scrollToPosition(i);
                AppHarness.idle();
                RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(i);
                if (holder != null && AppHarness.text(holder.itemView).contains(rowTitle)) {
                    return true;
                }
            }
            home.scrollToPosition(0);
            AppHarness.idle();
            home.scrollBy(0, 100000);
            return false;
        });
        // A second pass finds the row again, since the wait's lambda cannot hand the holder out.
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            AppHarness.idle();
            RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(i);
            if (holder != null && AppHarness.text(holder.itemView).contains(rowTitle)) {
                RecyclerView items = holder.itemView.findViewById(R.id.rowItemsRecyclerView);
                for (int j = 0; j < items.getAdapter().getItemCount(); j++) {
                    items.scrollToPosition(j);
                    AppHarness.idle();
                    RecyclerView.ViewHolder item = items.findViewHolderForAdapterPosition(j);
                    if (item != null && AppHarness.text(item.itemView).contains(itemText)) {
                        item.itemView.performClick();
                        AppHarness.idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no item " + itemText + " in the row " + rowTitle);
    }

    private RecyclerView grid(int tab) {
        AlbumsListFragment lists = (AlbumsListFragment) current();
        // FragmentPagerAdapter tags pages "android:switcher:<pagerId>:<itemId>". This relies on
        // the item id being the position.
        Fragment page = lists.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.albumsListViewPager + ":" + tab);
        return page.requireView().findViewById(R.id.albumsRecyclerView);
    }

    /** Titles of the albums in a tab's grid, in order, read from its rows. */
    private List<String> gridTitles(int tab) {
        Fragment f = current();
        List<String> out = new ArrayList<>();
        // An empty list while the album lists are not showing lets waits poll before the screen is
        // ready.
        if (!(f instanceof AlbumsListFragment) || f.getView() == null) {
            return out;
        }
        RecyclerView grid = grid(tab);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Binds each position into a fresh holder, so rows scrolled out of view are counted
            // too, without touching the grid's own rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            bind(adapter, holder, i);
            TextView title = holder.itemView.findViewById(R.id.albumTitleTextView);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /**
     * Raw types, because an Adapter<?> cannot accept a holder of its unknown type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        adapter.bindViewHolder(holder, position);
    }

    private static RecyclerView tracks(AlbumDetailFragment detail) {
        return detail.requireView().findViewById(R.id.albumTracksRecyclerView);
    }

    private static List<String> trackRowTitles(AlbumDetailFragment detail) {
        List<String> out = new ArrayList<>();
        RecyclerView list = tracks(detail);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows that are laid out have holders. A track list longer than the screen makes
            // this throw NullPointerException.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            out.add(((TextView) holder.itemView.findViewById(R.id.title_text_view)).getText().toString());
        }
        return out;
    }

    private static int rowWithText(ListView list, String text) {
        // Only children currently on screen are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.text(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHarness.text(list));
    }

    // ---- the server's data ---------------------------------------------------------------

    /** Titles of the catalogue's albums, latest first, as the lists order them. */
    private List<String> albumTitles(boolean single, boolean featuredOnly) {
        List<Store.Album> albums = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Album a : server.store().albums) {
                if (a.single == single && (!featuredOnly || a.featured)) {
                    albums.add(a);
                }
            }
        }
        // ISO dates compare correctly as strings, newest first. List.sort is stable, so equal
        // dates keep the store's order.
        albums.sort((a, b) -> b.releaseDate.compareTo(a.releaseDate));
        List<String> out = new ArrayList<>();
        for (Store.Album a : albums) {
            out.add(a.title);
        }
        return out;
    }

    private List<String> titles(String... albumIds) {
        List<String> out = new ArrayList<>();
        for (String id : albumIds) {
            out.add(albumTitle(id));
        }
        return out;
    }

    private String albumTitle(String id) {
        synchronized (server.store()) {
            return server.store().album(id).title;
        }
    }

    private List<String> trackTitles(String albumId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Track t : server.store().albumTracks(albumId)) {
                out.add(t.title);
            }
        }
        return out;
    }

    private List<String> trackIds(String albumId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Store.Track t : server.store().albumTracks(albumId)) {
                out.add(t.id);
            }
        }
        return out;
    }

    private String rowTitle(String id) {
        synchronized (server.store()) {
            return server.store().homeRow(id).title;
        }
    }

    private String playlistTitle(String id) {
        synchronized (server.store()) {
            return server.store().playlist(id).title;
        }
    }

    private List<String> playlistTracks(String id) {
        synchronized (server.store()) {
            // Copied, so the caller reads the tracks after the lock is released.
            return new ArrayList<>(server.store().playlist(id).tracks);
        }
    }

    private boolean archived(String type, String id) {
        synchronized (server.store()) {
            for (Store.Archive a : server.store().archives) {
                if (a.user.equals(USER) && a.type.equals(type) && a.id.equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }
}
