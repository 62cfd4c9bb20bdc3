package com.pelvirio.Solreto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * The archive the main screen loads in the background after each start: built whole from the
 * server the first time, then merged with the changes made elsewhere since the last sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSyncTest {

    /**
     * The activity of the current start. Each relaunch replaces it, so the helpers always look at
     * the live screen.
     */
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
    public void theArchiveIsBuiltAtTheFirstStartAndMergedAtTheNext() {
        // The stub server's state. This class only touches it while holding its monitor, as seq()
        // and artistName() do.
        Store store = AppHarness.server().store();
        main = AppHarness.signInToMain();
        // the old-files move (nothing to move on this Android version) lets the sync run
        AppHarness.waitUntil("the archive's sync token", () -> PreferenceData.getLastSyncTime(context()) != null);
        // The sync token appears only after the old-files move has been recorded as done.
        assertTrue(PreferenceData.isOldFilesMoved(context()));
        // The first sync saves the server's archiveSeq, as a string, as its token.
        assertEquals(seq(), PreferenceData.getLastSyncTime(context()));
        // A null second text means nothing has to be absent.
        assertTab("آلبوم ها", ArchivedAlbumsFragment.class, "دریا", null);
        assertTab("هنرمندان", ArchivedArtistsFragment.class, artistName("ar-01"), null);

        // another device archives an album, removes one and unfollows an artist
        synchronized (store) {
            // These go straight into the store, not through the app, as changes made on another
            // device would.
            store.setArchived("us-01", "album", "al-02", true);
            store.setArchived("us-01", "album", "al-06", false);
            store.setFollow("us-01", "artist", "ar-01", false);
            store.setFollow("us-01", "artist", "ar-07", true);
        }
        // A fresh start, so the sync runs again with the token saved before.
        main = AppHarness.next(AppHarness.launch());
        // Here the token is compared with the current seq. A non-null check would pass at once,
        // because the first sync already set a token.
        AppHarness.waitUntil("the next sync", () -> seq().equals(PreferenceData.getLastSyncTime(context())));
        // The newly archived album must show and the removed one must be gone, in the same poll.
        assertTab("آلبوم ها", ArchivedAlbumsFragment.class, "Northern Lights", "دریا");
        // The newly followed artist shows and the unfollowed one is gone.
        assertTab("هنرمندان", ArchivedArtistsFragment.class, artistName("ar-07"), artistName("ar-01"));
    }

    @Test
    public void aFirstLoadTheServerFailedIsMadeAgainAtTheNextStart() {
        // Makes the server fail the full first load.
        AppHarness.server().setOutage("archive/init");
        main = AppHarness.signInToMain();
        // The failed load is reported only through the error_list toast.
        AppHarness.waitUntil("the load's error", () -> ShadowToast.showedToast(main.getString(R.string.error_list)));
        assertNull("no sync token without an archive", PreferenceData.getLastSyncTime(context()));

        // The outage is cleared before the relaunch so the retried load can succeed.
        AppHarness.server().setOutage(null);
        main = AppHarness.next(AppHarness.launch());
        // A token now proves the full build was made again at this start.
        AppHarness.waitUntil("the archive's sync token", () -> PreferenceData.getLastSyncTime(context()) != null);
        assertTab("آلبوم ها", ArchivedAlbumsFragment.class, "دریا", null);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server's sync token now. */
    private static String seq() {
        // Read under the store's lock, like every other access to it here.
        synchronized (AppHarness.server().store()) {
            return String.valueOf(AppHarness.server().store().archiveSeq);
        }
    }

    private static String artistName(String id) {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().artist(id).name;
        }
    }

    /** Side menu, my archive, the tab: it shows the text, and not the other one (when given). */
    private void assertTab(String title, Class<? extends Fragment> page, String shown, String gone) {
        // The side menu is opened on every call, so this also works on the screen of a new start.
        main.findViewById(R.id.sliding_fragment_archive_container).performClick();
        // Waits for the archive screen to be resumed, not just added, so its tab pages exist.
        AppHarness.waitUntil("my archive", () -> archive() != null && archive().isResumed());
        selectTab(title);
        // The page fills in the background, so this polls. Both texts are checked in the same poll
        // so that both hold at once.
        AppHarness.waitUntil(shown + " in " + title, () -> {
            View view = pageView(page);
            return view != null && AppHarness.text(view).contains(shown)
                    && (gone == null || !AppHarness.text(view).contains(gone));
        });
    }

    private MyArchiveFragment archive() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyArchiveFragment) {
                return (MyArchiveFragment) fragment;
            }
        }
        return null;
    }

    private View pageView(Class<? extends Fragment> type) {
        // Called only after the wait in assertTab has seen archive() non-null.
        for (Fragment child : archive().getChildFragmentManager().getFragments()) {
            // A page whose view is not created yet is skipped.
            if (type.isInstance(child) && child.getView() != null) {
                return child.getView();
            }
        }
        return null;
    }

    private void selectTab(String title) {
        // find() matches only shown views, so a hidden TabLayout is never picked.
        TabLayout tabs = find(main.getWindow().getDecorView(), TabLayout.class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null", so such a tab never matches a
            // real title.
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                // Lets the page switch run before the caller looks at it.
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, parent before children. isShown() needs the view and all its ancestors to
        // be visible.
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
