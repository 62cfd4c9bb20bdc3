package com.pelvirio.Solreto.utils.Player;

import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * Player state shared inside the app process: the metadata the queue was built with, and the
 * buffered position MusicService last reported.
 */
public class PlaybackTracker {

    /**
     * Keyed by METADATA_KEY_MEDIA_ID. The map is only touched inside this object's synchronized
     * methods, because HashMap is not thread-safe.
     */
    private final Map<String, MediaMetadataCompat> metadataById = new HashMap<>();
    /**
     * volatile, so a position written on one thread is visible to readers on another without
     * locking.
     */
    private volatile long bufferedPosition;

    /** Keeps the metadata of every track in the builder, replacing entries with the same id. */
    public synchronized void addQueueInfo(QueueInfoBuilder queueInfo) {
        for (MediaMetadataCompat metadata : queueInfo.getItems()) {
            metadataById.put(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), metadata);
        }
    }

    /** Metadata added for the given track id, or null when none was added. */
    public synchronized MediaMetadataCompat getMetadata(String mediaId) {
        return metadataById.get(mediaId);
    }

    public void setBufferedPosition(long positionMs) {
        this.bufferedPosition = positionMs;
    }

    /** Emits the buffered position of the current track in milliseconds, once. */
    public Single<Long> getBufferedPosition() {
        // The value is read when this is called, not when subscribed to. A later subscriber still
        // gets this snapshot.
        return Single.just(bufferedPosition);
    }
}
