package com.pelvirio.Solreto.playlists;

import static com.pelvirio.Solreto.playlists.PlaylistsTest.USER;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.addTrackTo;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.await;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.awaitDetail;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.dialog;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.find;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.menu;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.openFeatured;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.pickPlaylist;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.signIn;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.text;
import static com.pelvirio.Solreto.playlists.PlaylistsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistEditFragment;
import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistFollowersFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.nvk.Solreto.R;
import stubserver.ApiServer;
import stubserver.Store;

/** The rules, branches and error paths the playlist jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

    private ApiServer server;
    private Store store;
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test starts its own server and works on its store, and tearDown stops that server.
        server = AppHarness.startServer();
        store = server.store();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void ratingNeedsAStarMovesTheUsersVoteAndSurvivesAFailure() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");

        Dialog rate = openRate(detail);
        rate.findViewById(R.id.saveRatingButton).performClick();
        AppHarness.idle();
        assertEquals("امتیاز مورد نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        // Zero means no vote is stored. Saving without a star is refused with a toast, and the
        // dialog stays open.
        assertEquals(0, store.userRate("playlist", "pl-02", USER));

        rateWith(rate, 4);
        Dialog again = openRate(detail);
        // Reopening the dialog starts from the user's stored vote.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.videoRateBar)).getRating(), 0f);
        rateWith(again, 2);
        // There are five counts, one per star value, and the single vote sits at index 1, which is
        // two stars. The earlier 4 is gone, so a second rating replaces the user's vote instead of
        // adding one.
        assertEquals("[0, 1, 0, 0, 0]", Arrays.toString(store.rateReport("playlist", "pl-02")));
        assertEquals("2.0", text(detail, R.id.averageRateTextView));
        // One vote in total confirms the replacement, and the average is that vote alone.
        assertEquals("1 رای", text(detail, R.id.ratesCountLabel));

        server.setOutage("playlists/pl-02/rate");
        Dialog failing = openRate(detail);
        ((RatingBar) failing.findViewById(R.id.videoRateBar)).setRating(5);
        failing.findViewById(R.id.saveRatingButton).performClick();
        // The save button is enabled again once the failed request ends, and that is the signal to
        // check the result.
        AppHarness.waitUntil("the failure", () -> failing.findViewById(R.id.saveRatingButton).isEnabled());
        assertEquals("در فرایند ذخیره سازی اطلاعات خطایی رخ داده است", ShadowToast.getTextOfLatestToast());
        assertTrue(failing.isShowing());
        // After the failure, the stored vote and the shown average keep the earlier 2.
        assertEquals(2, store.userRate("playlist", "pl-02", USER));
        assertEquals("2.0", text(detail, R.id.averageRateTextView));
    }

    @Test
    public void followFailureKeepsTheStateAndUnfollowDropsTheCount() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "بهترین‌های پاپ");
        View follow = detail.getView().findViewById(R.id.playlistFollowContainer);
        // pl-01 starts out followed by the user, with one follower.
        assertEquals("دنبال شده", text(detail, R.id.playlistFollowTextView));
        assertEquals("1 دنبال کننده", text(detail, R.id.playlistFollowersTextView));

        server.setOutage("playlists/pl-01/follow");
        follow.performClick();
        // The follow control is disabled while the request is out, and being enabled again marks
        // the end of the request.
        assertFalse(follow.isEnabled());
        AppHarness.waitUntil("the failed unfollow", follow::isEnabled);
        // A failed unfollow leaves the label, the count and the stored follow as they were.
        assertEquals("دنبال شده", text(detail, R.id.playlistFollowTextView));
        assertEquals("1 دنبال کننده", text(detail, R.id.playlistFollowersTextView));
        assertTrue(store.follows(USER, "playlist", "pl-01"));

        // Null clears the outage.
        server.setOutage(null);
        follow.performClick();
        AppHarness.waitUntil("the unfollow", () -> "0 دنبال کننده".equals(text(detail, R.id.playlistFollowersTextView)));
        assertEquals("دنبال کردن", text(detail, R.id.playlistFollowTextView));
        assertFalse(store.follows(USER, "playlist", "pl-01"));
    }

    @Test
    public void ownPlaylistsOfferEditingInsteadOfFollowing() {
        main = signIn();
        PlaylistDetailFragment own = openOwn("آرامش");
        // Own playlists hide the follow control. The private icon shows only for private ones.
        assertEquals(View.GONE, own.getView().findViewById(R.id.playlistFollowContainer).getVisibility());
        assertEquals(View.GONE, own.getView().findViewById(R.id.playlistPrivateIconTextView).getVisibility());
        // Item 1 of the toolbar menu opens the editor, and own playlists have it.
        assertTrue(((Toolbar) main.findViewById(R.id.main_fragment).findViewById(R.id.toolbar)).getMenu().findItem(1) != null);
        own.getView().findViewById(R.id.playlistFollowersTextView).performClick();
        PlaylistFollowersFragment followers = await(main, PlaylistFollowersFragment.class);
        AppHarness.waitUntil("the empty followers list", () -> AppHarness.text(followers.getView()).contains("هنوز کسی آرامش را دنبال نمی کند."));

        // The first back leaves the followers list and the second leaves the playlist, before
        // another own playlist is opened.
        main.onBackPressed();
        main.onBackPressed();
        PlaylistDetailFragment hidden = openOwn("فقط برای خودم");
        assertEquals(View.VISIBLE, hidden.getView().findViewById(R.id.playlistPrivateIconTextView).getVisibility());
    }

    @Test
    public void editorWantsATitleAsksBeforeLeavingSavesAndDeletes() {
        main = signIn();
        openOwn("آرامش");
        menu(main, 1);
        PlaylistEditFragment editor = await(main, PlaylistEditFragment.class);
        EditText title = editor.getView().findViewById(R.id.playlistTitleEditText);
        assertEquals("آرامش", title.getText().toString());
        title.setText("");
        // Item 5 saves. With an empty title nothing is stored, and the store keeps the old title.
        menu(main, 5);
        assertEquals("عنوان لیست را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals("آرامش", store.playlist("pl-03").title);

        main.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // The negative button of the leave dialog keeps the editor open.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertTrue(editor.isResumed());

        title.setText("Calm");
        ((SwitchCompat) editor.getView().findViewById(R.id.playlistPrivateSwitch)).setChecked(false);
        menu(main, 5);
        AppHarness.waitUntil("the saved playlist", () -> "Calm".equals(store.playlist("pl-03").title));
        assertTrue(store.playlist("pl-03").isPrivate);
        PlaylistDetailFragment saved = awaitDetail(main);
        AppHarness.waitUntil("the saved title", () -> "Calm".equals(text(saved, R.id.playlistTitleTextView)));
        assertEquals(View.VISIBLE, saved.getView().findViewById(R.id.playlistPrivateIconTextView).getVisibility());

        menu(main, 1);
        await(main, PlaylistEditFragment.class);
        // Item 4 deletes after a confirmation, and the app then returns to the profile.
        menu(main, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("the deleted playlist", () -> store.playlist("pl-03") == null);
        await(main, UserProfileFragment.class);
    }

    @Test
    public void addingToAPlaylistFailsWithTheDialogOpenThenSucceeds() {
        main = signIn();
        PlaylistDetailFragment detail = openFeatured(main, "Workout Mix");
        server.setOutage("playlists/pl-03/tracks");
        addTrackTo(main, detail, "Echoes", "آرامش");
        AppHarness.waitUntil("the failure", () -> "در فرایند افزودن به لیست خطایی رخ داده است".equals(ShadowToast.getTextOfLatestToast()));
        // The failed add leaves the playlist dialog open, so the same pick can be retried, and the
        // playlist keeps its 4 tracks.
        assertTrue(dialog(main, "playlists").isShowing());
        assertEquals(4, store.playlist("pl-03").tracks.size());

        server.setOutage(null);
        pickPlaylist(main, "آرامش");
        AppHarness.waitUntil("the dialog closing", () -> main.getSupportFragmentManager().findFragmentByTag("playlists") == null);
        // The retried track is appended as the fifth entry.
        assertEquals("tr-0501", store.playlist("pl-03").tracks.get(4));
    }

    @Test
    public void listsAndPlaylistScreenRecoverAfterAnOutage() {
        main = signIn();
        server.setOutage("playlists/latest");
        main.findViewById(R.id.sliding_fragment_playlists_container).performClick();
        PlaylistsListFragment lists = await(main, PlaylistsListFragment.class);
        // Only the latest list is under outage, so the featured tab must still load.
        AppHarness.waitUntil("the featured tab", () -> lists.playListPagerFragment2.getView() != null && !titles(lists.playListPagerFragment2).isEmpty());
        View latest = lists.playListPagerFragment1.getView();
        AppHarness.waitUntil("the error", () -> latest.findViewById(R.id.layout_loading_error).isShown());
        assertTrue(AppHarness.text(latest).contains("در فرایند دریافت لیست ها خطایی رخ داده است"));
        server.setOutage(null);
        // Tapping the error icon retries the latest list.
        latest.findViewById(R.id.imageView_loading_error_icon).performClick();
        AppHarness.waitUntil("the latest playlists", () -> titles(lists.playListPagerFragment1).size() == 4);
        assertFalse(latest.findViewById(R.id.layout_loading_error).isShown());

        server.setOutage("playlists/pl-02");
        find(lists.playListPagerFragment2.getView(), "Workout Mix").performClick();
        PlaylistDetailFragment detail = await(main, PlaylistDetailFragment.class);
        // An outage on the playlist itself shows the partial error in the detail screen and hides
        // the related playlists.
        AppHarness.waitUntil("the error", () -> detail.getView().findViewById(R.id.partialLoadingErrorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.relatedPlaylistsContainer).getVisibility());
        server.setOutage(null);
        detail.getView().findViewById(R.id.partialRetryButton).performClick();
        AppHarness.waitUntil("the related playlists", () -> detail.getView().findViewById(R.id.relatedPlaylistsContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.partialLoadingErrorLayout).getVisibility());
        find(detail.getView().findViewById(R.id.relatedPlaylistsContainer), "Road Trip").performClick();
        // The related playlist opens as a new detail fragment under the same tag, so the old
        // instance is excluded.
        AppHarness.waitUntil("the related playlist", () -> {
            PlaylistDetailFragment shown = (PlaylistDetailFragment) main.getSupportFragmentManager().findFragmentByTag(PlaylistDetailFragment.class.getName());
            return shown != detail && shown.getView() != null && "Road Trip".equals(text(shown, R.id.playlistTitleTextView));
        });
    }

    @Test
    public void laterPageFailureKeepsTheRowsAndRetriesFromTheFooter() {
        PlaylistsTest.addOlderPlaylists(store);
        main = signIn();
        PlaylistsListFragment lists = PlaylistsTest.openLists(main);
        PlaylistsTest.tabs(lists).getTabAt(1).select();
        // The grid belongs to playListPagerFragment1, the latest list, which the playlists/latest
        // outage hits.
        RecyclerView grid = lists.playListPagerFragment1.getView().findViewById(R.id.playlistsRecyclerView);
        assertEquals(10, titles(lists.playListPagerFragment1).size());

        server.setOutage("playlists/latest");
        grid.scrollBy(0, 10000);
        // One long scroll may not reach the footer before the failing page shows, so the wait
        // keeps scrolling until the retry row appears.
        AppHarness.waitUntil("the retry row", () -> {
            grid.scrollBy(0, 1000);
            return find(grid, "تلاش مجدد") != null;
        });
        // A failed later page keeps the 10 rows already shown.
        assertEquals(10, titles(lists.playListPagerFragment1).size());

        server.setOutage(null);
        find(grid, "تلاش مجدد").performClick();
        // The retry loads the second page, giving 12 rows with Older 1 last.
        AppHarness.waitUntil("the second page", () -> titles(lists.playListPagerFragment1).size() == 12);
        assertEquals("Older 1", titles(lists.playListPagerFragment1).get(11));
    }

    @Test
    public void inboxMessageOpensThePlaylistByItsId() {
        Store.InboxMessage message = new Store.InboxMessage();
        message.id = "in-road";
        message.title = "Road Trip";
        message.body = "A playlist for the road.";
        message.created = "2024-06-01T08:00:00Z";
        Store.InboxAction action = new Store.InboxAction();
        action.id = "ac-road";
        action.title = "Listen";
        action.destType = "playlist";
        action.destId = "pl-04";
        // The action points at a playlist by type and id, and tapping it must open that playlist.
        message.actions.add(action);
        store.inbox.add(message);
        main = signIn();
        AppHarness.waitUntil("the inbox icon", () -> main.findViewById(R.id.inboxIcon) != null && main.findViewById(R.id.inboxIcon).isShown());
        main.findViewById(R.id.inboxIcon).performClick();
        AppHarness.waitUntil("the message", () -> find(main.findViewById(R.id.main_fragment), "Listen") != null);
        find(main.findViewById(R.id.main_fragment), "Listen").performClick();
        PlaylistDetailFragment detail = awaitDetail(main);
        assertEquals("Road Trip", text(detail, R.id.playlistTitleTextView));
        assertEquals("Reza Karimi", text(detail, R.id.playlistUserTextView));
        assertEquals(Arrays.asList(store.track("tr-0202").title, store.track("tr-0701").title, store.track("tr-1101").title),
                PlaylistsTest.trackTitles(detail));
        // pl-04 is not the user's own playlist, so the follow control shows.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.playlistFollowContainer).getVisibility());
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** Side menu → the user's profile → one of their playlists. */
    private PlaylistDetailFragment openOwn(String title) {
        main.findViewById(R.id.sliding_fragment_user_profile_container).performClick();
        AppHarness.waitUntil(title + " in the profile", () -> find(main.findViewById(R.id.main_fragment), title) != null);
        find(main.findViewById(R.id.main_fragment), title).performClick();
        return awaitDetail(main);
    }

    private Dialog openRate(PlaylistDetailFragment detail) {
        // This waits for any earlier rate dialog to be gone, so the dialog found next is the new
        // one.
        AppHarness.waitUntil("no rate dialog", () -> main.getSupportFragmentManager().findFragmentByTag("playlistRate") == null);
        detail.getView().findViewById(R.id.userRatesContainer).performClick();
        return dialog(main, "playlistRate");
    }

    private void rateWith(Dialog rate, int stars) {
        ((RatingBar) rate.findViewById(R.id.videoRateBar)).setRating(stars);
        rate.findViewById(R.id.saveRatingButton).performClick();
        // The dialog closes only on a successful save, and the store must then hold the stars.
        AppHarness.waitUntil("the rate dialog closing", () -> !rate.isShowing());
        assertEquals(stars, store.userRate("playlist", "pl-02", USER));
    }
}
