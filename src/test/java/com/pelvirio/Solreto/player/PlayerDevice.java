package com.pelvirio.Solreto.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;

import com.pelvirio.Solreto.testing.AppHarness;
import com.pelvirio.Solreto.utils.Player.MusicService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the device does around the app's player in tests: intents started for MusicService (widget
 * buttons, media buttons, notification commands) reach its onStartCommand, and the audio device
 * plays what the stream URL serves: Robolectric's MediaPlayer learns each source's length from the
 * server, or fails to play it when the server does not serve it.
 */
final class PlayerDevice {

    private static final List<String> sources = new ArrayList<>();
    private static int startId;
    private static MediaPlayer player;

    private PlayerDevice() {
    }

    /** Call before the app starts (after AppHarness.startServer). */
    static void install() {
        // The fields are static, so each test starts with no sources, no player and start ids from
        // 1.
        startId = 0;
        sources.clear();
        player = null;
        ShadowMediaPlayer.setMediaInfoProvider(PlayerDevice::mediaInfo);
        // player always holds the most recently created MediaPlayer.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
    }

    /** The MediaPlayer the app made last. */
    static MediaPlayer player() {
        return player;
    }

    /** Every media source the app handed to the MediaPlayer, in order. */
    static List<String> sources() {
        return sources;
    }

    /** Hands the intents started for MusicService since the last call to its onStartCommand. */
    static void deliverServiceIntents() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MusicService> service = AppHarness.musicService();
        Intent intent;
        // Drains every started-service intent. Those for other services are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().equals(MusicService.class.getName())) {
                // Each delivery gets a fresh start id, counting up from 1.
                service.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /**
     * Fetches the source from the server: an HLS playlist lasts as long as its segments say, an MP3
     * as long as its 32 kbit/s frames; a source the server does not serve fails when played.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        // DataSource keeps its URL in this private field.
        String url = ReflectionHelpers.getField(source, "dataSource");
        // Recorded before the fetch, so a failed or repeated source is counted too.
        sources.add(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == 200) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                // ISO-8859-1 maps every byte to one char, so binary MP3 bytes decode without
                // error.
                String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
                // At 32 kbit/s a millisecond holds 32 bits, so 120000 bytes give 120000 * 8 / 32 =
                // 30000 ms.
                int durationMs = body.size() * 8 / 32;
                // A playlist's length is the sum of its segments and replaces the byte estimate:
                // 10.0 + 10.0 + 5.5 s give 25500 ms.
                if (text.startsWith("#EXTM3U")) {
                    Matcher segment = Pattern.compile("#EXTINF:([0-9.]+)").matcher(text);
                    double seconds = 0;
                    while (segment.find()) {
                        seconds += Double.parseDouble(segment.group(1));
                    }
                    durationMs = (int) (seconds * 1000);
                }
                return new ShadowMediaPlayer.MediaInfo(durationMs, 100);
            }
        } catch (Exception e) {
            // not served: fails below
        }
        ShadowMediaPlayer.MediaInfo unplayable = new ShadowMediaPlayer.MediaInfo(60000, 100);
        // A source that is not served still loads, but fails 10 ms into playback.
        unplayable.scheduleErrorAtOffset(10, 1, -1004);
        return unplayable;
    }
}
