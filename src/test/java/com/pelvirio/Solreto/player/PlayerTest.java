package com.pelvirio.Solreto.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.Player.PlayerEvent;
import com.pelvirio.Solreto.widget.WidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.nvk.Solreto.R;
import stubserver.Store;

/**
 * The music player from the launcher: an album's track played through MainActivity's mini and full
 * player, MusicService, the media notification, the home-screen widget, player events, media
 * buttons and play logs, against the API server stand-in's streams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemMediaSessions.SessionManagerShadow.class, SystemMediaSessions.ControllerShadow.class})
public class PlayerTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHarness.startServer();
        PlayerDevice.install();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void albumTrackPlaysInTheMiniPlayer() {
        playAlbumTrack("Northern Lights", 1);
        Store.Track track = AppHarness.server().store().track("tr-0202");
        assertEquals(track.title, text(R.id.mini_track_title_text_view));
        assertEquals(track.title, controller().getMetadata().getDescription().getTitle().toString());
        assertEquals(1, controller().getPlaybackState().getActiveQueueItemId());
        assertTrue(PlayerDevice.sources().toString(),
                PlayerDevice.sources().get(0).endsWith("/stream.example/smil/tracks/al-02/tr-0202.free.smil/playlist.m3u8"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_pause_button).getVisibility());
    }

    @Test
    public void fullPlayerControlsDriveTheService() {
        playAlbumTrack("Northern Lights", 0);
        Store store = AppHarness.server().store();

        click(R.id.full_player_next_button);
        awaitTitle(store.track("tr-0202").title);
        assertEquals(store.track("tr-0202").title, text(R.id.full_player_track_title_text_view));

        click(R.id.full_player_pause_button);
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_play_button).getVisibility());

        seekTo(20000);
        AppHarness.waitUntil("the seek", () -> controller().getPlaybackState().getPosition() == 20000);
        assertEquals(20000, PlayerDevice.player().getCurrentPosition());

        click(R.id.full_player_play_button);
        awaitState(PlaybackStateCompat.STATE_PLAYING);

        click(R.id.full_player_repeat_button);
        AppHarness.waitUntil("repeat all", () -> controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ALL);
        click(R.id.full_player_repeat_button);
        AppHarness.waitUntil("repeat one", () -> controller().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.full_player_repeat_one_text_view).getVisibility());

        // Shuffling keeps the current track playing at the head of the new order.
        click(R.id.full_player_shuffle_button);
        AppHarness.waitUntil("the shuffled queue", () -> controller().getPlaybackState().getActiveQueueItemId() == 0);
        assertEquals(store.track("tr-0202").title, controller().getMetadata().getDescription().getTitle().toString());
        String second = main.presenter.getPagerTracks().get(1).getTitle();
        click(R.id.full_player_next_button);
        awaitTitle(second);

        // Previous within the first 3 seconds goes back a track; later it restarts the track.
        click(R.id.full_player_prev_button);
        awaitTitle(store.track("tr-0202").title);
        seekTo(10000);
        click(R.id.full_player_prev_button);
        AppHarness.waitUntil("the restart", () -> PlayerDevice.player().getCurrentPosition() < 3000);
        assertEquals(store.track("tr-0202").title, controller().getMetadata().getDescription().getTitle().toString());
        // The queue list plays the tapped track; share sends the current track's link.
        click(R.id.full_player_show_queue_button);
        itemWithText("PlaylistTracksRecyclerViewAdapter", store.track("tr-0201").title).performClick();
        awaitTitle(store.track("tr-0201").title);
        click(R.id.full_player_share_button);
        Intent shared = AppHarness.startedIntent();
        if (Intent.ACTION_CHOOSER.equals(shared.getAction())) shared = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("/album/al-02/track/tr-0201"));
    }

    /** On a 720x1280 screen, as the text is measured on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void thePlayersShowEachWordWhole() {
        playAlbumTrack("Northern Lights", 1);
        TextView artist = main.findViewById(R.id.mini_track_artist_text_view);
        assertTrue("the mini player's artist line is cut", artist.getHeight() >= artist.getLayout().getHeight());
        ViewGroup controls = main.findViewById(R.id.full_player_controls_container_layout);
        for (int i = 0; i < controls.getChildCount(); i++) {
            TextView control = (TextView) controls.getChildAt(i);
            if (control.getVisibility() == View.VISIBLE) {
                assertEquals(control.getText() + " on one line", 1, control.getLineCount());
                assertTrue(control.getText() + " on the screen", control.getWidth() > 0 && control.getRight() <= controls.getWidth());
            }
        }
    }

    @Test
    public void notificationShowsTheTrackAndItsActionsDriveTheService() throws Exception {
        playAlbumTrack("Northern Lights", 0);
        Store store = AppHarness.server().store();
        AppHarness.waitUntil("the notification", () -> notificationText().contains(store.track("tr-0201").title));

        notification().actions[2].actionIntent.send();
        awaitTitle(store.track("tr-0202").title);
        AppHarness.waitUntil("the notification of the next track", () -> notificationText().contains(store.track("tr-0202").title));

        notification().actions[1].actionIntent.send();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void widgetShowsTheTrackAndItsButtonsDriveTheService() {
        playAlbumTrack("Northern Lights", 0);
        Store store = AppHarness.server().store();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        assertEquals(store.track("tr-0201").title, ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.track_title)).getText().toString());

        widgets.getViewFor(widgetId).findViewById(R.id.imgb_next).performClick();
        PlayerDevice.deliverServiceIntents();
        awaitTitle(store.track("tr-0202").title);
        AppHarness.waitUntil("the widget's next track", () -> ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.track_title))
                .getText().toString().equals(store.track("tr-0202").title));

        widgets.getViewFor(widgetId).findViewById(R.id.imgb_play).performClick();
        PlayerDevice.deliverServiceIntents();
        awaitState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void playerEventsReachTheirListeners() {
        List<PlayerEvent> events = new ArrayList<>();
        ((SolretoApplication) RuntimeEnvironment.getApplication()).getSessionManager().events().subscribe(events::add);
        playAlbumTrack("Northern Lights", 0);
        click(R.id.full_player_pause_button);
        awaitState(PlaybackStateCompat.STATE_PAUSED);
        StringBuilder seen = new StringBuilder();
        for (PlayerEvent event : events) seen.append(event.getType()).append(':').append(event.getMediaId()).append(' ');
        assertEquals("track_change:tr-0201 pause:tr-0201 ", seen.toString());
    }

    @Test
    public void mediaButtonsReachTheServiceThroughTheMediaButtonReceiver() {
        playAlbumTrack("Northern Lights", 0);
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        awaitTitle(AppHarness.server().store().track("tr-0202").title);
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        awaitState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void playLogsReachTheServer() {
        playAlbumTrack("Northern Lights", 0);
        click(R.id.full_player_next_button);
        Store store = AppHarness.server().store();
        AppHarness.waitUntil("the play log", () -> { synchronized (store) { return !store.playLogs.isEmpty(); } });
        JsonObject log = store.playLogs.get(0).getAsJsonObject();
        assertEquals("tr-0201", log.get("_track").getAsString());
        assertEquals("us-01", log.get("_user").getAsString());
        assertEquals("album", log.get("context").getAsString());
        assertEquals("al-02", log.get("contextId").getAsString());
        assertEquals("playlogs/batch", log.get("_kind").getAsString());
        StringBuilder actions = new StringBuilder();
        for (JsonElement action : log.getAsJsonArray("actions")) actions.append(action.getAsJsonObject().get("type").getAsString()).append(' ');
        assertEquals("play next ", actions.toString());
    }

    @Test
    public void aStreamTheServerFailsShowsAnErrorAndPlayTriesItAgain() {
        playAlbumTrack("Northern Lights", 0);
        Store.Track second = AppHarness.server().store().track("tr-0202");
        second.album = "al-05"; // the stream URL the app builds (album al-02) is no longer served
        click(R.id.full_player_next_button);
        awaitState(PlaybackStateCompat.STATE_ERROR);
        assertEquals(second.title, text(R.id.mini_track_title_text_view));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_play_button).getVisibility());

        second.album = "al-02";
        click(R.id.mini_play_button);
        awaitTitle(second.title);
        assertEquals(3, PlayerDevice.sources().size()); // the failed stream was asked for again
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_pause_button).getVisibility());
    }

    @Test
    public void theEndOfTheQueueFollowsTheRepeatMode() {
        List<String> events = new ArrayList<>();
        ((SolretoApplication) RuntimeEnvironment.getApplication()).getSessionManager().events()
                .subscribe(event -> events.add(event.getType() + ":" + event.getMediaId()));
        playAlbumTrack("Northern Lights", 2);
        Store store = AppHarness.server().store();

        playToTheEnd();
        awaitState(PlaybackStateCompat.STATE_STOPPED);

        click(R.id.full_player_repeat_button); // repeat all
        click(R.id.mini_play_button);
        awaitTitle(store.track("tr-0203").title);
        playToTheEnd();
        awaitTitle(store.track("tr-0201").title);

        click(R.id.full_player_repeat_button); // repeat one
        playToTheEnd();
        events.clear();
        AppHarness.waitUntil("the track again", () -> events.contains("track_change:tr-0201"));
        assertEquals("[complete:tr-0201, track_change:tr-0201]", events.toString());
    }

    @Test
    public void aPremiumAlbumPlaysOnlyItsPreviewForAFreeUser() {
        playAlbumTrack(AppHarness.server().store().album("al-03").title, 0);
        assertTrue(PlayerDevice.sources().toString(), PlayerDevice.sources().get(0).endsWith("/stream.example/tracks/al-03/tr-0301.prv.mp3"));
        assertEquals(30000, PlayerDevice.player().getDuration());
        assertEquals(main.getString(R.string.cannot_play_do_purchase), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.findViewById(R.id.progress_seek_bar).isEnabled());
    }

    @Test
    public void playingAnotherAlbumTrackSendsThePlayLogOfTheTrackBefore() {
        playAlbumTrack("Northern Lights", 0);
        seekTo(5000);
        recyclers("AlbumTracksRecyclerViewAdapter").get(0).getChildAt(2).performClick();
        awaitTitle(AppHarness.server().store().track("tr-0203").title);
        Store store = AppHarness.server().store();
        AppHarness.waitUntil("the play log", () -> { synchronized (store) { return !store.playLogs.isEmpty(); } });
        JsonObject log = store.playLogs.get(0).getAsJsonObject();
        assertEquals("tr-0201", log.get("_track").getAsString());
        JsonArray actions = log.getAsJsonArray("actions");
        assertEquals("stop", actions.get(actions.size() - 1).getAsJsonObject().get("type").getAsString());
        assertEquals(5, actions.get(actions.size() - 1).getAsJsonObject().getAsJsonArray("time").get(0).getAsInt());
    }

    @Test
    public void eachPlayLogGoesToItsOwnMediasEndpoint() {
        Store store = AppHarness.server().store();
        playAlbumTrack("Northern Lights", 0);
        seekTo(5000);
        click(R.id.sliding_fragment_home_container);
        com.pelvirio.Solreto.artists.Screens.homeRowItem(main, "رادیو", 0).performClick();
        AppHarness.waitUntil("the album track's log", () -> { synchronized (store) { return store.playLogs.size() == 1; } });
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        seekTo(5000);
        playFromAlbum("Northern Lights", 1);
        awaitTitle(store.track("tr-0202").title);
        AppHarness.waitUntil("the radio track's log", () -> { synchronized (store) { return store.playLogs.size() >= 2; } });
        synchronized (store) {
            JsonObject album = store.playLogs.get(0).getAsJsonObject(), radio = store.playLogs.get(store.playLogs.size() - 1).getAsJsonObject();
            assertEquals("tr-0201 album playlogs/batch", album.get("_track").getAsString() + " " + album.get("context").getAsString() + " " + album.get("_kind").getAsString());
            assertEquals("radio playlogs/radio/batch", radio.get("context").getAsString() + " " + radio.get("_kind").getAsString());
        }
    }

    @Test
    public void aHomeRowsSecondRadioPlaysFromTheFirstOfItsOwnTracks() {
        main = (MainActivity) AppHarness.signInToMain();
        AppHarness.waitUntil("the player service", () -> MediaControllerCompat.getMediaController(main) != null);
        com.pelvirio.Solreto.artists.Screens.homeRowItem(main, "رادیو", 1).performClick();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
        String playing = controller().getMetadata().getDescription().getMediaId();
        assertTrue(playing, AppHarness.server().store().radio("ra-02").tracks.contains(playing));
        assertEquals(0, controller().getPlaybackState().getActiveQueueItemId());
    }

    @Test
    public void shufflingOnAMainScreenOpenedWhileATrackPlaysKeepsTheAppGoing() {
        playAlbumTrack("Northern Lights", 0);
        // the app is started again while the service keeps playing
        main = (MainActivity) AppHarness.next(AppHarness.launch());
        AppHarness.waitUntil("the player service", () -> MediaControllerCompat.getMediaController(main) != null);
        click(R.id.full_player_shuffle_button);
        awaitTitle(AppHarness.server().store().track("tr-0201").title);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Signs in, opens the album from the side menu's album lists and taps its track at index. */
    private void playAlbumTrack(String albumTitle, int index) {
        main = (MainActivity) AppHarness.signInToMain();
        AppHarness.waitUntil("the player service", () -> MediaControllerCompat.getMediaController(main) != null);
        playFromAlbum(albumTitle, index);
    }

    /**
     * Opens the album from the side menu's album lists and, once the server's album has loaded
     * (the list's album comes first, and its track list is made anew then), taps its track at index.
     */
    private void playFromAlbum(String albumTitle, int index) {
        click(R.id.sliding_fragment_albums_container);
        AppHarness.waitUntil("album " + albumTitle, () -> itemWithText("AlbumsRecyclerViewGridAdapter", albumTitle) != null);
        itemWithText("AlbumsRecyclerViewGridAdapter", albumTitle).performClick();
        AppHarness.waitUntil("the album's tracks from the server", () -> recyclers("AlbumTracksRecyclerViewAdapter").size() > 0
                && recyclers("AlbumTracksRecyclerViewAdapter").get(0).getChildCount() > index
                && main.findViewById(R.id.albumContentProgressLayoutContainer).getVisibility() == View.GONE);
        recyclers("AlbumTracksRecyclerViewAdapter").get(0).getChildAt(index).performClick();
        awaitState(PlaybackStateCompat.STATE_PLAYING);
    }

    private void awaitTitle(String title) {
        AppHarness.waitUntil("track " + title, () -> controller().getMetadata() != null
                && title.equals(String.valueOf(controller().getMetadata().getDescription().getTitle()))
                && controller().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                && PlayerDevice.player().isPlaying());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(412);
    }

    /** The text the notification's small and large views show. */
    private String notificationText() {
        Notification notification = notification();
        if (notification == null) return "";
        Context shade = main.getApplicationContext();
        FrameLayout parent = new FrameLayout(shade);
        return AppHarness.text(notification.contentView.apply(shade, parent)) + AppHarness.text(notification.bigContentView.apply(shade, parent));
    }

    /** A headset button: the system hands it to the app's media button receiver. */
    private void pressMediaButton(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(main, MediaButtonReceiver.class))
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
            AppHarness.idle();
            PlayerDevice.deliverServiceIntents();
        }
    }

    /** Drags the full player's seek bar to the position (ms). */
    private void seekTo(int position) {
        SeekBar seekBar = main.findViewById(R.id.progress_seek_bar);
        main.onStartTrackingTouch(seekBar);
        seekBar.setProgress(position);
        main.onStopTrackingTouch(seekBar);
        AppHarness.idle();
    }

    /** Seeks to half a second before the end of the stream and lets it finish. */
    private void playToTheEnd() {
        seekTo(PlayerDevice.player().getDuration() - 500);
    }

    /** Taps a view of the main screen; the next tap is taken once this one was handled. */
    private void click(int id) {
        main.findViewById(id).performClick();
        AppHarness.idle();
    }

    private MediaControllerCompat controller() {
        return MediaControllerCompat.getMediaController(main);
    }

    private void awaitState(int state) {
        AppHarness.waitUntil("player state " + state, () -> controller().getPlaybackState() != null
                && controller().getPlaybackState().getState() == state);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private List<RecyclerView> recyclers(String adapterName) {
        List<RecyclerView> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), adapterName, found);
        return found;
    }

    private static void collect(View view, String adapterName, List<RecyclerView> found) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapterName)) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), adapterName, found);
            }
        }
    }

    /** The list item showing the text, scrolling each list of the adapter through its items. */
    private View itemWithText(String adapterName, String text) {
        for (RecyclerView list : recyclers(adapterName)) {
            int count = list.getAdapter().getItemCount();
            for (int position = 0; position < count; position++) {
                list.scrollToPosition(position);
                AppHarness.idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null && AppHarness.text(holder.itemView).contains(text)) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }
}
