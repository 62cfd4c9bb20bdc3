package com.pelvirio.Solreto.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.pelvirio.Solreto.testing.AppHarness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Does what the device's download service does for the requests the app gives Android's
 * DownloadManager (Robolectric only records them): fetches a request's URL with its headers,
 * reports bytes as they arrive, writes the file the request names and sends
 * ACTION_DOWNLOAD_COMPLETE with the request's id; a removed request also ends with that broadcast.
 */
final class DownloadDevice {

    /** The bodies written so far, by the name of the file the request named. */
    private static final Map<String, byte[]> written = new HashMap<>();

    /**
     * Static helpers only; never instantiated.
     */
    private DownloadDevice() {
    }

    /** Requests that ended (finished or failed). */
    private static final Set<Long> ended = new HashSet<>();

    /** What the download of the file with the name received, or null. */
    static byte[] written(String name) {
        return written.get(name);
    }

    /** The downloads provider is installed and enabled, as on a phone; nothing is written yet. */
    static void install() {
        // Both sets are cleared so that nothing from an earlier test carries over.
        written.clear();
        ended.clear();
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.providers.downloads";
        shadowOf(context.getPackageManager()).installPackage(info);
        // The default enabled state counts as enabled.
        context.getPackageManager().setApplicationEnabledSetting(info.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
    }

    static ShadowDownloadManager manager() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Ids of the requests the app made and did not remove, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Long> ids() {
        try {
            // requestMap is a private static field of the shadow, read by reflection. If it is
            // renamed, this throws IllegalStateException.
            Field field = ShadowDownloadManager.class.getDeclaredField("requestMap");
            field.setAccessible(true);
            List<Long> ids = new ArrayList<>(((Map<Long, ?>) field.get(null)).keySet());
            // Sorting by id gives the order in which the requests were made.
            Collections.sort(ids);
            return ids;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Id of the oldest request that has not ended; fails when there is none. */
    static long running() {
        // "Ended" comes from this class's own set, not from the request's status.
        for (long id : ids()) {
            if (!ended.contains(id)) {
                return id;
            }
        }
        throw new AssertionError("no download is running");
    }

    /** Ends every request the app makes, one after another, until it makes no new one. */
    static void finishAll() throws IOException {
        // The ids are read again on every pass, because finishing one download can lead the app to
        // queue the next one. idle() lets the app do that. This keeps going for as long as the app
        // keeps queueing new requests.
        while (ids().stream().anyMatch(id -> !ended.contains(id))) {
            finish(running());
            AppHarness.idle();
        }
    }

    /** The request with the id, or null when there is none (never made, or removed). */
    static ShadowDownloadManager.ShadowRequest request(long id) {
        // Null after the app removes the request.
        DownloadManager.Request request = manager().getRequest(id);
        return request == null ? null : shadowOf(request);
    }

    /** The body the server answers for the request, or null when it refuses it. */
    static byte[] fetch(ShadowDownloadManager.ShadowRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // Any status of 300 or more, including an unfollowed redirect, counts as refused.
        if (connection.getResponseCode() >= 300) {
            connection.disconnect();
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The download runs and has received the given share (0..1) of the body. */
    static byte[] start(long id, double share) throws IOException {
        ShadowDownloadManager.ShadowRequest request = request(id);
        byte[] body = fetch(request);
        if (body != null) {
            request.setTotalSize(body.length);
            // For example, a 1000-byte body with a share of 0.25 gives 250 bytes. The cast
            // truncates, so 999 × 0.5 gives 499.
            request.setBytesSoFar((long) (body.length * share));
            request.setStatus(DownloadManager.STATUS_RUNNING);
        }
        // On a refusal the request is left untouched and null is returned.
        return body;
    }

    /**
     * Ends the download: the body is written where the request says and the status is set to
     * successful, or to failed when the server refused it; then the completion is broadcast.
     */
    static void finish(long id) throws IOException {
        // The id must belong to a request that has not been removed; endRemoved() handles removed
        // ones.
        ShadowDownloadManager.ShadowRequest request = request(id);
        byte[] body = fetch(request);
        // Marked as ended whatever the result, so running() moves on to the next request.
        ended.add(id);
        if (body == null) {
            request.setStatus(DownloadManager.STATUS_FAILED);
        } else {
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
            // Keyed only by file name, so a later file with the same name replaces the earlier
            // body.
            written.put(file.getName(), body);
            request.setTotalSize(body.length);
            request.setBytesSoFar(body.length);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        // Broadcast last, so a receiver that queries the request sees its final status.
        broadcastComplete(id);
    }

    /** A request the app removed ends as the device ends it: with the completion broadcast. */
    static void endRemoved(long id) {
        // A precondition: the app must already have removed the request.
        if (request(id) != null) {
            throw new AssertionError("download " + id + " was not removed");
        }
        ended.add(id);
        broadcastComplete(id);
        // Lets the app's receiver handle the broadcast before the caller goes on.
        AppHarness.idle();
    }

    static void broadcastComplete(long id) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }
}
