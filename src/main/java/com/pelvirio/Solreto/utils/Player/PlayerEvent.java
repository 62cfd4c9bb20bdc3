package com.pelvirio.Solreto.utils.Player;

/**
 * One change of the music player ("play", "pause", "resume", "seek", "stop", "complete",
 * "track_change", "error"), published by MusicService on the app's PlayerEventRelay.
 */
public class PlayerEvent {

    private final String type;
    private final String mediaId;
    private final long position;

    /**
     * Nothing is checked here: mediaId may be null, and type is not matched against the listed
     * names.
     */
    public PlayerEvent(String type, String mediaId, long position) {
        this.type = type;
        this.mediaId = mediaId;
        this.position = position;
    }

    /**
     * Compare with equals, since the type is an arbitrary String.
     */
    public String getType() {
        return type;
    }

    /** Id of the track the event is about; null when nothing is loaded. */
    public String getMediaId() {
        return mediaId;
    }
}
