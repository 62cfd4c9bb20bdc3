package com.pelvirio.Solreto.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragment;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * Downloaded files on the device and the server's record of them: files found in the offline
 * cache at start are listed as downloads, and a deletion the server did not take is reported at
 * the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineFilesTest {

    /**
     * The activity of the current start. Each relaunch replaces it.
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
    public void aDeletionTheServerMissedIsReportedAtTheNextStart() throws IOException {
        // An earlier install left the two cached parts of Glass City (tr-0502) on the device.
        File cache = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Two files for one track. The test below expects them to make a single row.
        write(new File(cache, "tr-05021"));
        write(new File(cache, "tr-05022"));
        main = AppHarness.signInToMain();
        AppHarness.allowRequestedPermissions(main); // the storage permission the start asks for
        View page = openTrackDownloads();
        // Exactly one row means the two parts were listed as one download.
        AppHarness.waitUntil("the track found on the device", () -> rows(page) == 1
                && AppHarness.text(page).contains("Glass City"));

        Store store = AppHarness.server().store();
        // The server now refuses the report of a deletion.
        AppHarness.server().setOutage("/cache");
        // Order matters: edit mode, select the first row, delete, then confirm the dialog.
        page.findViewById(R.id.downloadTrackEditIconView).performClick();
        AppHarness.idle();
        ((RecyclerView) page.findViewById(R.id.downloadedTracksRV)).getChildAt(0).performClick();
        AppHarness.idle();
        page.findViewById(R.id.downloadedTracksDeleteIconView).performClick();
        AppHarness.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row goes away even though the server refused the report.
        AppHarness.waitUntil("the track is gone", () -> rows(page) == 0);
        // The file leaves the disk whatever the server answered.
        assertFalse(new File(cache, "tr-05021").exists());
        // The refused report is kept in the local deleted-items list so it can be sent again.
        AppHarness.waitUntil("the report the server refused", () -> !new DBAdapter().getDeletedItems().isEmpty());
        synchronized (store) {
            // Confirms that nothing reached the server during the outage.
            assertTrue(store.deletedDownloads.isEmpty());
        }

        // The outage is cleared only after the relaunch.
        main = AppHarness.next(AppHarness.launch());
        AppHarness.server().setOutage(null);
        AppHarness.waitUntil("the report at the next start", () -> {
            synchronized (store) {
                // The report names the track's id.
                return store.deletedDownloads.contains("tracks/tr-0502/free?udid=3f2a61c0d9e84b75");
            }
        });
        // Once the server takes the report, the local list is emptied.
        AppHarness.waitUntil("the local list emptied", () -> new DBAdapter().getDeletedItems().isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static void write(File file) throws IOException {
        // Creates the cache directory if it is not on disk yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
    }

    /** Side menu, my archive: it opens on the downloads page, whose tracks page is returned. */
    private View openTrackDownloads() {
        main.findViewById(R.id.sliding_fragment_archive_container).performClick();
        // The pages nest and attach later, so this polls.
        AppHarness.waitUntil("the downloaded tracks page", () -> tracksPage() != null);
        return tracksPage();
    }

    private View tracksPage() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyArchiveFragment) {
                // The first archive screen decides the result, even when its search finds nothing.
                return find(fragment);
            }
        }
        return null;
    }

    private static View find(Fragment parent) {
        // A fragment that is not added has no child fragment manager to ask.
        if (!parent.isAdded()) {
            return null;
        }
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof DownloadedTracksFragment && child.getView() != null) {
                return child.getView();
            }
            // Searches depth-first, because the tracks page sits inside another page.
            View inner = find(child);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static int rows(View page) {
        RecyclerView list = page.findViewById(R.id.downloadedTracksRV);
        // Gives -1 while no adapter is set, so a list that has not loaded is never taken for an
        // empty one. getChildCount counts only rows that have been laid out.
        return list.getAdapter() == null ? -1 : list.getChildCount();
    }
}
