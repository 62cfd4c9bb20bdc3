package com.pelvirio.Solreto.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.comments.CommentsListFragment;
import com.pelvirio.Solreto.mainActivity.inbox.InboxFragment;
import com.pelvirio.Solreto.mainActivity.payment.PaymentMethodDialogFragment;
import com.pelvirio.Solreto.mainActivity.users.UserFollowFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.mainActivity.users.UsersListFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/** The inbox (job 81), user profiles with follow (82), their follow tabs (83) and user lists (84). */
@RunWith(RobolectricTestRunner.class)
public class ProfileInboxTest {

    private Activity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void inboxListsTheUsersMessagesAndTheirActionsOpenContentOrPayment() {
        main = AppHarness.signInToMain();
        AppHarness.waitUntil("the unread badge", () -> main.findViewById(R.id.inboxIconSeenCircleView).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.inboxIcon).performClick();
        View inbox = Ui.awaitScreen(main, InboxFragment.class).getView();
        AppHarness.waitUntil("the messages", () -> AppHarness.text(inbox).contains("خوش آمدید")
                && AppHarness.text(inbox).contains("اشتراک ویژه"));
        assertFalse("a message for other users", AppHarness.text(inbox).contains("Northwind live"));
        assertEquals(List.of(true, true), unreadMarks(inbox));

        Ui.tap(inbox, "دیدن آلبوم");
        AlbumDetailFragment album = Ui.awaitScreen(main, AlbumDetailFragment.class);
        AppHarness.waitUntil("the album", () -> AppHarness.text(album.getView()).contains("شب‌های روشن"));
        JsonElement log = awaitInboxLog(0);
        assertEquals("ac-01", log.getAsJsonObject().get("actionId").getAsString());
        assertEquals("in-01-us-01", log.getAsJsonObject().get("userInboxMessageId").getAsString());

        main.onBackPressed();
        View again = Ui.awaitScreen(main, InboxFragment.class).getView();
        AppHarness.waitUntil("the messages again", () -> AppHarness.text(again).contains("خرید اشتراک"));
        assertEquals("read on the first visit", List.of(false, false), unreadMarks(again));
        Ui.tap(again, "خرید اشتراک");
        PaymentMethodDialogFragment payment = (PaymentMethodDialogFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("paymentMethodDialogFragment");
        assertTrue(payment.getDialog().isShowing());
        assertEquals("ac-02", awaitInboxLog(1).getAsJsonObject().get("actionId").getAsString());
    }

    @Test
    public void ownProfileFromTheSideMenuShowsPlaylistsAndCounts() {
        main = AppHarness.signInToMain();
        View profile = openOwnProfile();
        AppHarness.waitUntil("own playlists", () -> Ui.find(profile, "آرامش") != null);
        assertEquals("نگار احمدی", text(profile, R.id.userDisplayNameTextView));
        assertEquals("2", text(profile, R.id.userFollowersTextView));
        assertEquals("1", text(profile, R.id.userFollowingTextView));
        assertTrue(AppHarness.text(profile).contains("فقط برای خودم"));
        assertTrue(AppHarness.text(profile).contains("بهترین‌های پاپ"));
        assertEquals(View.GONE, profile.findViewById(R.id.userFollowContainer).getVisibility());
    }

    @Test
    public void leavingAProfileBeforeItsPhotoArrivesKeepsTheAppGoing() {
        main = AppHarness.signInToMain();
        View profile = openOwnProfile();
        AppHarness.waitUntil("the counts", () -> "1".equals(text(profile, R.id.userFollowingTextView)));
        profile.findViewById(R.id.userFollowingContainer).performClick();
        View following = tab(Ui.awaitScreen(main, UserFollowFragment.class), 0);
        AppHarness.waitUntil("the followed users", () -> Ui.find(following, "DJ Kamran") != null);
        // the server answers nothing, Kamran's photo included, until his profile has been left
        synchronized (AppHarness.server().store()) {
            Ui.tap(following, "DJ Kamran");
            UserProfileFragment left = Ui.awaitScreen(main, UserProfileFragment.class);
            main.onBackPressed();
            AppHarness.waitUntil("the profile to be left", () -> left.getView() == null);
        }
        View again = tab(Ui.awaitScreen(main, UserFollowFragment.class), 0);
        AppHarness.waitUntil("the followed users again", () -> Ui.find(again, "DJ Kamran") != null);
        Ui.tap(again, "DJ Kamran");
        ImageView photo = Ui.awaitScreen(main, UserProfileFragment.class).getView().findViewById(R.id.userImageView);
        Object placeholder = main.getDrawable(R.drawable.default_user_image).getConstantState();
        AppHarness.waitUntil("Kamran's photo", () -> photo.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void followingACommentAuthorChangesBothUsersCountsOnTheServer() {
        main = AppHarness.signInToMain();
        Ui.tap(main.getWindow().getDecorView(), "شب‌های روشن");
        AlbumDetailFragment album = Ui.awaitScreen(main, AlbumDetailFragment.class);
        AppHarness.waitUntil("the album", () -> AppHarness.text(album.getView()).contains("2 نظر ثبت شده"));
        album.getView().findViewById(R.id.commentsContainer).performClick();
        View comments = Ui.awaitScreen(main, CommentsListFragment.class).getView();
        Ui.tap(comments, "Reza Karimi");

        View profile = Ui.awaitScreen(main, UserProfileFragment.class).getView();
        AppHarness.waitUntil("Reza's playlists", () -> Ui.find(profile, "Road Trip") != null);
        assertEquals("Reza Karimi", text(profile, R.id.userDisplayNameTextView));
        assertEquals("0", text(profile, R.id.userFollowersTextView));
        assertEquals("دنبال کردن", text(profile, R.id.userFollowTextView));

        profile.findViewById(R.id.userFollowContainer).performClick();
        AppHarness.waitUntil("following", () -> "دنبال شده".equals(text(profile, R.id.userFollowTextView)));
        assertEquals("1", text(profile, R.id.userFollowersTextView));
        assertEquals(List.of("us-01"), serverFollowers("us-02"));
        assertEquals(List.of("us-04", "us-02"), serverFollowed("us-01"));

        View own = openOwnProfile();
        AppHarness.waitUntil("own following count", () -> "2".equals(text(own, R.id.userFollowingTextView)));

        main.onBackPressed();
        View back = Ui.awaitScreen(main, UserProfileFragment.class).getView();
        back.findViewById(R.id.userFollowContainer).performClick();
        AppHarness.waitUntil("not following", () -> "دنبال کردن".equals(text(back, R.id.userFollowTextView)));
        assertEquals("0", text(back, R.id.userFollowersTextView));
        assertEquals(List.of(), serverFollowers("us-02"));
        assertEquals(List.of("us-04"), serverFollowed("us-01"));
    }

    @Test
    public void followerAndFollowingTabsListUsersWhoseProfilesOpen() {
        main = AppHarness.signInToMain();
        View profile = openOwnProfile();
        AppHarness.waitUntil("the counts", () -> "2".equals(text(profile, R.id.userFollowersTextView)));
        View followingCount = profile.findViewById(R.id.userFollowingContainer);
        int[] at = new int[2];
        followingCount.getLocationOnScreen(at);
        assertTrue("the following count is on screen", followingCount.getWidth() > 0 && at[0] >= 0
                && at[0] + followingCount.getWidth() <= profile.getRootView().getWidth());

        profile.findViewById(R.id.userFollowersContainer).performClick();
        UserFollowFragment follow = Ui.awaitScreen(main, UserFollowFragment.class);
        ViewPager pager = follow.getView().findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        View followers = tab(follow, 1);
        AppHarness.waitUntil("the followers", () -> Ui.find(followers, "Reza Karimi") != null
                && Ui.find(followers, "DJ Kamran") != null);

        pager.setCurrentItem(0);
        AppHarness.idle();
        View following = tab(follow, 0);
        AppHarness.waitUntil("the followed users", () -> Ui.find(following, "DJ Kamran") != null);
        assertNull(Ui.find(following, "Reza Karimi"));

        Ui.tap(following, "DJ Kamran");
        View kamran = Ui.awaitScreen(main, UserProfileFragment.class).getView();
        AppHarness.waitUntil("Kamran's playlists", () -> Ui.find(kamran, "Workout Mix") != null);
        assertEquals("DJ Kamran", text(kamran, R.id.userDisplayNameTextView));
        assertEquals("دنبال شده", text(kamran, R.id.userFollowTextView));
        assertEquals("1", text(kamran, R.id.userFollowersTextView));
    }

    private View openOwnProfile() {
        main.findViewById(R.id.sliding_fragment_user_profile_container).performClick();
        AppHarness.idle();
        return Ui.awaitScreen(main, UserProfileFragment.class).getView();
    }

    /** The user list on a tab of the follow screen (the pager makes both tabs at once). */
    private static View tab(UserFollowFragment follow, int position) {
        AppHarness.waitUntil("both tabs", () -> {
            int made = 0;
            for (Fragment child : follow.getChildFragmentManager().getFragments()) {
                if (child instanceof UsersListFragment && child.getView() != null) {
                    made++;
                }
            }
            return made == 2;
        });
        ViewPager pager = follow.getView().findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Whether each shown inbox row carries the unread mark. */
    private static List<Boolean> unreadMarks(View inbox) {
        RecyclerView rows = inbox.findViewById(R.id.inboxRecyclerView);
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            marks.add(rows.getChildAt(i).findViewById(R.id.seenIndicator).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonElement awaitInboxLog(int index) {
        Store store = AppHarness.server().store();
        AppHarness.waitUntil("inbox log " + index, () -> {
            synchronized (store) {
                return store.inboxLogs.size() > index;
            }
        });
        synchronized (store) {
            return store.inboxLogs.get(index);
        }
    }

    private static List<String> serverFollowers(String userId) {
        Store store = AppHarness.server().store();
        synchronized (store) {
            return store.followers("user", userId);
        }
    }

    private static List<String> serverFollowed(String userId) {
        Store store = AppHarness.server().store();
        synchronized (store) {
            return store.followed(userId, "user");
        }
    }
}
