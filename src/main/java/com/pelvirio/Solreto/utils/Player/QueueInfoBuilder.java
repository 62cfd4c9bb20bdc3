package com.pelvirio.Solreto.utils.Player;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the metadata of each queued track in the form the player, the notification, the
 * widget and the play logs read it.
 */
public class QueueInfoBuilder {

    /**
     * Keeps insertion order and keeps duplicate ids. PlaybackTracker.addQueueInfo then retains
     * only the last entry per id.
     */
    private final List<MediaMetadataCompat> items = new ArrayList<>();

    /**
     * Adds one track. offline is "AVAILABLE" or "NOTAVAILABLE", preview "PREVIEWAVAILABLE" or
     * "PREVIEWNOTAVAILABLE", radio "ISRADIO" or "ISNOTRADIO", source a PlayerConstants source.
     */
    public QueueInfoBuilder add(String mediaId, String title, String album, String artist, String genre, String mediaUri,
                                String albumId, String albumTitle, String albumArtUri, int trackNumber, int numTracks,
                                long durationMs, String offline, String preview, String radio, String source,
                                String displayName, String mimeType, String fileSize) {
        // Title and artist are written under both the plain and the display keys, so readers of
        // either key find them. A null art URI becomes an empty string under both art keys; every
        // other null string is stored as null. trackNumber and numTracks widen to long. The custom
        // "com.pelvirio.Solreto." keys must be read back with exactly these names.
        items.add(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUri == null ? "" : albumArtUri)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, albumArtUri == null ? "" : albumArtUri)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber)
                .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, numTracks)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
                .putString("com.pelvirio.Solreto.album.id", albumId)
                .putString("com.pelvirio.Solreto.album.title", albumTitle)
                .putString("com.pelvirio.Solreto.offline", offline)
                .putString("com.pelvirio.Solreto.ispreview", preview)
                .putString("com.pelvirio.Solreto.isradio", radio)
                .putString("com.pelvirio.Solreto.islocal", source)
                .putString("com.pelvirio.Solreto.displayname", displayName)
                .putString("com.pelvirio.Solreto.mimetype", mimeType)
                .putString("com.pelvirio.Solreto.filesize", fileSize)
                .build());
        // Returns this so that add calls can be chained.
        return this;
    }

    /** Metadata of the added tracks, in the order they were added. */
    public List<MediaMetadataCompat> getItems() {
        // This is the live list, not a copy, so changes made through it are seen by every later
        // reader of this builder.
        return items;
    }
}
