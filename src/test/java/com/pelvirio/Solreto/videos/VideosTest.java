package com.pelvirio.Solreto.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.premium.PremiumDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoExtraDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoQualityDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoRateDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoViewActivity;
import com.pelvirio.Solreto.testing.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * The video jobs from the launcher: a video of the home feed's latest videos row opens its page
 * with the server's data, plays in the player (streamed, or from the downloaded file), is
 * downloaded at a chosen quality, rated, archived from its options, and its play is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void videoFromTheHomeFeedOpensWithTheServersDataPlaysAndIsLogged() {
        main = (MainActivity) AppHarness.signInToMain();
        JsonObject served = latestVideo(0);
        String id = served.get("_id").getAsString();
        View page = openLatestVideo(0).requireView();

        JsonObject full = serverJson("videos/" + id);
        String shown = AppHarness.text(page);
        assertTrue(shown, shown.contains(full.get("title").getAsString()));
        assertTrue(shown, shown.contains(full.getAsJsonArray("_artists").get(0).getAsJsonObject().get("displayName").getAsString()));
        assertTrue(shown, shown.contains(full.get("userRateNum").getAsInt() + " رای"));
        for (JsonElement related : full.getAsJsonArray("_relatedVideos")) {
            assertTrue(shown, shown.contains(related.getAsJsonObject().get("title").getAsString()));
        }

        ActivityController<VideoViewActivity> screen = play(page);
        VideoViewActivity activity = screen.get();
        Player player = player(activity);
        awaitPlaying(activity);
        assertEquals(full.get("title").getAsString(), ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString(),
                player.getCurrentMediaItem().localConfiguration.uri.toString()
                        .endsWith("/stream.example/videos/" + id + "/" + id + ".prv.mp4/playlist.m3u8"));
        assertEquals(Math.min(30, full.get("duration").getAsInt()) * 1000L, player.getDuration());

        activity.findViewById(R.id.video_pause).performClick();
        AppHarness.idle();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_resume).getVisibility());
        activity.findViewById(R.id.video_stop).performClick();
        assertTrue("the stop button closes the player", activity.isFinishing());
        screen.pause().stop().destroy();

        JsonObject log = awaitVideoLog(id);
        assertEquals("us-01", log.get("_user").getAsString());
        assertEquals("video", log.get("context").getAsString());
        List<String> actions = new ArrayList<>();
        log.getAsJsonArray("actions").forEach(a -> actions.add(a.getAsJsonObject().get("type").getAsString()));
        assertEquals(List.of("pause", "stop"), actions);
    }

    @Test
    public void premiumUserDownloadsAChosenQualityAndThePlayerPlaysTheFile() throws Exception {
        AppHarness.server().setPremium("us-01", true);
        installDownloadsProvider();
        main = (MainActivity) AppHarness.signInToMain();
        String id = latestVideo(0).get("_id").getAsString();
        View page = openLatestVideo(0).requireView();

        for (int attempt = 0; attempt < 2; attempt++) {
            page.findViewById(R.id.videoDownloadContainer).performClick();
            AppHarness.idle();
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("videoQuality") instanceof VideoQualityDialogFragment);
            RecyclerView qualities = ShadowDialog.getLatestDialog().findViewById(R.id.quality_list);
            AppHarness.waitUntil("the qualities", () -> qualities.getChildCount() == 2);
            assertTrue(AppHarness.text(qualities), AppHarness.text(qualities).contains("720p"));
            qualities.getChildAt(1).performClick();
            AppHarness.idle();
            if (attempt == 0) {
                AppHarness.allowRequestedPermissions(main);
            }
        }
        long download = onlyDownload();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(download));
        assertTrue(request.getUri().toString(), request.getUri().toString().contains("/api/videos/" + id + "/cache/720/"));
        finishDownload(download, request, page.findViewById(R.id.videoDownloadProgressBar));
        TextView state = page.findViewById(R.id.videoDownloadTextView);
        AppHarness.waitUntil("the download's end", () -> state.getText().toString().equals(main.getString(R.string.video_detail_downloaded))
                && new DBAdapter().getVideo(id) != null && new DBAdapter().getVideo(id).isFileAvailable());
        synchronized (AppHarness.server().store()) {
            assertTrue("a downloaded video is archived", AppHarness.server().store().archived("us-01", "video", id));
        }

        main.onBackPressed();
        AppHarness.idle();
        View again = openLatestVideo(0).requireView();
        VideoViewActivity activity = play(again).get();
        awaitPlaying(activity);
        Player player = player(activity);
        String played = player.getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(played, played.endsWith("/" + id) && new File(played + "1").exists());
        assertEquals(durationOfServedFile(id), Math.round(player.getDuration() / 1000.0));
    }

    @Test
    public void ratingAVideoChangesTheServersRateAndARerateMovesTheVote() {
        main = (MainActivity) AppHarness.signInToMain();
        String id = latestVideo(0).get("_id").getAsString();
        View page = openLatestVideo(0).requireView();

        // no star chosen: nothing is sent
        VideoRateDialogFragment dialog = openRating(page);
        dialog.getDialog().findViewById(R.id.saveRatingButton).performClick();
        AppHarness.idle();
        assertEquals("امتیاز مورد نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        dialog.getDialog().findViewById(R.id.cancelRatingProfileButton).performClick();
        AppHarness.idle();

        rate(page, 4);
        assertEquals(4, userRate(id));
        assertTrue(AppHarness.text(page), AppHarness.text(page).contains("4.0\n1 رای"));

        rate(page, 2);
        assertEquals(2, userRate(id));
        synchronized (AppHarness.server().store()) {
            assertEquals(1, total(AppHarness.server().store().rateReport("video", id)));
        }
        assertTrue(AppHarness.text(page), AppHarness.text(page).contains("2.0\n1 رای"));

        // the rating recreated with the screen, which has no video for it, closes
        openRating(page);
        main = (MainActivity) AppHarness.recreate(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("videoRate") == null);
    }

    @Test
    public void optionsArchiveAndUnarchiveAndAskANonPremiumUserToSubscribe() {
        main = (MainActivity) AppHarness.signInToMain();
        JsonObject served = latestVideo(0);
        String id = served.get("_id").getAsString();
        View page = openLatestVideo(0).requireView();

        View sheet = openOptions(page);
        String shown = AppHarness.text(sheet);
        assertTrue(shown, shown.contains(served.get("title").getAsString()));
        int duration = served.get("duration").getAsInt();
        assertTrue(shown, shown.contains(String.format("%02d:%02d", duration / 60, duration % 60)));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.premiumBadge).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.deleteFileItem).getVisibility());
        sheet.findViewById(R.id.archiveItem).performClick();
        AppHarness.waitUntil("the archive", () -> archived(id)
                && String.valueOf(ShadowToast.getTextOfLatestToast()).contains(main.getString(R.string.success_added))
                && new DBAdapter().getVideo(id) != null && new DBAdapter().getVideo(id).isArchived());

        sheet = openOptions(page);
        assertEquals(View.GONE, sheet.findViewById(R.id.archiveItem).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.deleteFileItem).getVisibility());
        sheet.findViewById(R.id.deleteFileItem).performClick();
        AppHarness.waitUntil("the removal", () -> !archived(id)
                && String.valueOf(ShadowToast.getTextOfLatestToast()).contains(main.getString(R.string.success_deleted)));

        sheet = openOptions(page);
        sheet.findViewById(R.id.downloadItem).performClick();
        AppHarness.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("premiumDialog") instanceof PremiumDialogFragment);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("videoQuality"));
    }

    @Test
    public void offlinePlayerShowsTheErrorAndRetriesAndANonPremiumUserGetsTheAdWrappedStream() {
        main = (MainActivity) AppHarness.signInToMain();
        View page = openLatestVideo(0).requireView();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        VideoViewActivity activity = play(page).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_error_view).getVisibility());
        assertEquals(activity.getString(R.string.no_internet_connection_message),
                ((TextView) activity.findViewById(R.id.video_error_message)).getText().toString());
        assertNull(player(activity));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(activity.getString(R.string.download_subscription_expired), ShadowToast.getTextOfLatestToast());
        awaitPlaying(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.video_error_view).getVisibility());
    }

    @Test
    public void aVideoTheServerNoLongerHasShowsErrorsWithRetryOnItsPageAndInThePlayer() {
        main = (MainActivity) AppHarness.signInToMain();
        String id = latestVideo(0).get("_id").getAsString();
        RecyclerView row = latestVideosRow();
        Store store = AppHarness.server().store();
        Store.Video removed;
        synchronized (store) {
            removed = store.video(id);
            store.videos.remove(removed);
        }
        View page = open(row, -1).requireView();
        View error = page.findViewById(R.id.partialLoadingErrorLayout);
        AppHarness.waitUntil("the loading error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(removed.title, ((TextView) page.findViewById(R.id.videoTitleTextView)).getText().toString());

        VideoViewActivity activity = play(page).get();
        AppHarness.waitUntil("the playback error", () -> activity.findViewById(R.id.video_error_view).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.video_playback_error),
                ((TextView) activity.findViewById(R.id.video_error_message)).getText().toString());

        synchronized (store) {
            store.videos.add(removed);
        }
        activity.findViewById(R.id.retry_button).performClick();
        awaitPlaying(activity);

        page.findViewById(R.id.partialRetryButton).performClick();
        AppHarness.waitUntil("the related videos after the retry", () -> relatedShown(page));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void backFromARelatedVideoShowsTheFirstVideosRelatedVideosAgain() {
        main = (MainActivity) AppHarness.signInToMain();
        VideoDetailFragment first = openLatestVideo(0);
        VideoDetailFragment related = open(first.requireView().findViewById(R.id.relatedVideosRecyclerView), 0);
        assertNotSame(first, related);

        main.onBackPressed();
        AppHarness.idle();
        AppHarness.waitUntil("the first video's page", () -> shown() == first && first.getView() != null);
        AppHarness.waitUntil("the first video's related videos", () -> relatedShown(first.requireView()));
    }

    // ---- the screens ---------------------------------------------------------------------

    /** The item at the position of the home feed's latest videos row, as the server serves it. */
    private static JsonObject latestVideo(int position) {
        for (JsonElement row : serverJson("home/dynamic/new?page=2").getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("id").getAsString().equals("row-latest-videos")) {
                return row.getAsJsonObject().getAsJsonArray("data").get(position).getAsJsonObject();
            }
        }
        throw new AssertionError("no latest videos row");
    }

    /** Scrolls the home feed down (loading its further rows) to its latest videos row; returns the row's list of videos. */
    private RecyclerView latestVideosRow() {
        String title;
        synchronized (AppHarness.server().store()) {
            title = AppHarness.server().store().homeRow("row-latest-videos").title;
        }
        RecyclerView home = main.findViewById(R.id.dynamicHomeItemsRecyclerView);
        AppHarness.waitUntil("the latest videos row", () -> {
            if (rowItems(home, title) != null && rowItems(home, title).getChildCount() > 0) {
                return true;
            }
            home.scrollBy(0, home.getHeight() / 2 + 1);
            return false;
        });
        return rowItems(home, title);
    }

    /**
     * Taps the first video of the home feed's latest videos row; returns the video's page once it
     * shows its related videos (or, with related -1, once it shows at all).
     */
    private VideoDetailFragment openLatestVideo(int related) {
        return open(latestVideosRow(), related);
    }

    private VideoDetailFragment open(RecyclerView row, int related) {
        row.getChildAt(0).performClick();
        AppHarness.idle();
        AppHarness.waitUntil("the video's page", () -> shown() instanceof VideoDetailFragment && shown().getView() != null);
        VideoDetailFragment detail = (VideoDetailFragment) shown();
        if (related >= 0) {
            AppHarness.waitUntil("the related videos", () -> relatedShown(detail.requireView()));
        }
        return detail;
    }

    private static RecyclerView rowItems(RecyclerView home, String title) {
        for (int i = 0; i < home.getChildCount(); i++) {
            View row = home.getChildAt(i);
            RecyclerView items = row.findViewById(R.id.rowItemsRecyclerView);
            if (items != null && AppHarness.text(row).contains(title)) {
                return items;
            }
        }
        return null;
    }

    private static boolean relatedShown(View page) {
        RecyclerView related = page.findViewById(R.id.relatedVideosRecyclerView);
        return related.isShown() && related.getAdapter() != null && related.getAdapter().getItemCount() > 0;
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Taps play on the video's page and starts the player the app asked for. */
    private ActivityController<VideoViewActivity> play(View page) {
        page.findViewById(R.id.videoPlayButton).performClick();
        AppHarness.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        AppHarness.idle();
        return controller;
    }

    private static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    /** Waits until the player is ready and playing, as its controls show it. */
    private static void awaitPlaying(Activity activity) {
        AppHarness.waitUntil("the player playing", () -> player(activity) != null
                && player(activity).getPlaybackState() == Player.STATE_READY
                && activity.findViewById(R.id.video_pause).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
    }

    private VideoRateDialogFragment openRating(View page) {
        page.findViewById(R.id.userRatesContainer).performClick();
        AppHarness.idle();
        return (VideoRateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("videoRate");
    }

    /** Opens the rating, chooses the stars and saves; waits until the dialog closes. */
    private void rate(View page, int stars) {
        VideoRateDialogFragment dialog = openRating(page);
        ((RatingBar) dialog.getDialog().findViewById(R.id.videoRateBar)).setRating(stars);
        dialog.getDialog().findViewById(R.id.saveRatingButton).performClick();
        AppHarness.waitUntil("the rating saved", () -> !dialog.isAdded());
    }

    private View openOptions(View page) {
        page.findViewById(R.id.videoExtraTextView).performClick();
        AppHarness.idle();
        VideoExtraDialogFragment sheet = (VideoExtraDialogFragment) main.getSupportFragmentManager().findFragmentByTag("videoExtra");
        return sheet.getDialog().getWindow().getDecorView();
    }

    // ---- the server ----------------------------------------------------------------------

    private static JsonObject serverJson(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server().baseUrl()
                    + "/api-host.example/api/" + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int userRate(String id) {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().userRate("video", id, "us-01");
        }
    }

    private static boolean archived(String id) {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().archived("us-01", "video", id);
        }
    }

    private static int total(int[] report) {
        int sum = 0;
        for (int count : report) sum += count;
        return sum;
    }

    /** The video play log the server received for the video. */
    private static JsonObject awaitVideoLog(String id) {
        JsonObject[] found = new JsonObject[1];
        AppHarness.waitUntil("the video's play log", () -> {
            synchronized (AppHarness.server().store()) {
                for (JsonElement log : AppHarness.server().store().playLogs) {
                    JsonObject o = log.getAsJsonObject();
                    if (o.get("_kind").getAsString().equals("playlogs/video/batch") && o.has("_video")
                            && o.get("_video").getAsString().equals(id)) {
                        found[0] = o;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Whole seconds of the file the server serves for a download of the video. */
    private static long durationOfServedFile(String id) {
        synchronized (AppHarness.server().store()) {
            return AppHarness.server().store().video(id).duration;
        }
    }

    // ---- the device's download service ------------------------------------------------------

    /** The downloads provider is installed and enabled, as on a phone. */
    private static void installDownloadsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        shadowOf(context.getPackageManager()).installPackage(info);
        context.getPackageManager().setApplicationEnabledSetting(info.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
    }

    private static ShadowDownloadManager downloads() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The id of the one download the app asked for. */
    private static long onlyDownload() {
        long found = -1;
        for (long id = 0; id < 100; id++) {
            if (downloads().getRequest(id) != null) {
                assertEquals("one download", -1, found);
                found = id;
            }
        }
        assertTrue("a download", found >= 0);
        return found;
    }

    /**
     * Does the download as the device would: fetches the URL and writes the file while running
     * (the page shows all bytes received), then reports the end.
     */
    private static void finishDownload(long id, ShadowDownloadManager.ShadowRequest request, ProgressBar progress) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        assertEquals(200, connection.getResponseCode());
        byte[] body;
        try (InputStream in = connection.getInputStream()) {
            body = in.readAllBytes();
        }
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body);
        }
        request.setTotalSize(body.length);
        request.setBytesSoFar(body.length);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        AppHarness.waitUntil("all bytes shown", () -> progress.getProgress() == 100);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHarness.idle();
    }
}
