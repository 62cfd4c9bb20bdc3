package com.pelvirio.Solreto.utils.Player;

/**
 * Values of the "com.pelvirio.Solreto.islocal" metadata key, which tells tracks from the device's
 * own library apart from tracks of the service (streamed, or played from the offline cache).
 */
public final class PlayerConstants {

    /**
     * These strings are stored as given in the metadata. LOCAL aliases LOCAL_SOURCE, so changing
     * one changes both.
     */
    public static final String LOCAL_SOURCE = "ISLOCAL";
    public static final String REMOTE_SOURCE = "ISNOTLOCAL";
    /** The value a local track carries; readers compare against it. */
    public static final String LOCAL = LOCAL_SOURCE;

    private PlayerConstants() {
    }
}
